/*
 * Shows the fee payment result for the expense named by the injected expenseId. Leaving the page
 * by button or by back goes through onBackPressed, which first posts a RefreshPayCostListEvent
 * carrying that id so subscribers can reload the fee list.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.paycost.event.RefreshPayCostListEvent;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/onecard/pay_cost_success")
public class PayCostSuccessActivity extends BaseSchoolActivity {

    @Autowired(name = "expenseId")
    public String expenseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so expenseId is set before the rest of creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_cost_success;
    }

    @Override
    protected void initViews() {
        initClickListeners();
        setTitleText("缴费结果");
    }

    private void initClickListeners() {
        // The button calls onBackPressed rather than finish, so the refresh event is posted on
        // both exits.
        contentView.findViewById(R.id.check_score).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // expenseId may be null if the extra was missing; it is posted as is.
        EventBus.getDefault().post(new RefreshPayCostListEvent(expenseId));
        super.onBackPressed();
    }
}
