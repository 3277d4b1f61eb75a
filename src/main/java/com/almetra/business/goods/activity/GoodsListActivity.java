/*
 * The list screen for all goods, built on BaseViewListSchoolActivity with a GoodsListPresenter for
 * TYPE_ALL and a GoodsListAdapter. The routed fromType is passed to both. A fromType of "0" logs
 * an entry track event, and "1" leaves out both the top view and the header view. Parents get a
 * title-bar button that opens their order list. While the screen is alive it listens for
 * RefreshGoodsEvent and marks the paid item as bought.
 */
package com.almetra.business.goods.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.goods.adapter.GoodsListAdapter;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.business.goods.presenter.GoodsListPresenter;
import com.almetra.business.goods.view.GoodsListHeadView;
import com.almetra.business.onecard.event.RefreshGoodsEvent;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/goods/goods_list")
public class GoodsListActivity extends BaseViewListSchoolActivity<GoodsListResponse.Data, BaseListContract.Presenter> {
    @Autowired(name = "fromType")
    public String fromType;

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call returns a new GoodsListPresenter from createPresenter, not a stored instance.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fromType is injected before super.onCreate, so the presenter, adapter and header choices
        // made during base creation see the routed value.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The constant comes first in equals, so a null fromType is simply neither "0" nor "1". It
        // gets no tracking and the default top and header views.
        if ("0".equals(fromType))
            TrackHelper.track("商品-进入商品列表");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPaySuccess(RefreshGoodsEvent event) {
        // Only the first item with a matching id is changed. For example, an event for id "12"
        // sets that row's isPurchased to "1", refreshes the whole adapter and stops the loop.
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
        setTitleText("商品");
        // Only parents get the order-list entry. Other roles see the title alone.
        if (AccountManager.isParent()) {
            TextView rightTV = new TextView(this);
            rightTV.setText("商品订单");
            rightTV.setTextColor(getResources().getColor(R.color.text_333333));
            rightTV.setTextSize(16);
            rightTV.setGravity(Gravity.CENTER_VERTICAL);
            rightTV.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    RouterManager.openOrderList();
                }
            });
            setRightView(rightTV);
        }
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // Uses the fixed type TYPE_ALL, while GoodsTypeListActivity passes its routed type.
        return new GoodsListPresenter(GoodsListResponse.TYPE_ALL, fromType);
    }

    @Override
    protected BaseAdapter<GoodsListResponse.Data> createAdapter() {
        GoodsListAdapter adapter = new GoodsListAdapter(this);
        // The adapter gets the same fromType the presenter received, so both follow one entry
        // source.
        adapter.setFromType(fromType);
        return adapter;
    }

    @Override
    protected View createTopView(FrameLayout fl_top_container) {
        // fromType "1" returns null here and in createHeaderView, so the top view and the header
        // are left out together.
        if ("1".equals(fromType))
            return null;
        GoodsListHeadView view = GoodsListHeadView.inflate(fl_top_container);
        view.setFromType(fromType);
        return view;
    }

    @Override
    protected View createHeaderView() {
        if ("1".equals(fromType))
            return null;
        // Inflates against recyclerView without attaching, so the view gets that parent's layout
        // params and is added by whoever receives it.
        return LayoutInflater.from(this).inflate(R.layout.layout_goods_list_header, recyclerView, false);
    }

    @Override
    protected void setupEmptyView(View view) {
        TextView empty_text = (TextView) view.findViewById(R.id.empty_text);
        empty_text.setText("暂无商品");
    }
}
