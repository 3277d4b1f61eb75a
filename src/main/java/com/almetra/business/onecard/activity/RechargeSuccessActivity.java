/*
 * Shows the recharge-success page reached by route; RechargeActivity finishes itself once this
 * page arrives, so the back-to-index button, which only finishes this activity, returns past the
 * recharge screen.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.widget.SaveClickListener;

@Route(path = "/onecard/recharge_success")
public class RechargeSuccessActivity extends BaseSchoolActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected void initViews() {
        setupBackButton();
        setTitleText("充值成功");
    }

    private void setupBackButton() {
        contentView.findViewById(R.id.back_to_index).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }
}
