/*
 * Shows the paged list of paid entries for one expense item and class, with a header holding the
 * paid student and parent totals. It reads the expense id and class id from its arguments into a
 * PayCostStatusPresenter built with type "1". Each page the presenter returns goes through
 * showList into the PayCostStatusAdapter. A ClassChangeEvent on the default EventBus swaps the
 * presenter's class id and reloads, so the fragment stays registered from onCreate to onDestroy.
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

//已缴费
public class PaidListFragment extends BaseViewListSchoolFragment {
    /**
     * Callers must put the expense item id and the class id under these keys in the fragment's
     * arguments.
     */
    public static final String ARG_PAY_COST_ID = "pay_cost_id";
    public static final String ARG_CLASS_ID = "class_id";

    private TextView studentCountView;
    private TextView parentCountView;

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
        // would never receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onClassChange(ClassChangeEvent event){
        // An event without class data is ignored, so the current class and list stay as they are.
        if(event.classData!=null){
            ((PayCostStatusPresenter) presenter).setClassId(event.classData.id);
            // Reloads the list using the class id just set on the presenter.
            refresh();
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing class id becomes the empty string, while a missing expense id stays null.
            classId = bundle.getString(ARG_CLASS_ID,"");
            payCostId = bundle.getString(ARG_PAY_COST_ID);
            PayCostStatusPresenter presenter = (PayCostStatusPresenter) this.presenter;
            presenter.setClassId(classId);
            presenter.setPayCostId(payCostId);
        }
        // The ids reach the presenter before the base initData runs, so any load started there
        // already carries them.
        super.initData();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
    }

    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_header,recyclerView,false);
        studentCountView =view.findViewById(R.id.student_count);
        parentCountView = view.findViewById(R.id.parent_count);
        return view;
    }

    @Override
    public void showList(List list) {
        super.showList(list);
        if(!CollectionUtils.isEmpty(list)){
            // Totals come from the first row of the first page only; later pages and empty results
            // leave the header text as it was.
            if(page==FIRST_PAGE) {
                PayCostStatusResponse.Data data = (PayCostStatusResponse.Data) list.get(0);
                studentCountView.setText(String.format("已缴费学生人数：%s", data.studentBuyCount));
                parentCountView.setText(String.format("已缴费家长人数：%s", data.parentBuyCount));
            }
        }
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // "1" is sent as the request's type field, which the presenter's field comment marks as
        // paid.
        return new PayCostStatusPresenter("1");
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
