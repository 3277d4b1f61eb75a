/*
 * Shows the paged list of unpaid entries for one expense item and class, with a header holding the
 * unpaid student total. Its arguments supply the expense id and class id to a
 * PayCostStatusPresenter built with type "0", and that presenter's pages reach showList and the
 * PayCostStatusAdapter. A ClassChangeEvent on the default EventBus replaces the presenter's class
 * id and reloads, so the fragment listens from onCreate until onDestroy.
 */
package com.almetra.business.paycost.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.goods.event.ClassChangeEvent;
import com.almetra.business.paycost.adapter.PayCostStatusAdapter;
import com.almetra.business.paycost.model.PayCostStatusResponse;
import com.almetra.business.paycost.presenter.PayCostStatusPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//未缴费
public class UnPayListFragment extends BaseViewListSchoolFragment {
    public static final String ARG_PAY_COST_ID = "pay_cost_id";
    public static final String ARG_CLASS_ID = "class_id";

    private TextView studentCountView;

    private String classId ="";

    private String payCostId;

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy; without it onClassChange
        // never runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onClassChange(ClassChangeEvent event){
        // Events lacking class data are ignored, leaving the current list in place.
        if(event.classData!=null){
            ((PayCostStatusPresenter) presenter).setClassId(event.classData.id);
            refresh();
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing class id falls back to the empty string; a missing expense id stays null.
            classId = bundle.getString(ARG_CLASS_ID,"");
            payCostId = bundle.getString(ARG_PAY_COST_ID);
            PayCostStatusPresenter presenter = (PayCostStatusPresenter) this.presenter;
            presenter.setClassId(classId);
            presenter.setPayCostId(payCostId);
        }
        // The ids reach the presenter before the base initData runs, so a load started there
        // already carries them.
        super.initData();
    }

    @Override
    public void showList(List list) {
        super.showList(list);
        if(!CollectionUtils.isEmpty(list)){
            // The unpaid total is read from the first row of the first page only; later pages and
            // empty results keep the previous header text.
            if(page==FIRST_PAGE) {
                PayCostStatusResponse.Data data = (PayCostStatusResponse.Data) list.get(0);
                studentCountView.setText(String.format("未缴费学生人数：%s", data.studentUnBuyCount));
            }
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
    }

    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_header,recyclerView,false);
        View parentCountView = view.findViewById(R.id.parent_count);
        // The shared header layout also holds a parent total, which is hidden here because only
        // the student count is shown.
        parentCountView.setVisibility(View.GONE);
        studentCountView =view.findViewById(R.id.student_count);
        return view;
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // "0" is sent as the request's type field, which the presenter's field comment marks as
        // unpaid.
        return new PayCostStatusPresenter("0");
    }

    @Override
    protected BaseAdapter<PayCostStatusResponse.Data> createAdapter() {
        return new PayCostStatusAdapter(getContext());
    }

    @Override
    protected void setupEmptyView(View view) {
        TextView emptyText = view.findViewById(R.id.empty_text);
        emptyText.setText("暂无缴费情况");
    }
}
