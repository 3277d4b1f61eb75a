/*
 * Lists the students in one class who have not bought one goods item. It uses a
 * PurchaseListPresenter built with "0". initData passes the class and goods IDs from the arguments
 * to the presenter before the base initData runs. A ClassChangeEvent on EventBus swaps in a new
 * class ID and reloads the list. The header reuses the purchase layout with the parent count
 * hidden, and it shows the unpurchased student count from the first row of the first page.
 */
package com.almetra.business.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.goods.adapter.PurchaseListAdapter;
import com.almetra.business.goods.event.ClassChangeEvent;
import com.almetra.business.goods.model.PurchaseListResponse;
import com.almetra.business.goods.presenter.PurchaseListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 未购买
 */
public class UnPurchasedListFragment extends BaseViewListSchoolFragment {

    /**
     * The arguments key for the class ID; a missing value falls back to "".
     */
    public static final String CLASS_ID_KEY = "class_id";
    /**
     * The arguments key for the goods ID; a missing value gives null.
     */
    public static final String GOODS_ID_KEY = "goods_id";

    private String classId = "";
    private String goodsId;

    private TextView studentCountView;

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registration lasts from onCreate to onDestroy, so class changes arrive even while the
        // view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onClassChange(ClassChangeEvent event) {
        if (event.classData != null) {
            ((PurchaseListPresenter) presenter).setClassId(event.classData.id);
            refresh();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "" default keeps a missing class ID from reaching the presenter as null.
            classId = bundle.getString(CLASS_ID_KEY, "");
            goodsId = bundle.getString(GOODS_ID_KEY);
            // The cast holds only because createPresenter returns a PurchaseListPresenter.
            PurchaseListPresenter presenter = (PurchaseListPresenter) this.presenter;
            presenter.setClassId(classId);
            presenter.setCommodityId(goodsId);
        }
        super.initData();
    }

    @Override
    public void showList(List list) {
        super.showList(list);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (page == FIRST_PAGE) {
            PurchaseListResponse.Data data = (PurchaseListResponse.Data) list.get(0);
            studentCountView.setText(String.format("未购买学生人数：%s", data.studentUnBuyCount));
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
    }

    /**
     * 创建头部view
     *
     * @return View
     */
    @Override
    protected View createHeaderView() {
        // Shares the purchased header layout; attach false keeps the inflater from adding it to
        // the list.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_header, recyclerView, false);
        // Only the student count applies to unpurchased entries, so the parent-count line is
        // hidden.
        headerView.findViewById(R.id.parent_count).setVisibility(View.GONE);
        studentCountView = headerView.findViewById(R.id.student_count);
        return headerView;
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // "0" sets this presenter to unpurchased entries, against "1" in PurchasedListFragment.
        return new PurchaseListPresenter("0");
    }

    @Override
    protected BaseAdapter<PurchaseListResponse.Data> createAdapter() {
        return new PurchaseListAdapter(getContext());
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无结果");
    }

}
