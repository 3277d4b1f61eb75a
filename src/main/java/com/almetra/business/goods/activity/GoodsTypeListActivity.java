/*
 * A goods list filtered to a single routed type. The type sets the title through
 * GoodsListResponse.getTypeName and goes to the presenter along with fromType. The adapter gets
 * the same fromType. Unlike GoodsListActivity, it adds no top view or header and has no title-bar
 * button. While it is alive, it listens on EventBus for RefreshGoodsEvent and marks the paid item
 * as bought.
 */
package com.almetra.business.goods.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.goods.adapter.GoodsListAdapter;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.business.goods.presenter.GoodsListPresenter;
import com.almetra.business.onecard.event.RefreshGoodsEvent;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/goods/goods_type_list")
public class GoodsTypeListActivity extends BaseViewListSchoolActivity<GoodsListResponse.Data, BaseListContract.Presenter> {
    @Autowired(name = "type")
    public String type;
    @Autowired(name = "fromType")
    public String fromType;
    private GoodsListResponse.Data goods;

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so type and fromType are set when the base class
        // builds the presenter and the adapter.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPaySuccess(RefreshGoodsEvent event) {
        // Only the first row whose id matches the event has isPurchased set to "1". After that the
        // whole adapter is refreshed and the loop stops.
        for (GoodsListResponse.Data data : adapter.getItems()) {
            if (data.id.equals(event.goodsId)) {
                data.isPurchased = "1";
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(GoodsListResponse.getTypeName(type));
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new GoodsListPresenter(type, fromType);
    }

    @Override
    protected BaseAdapter<GoodsListResponse.Data> createAdapter() {
        GoodsListAdapter adapter = new GoodsListAdapter(this);
        adapter.setFromType(fromType);
        return adapter;
    }

    @Override
    protected void setupEmptyView(View view) {
        TextView empty_text = (TextView) view.findViewById(R.id.empty_text);
        empty_text.setText("暂无商品");
    }

}
