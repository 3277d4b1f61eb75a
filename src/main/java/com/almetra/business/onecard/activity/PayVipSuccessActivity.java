/*
 * Shows the result after a VIP payment. The return button and back both go through onBackPressed,
 * which posts an ExamPaySuccessEvent before the page closes, so subscribers get one event per
 * exit.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.onecard.event.ExamPaySuccessEvent;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/onecard/pay_vip_success")
public class PayVipSuccessActivity extends BaseSchoolActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_vip_success;
    }

    @Override
    protected void initViews() {
        initClickListeners();
        setTitleText("支付");
    }


    private void initClickListeners() {
        contentView.findViewById(R.id.back_to_goods_list).setOnClickListener(new SaveClickListener() {
            // Reusing onBackPressed keeps the event post in one place for both exits.
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new ExamPaySuccessEvent());
        super.onBackPressed();
    }
}
