/*
 * Shows the result screen after a goods purchase. Both the return-to-list button and back post a
 * PaySuccessEvent and close the page; the button finishes directly and posts it itself, so exactly
 * one event is sent on either path. The order button records a tracking event and opens the order
 * list while this page stays open.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.onecard.event.PaySuccessEvent;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/onecard/pay_success")
public class PaySuccessActivity extends BaseSchoolActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initViews() {
        initClickListeners();
        setTitleText("支付");
    }


    private void initClickListeners() {
        // finish runs before the post, so the page is already finishing when subscribers receive
        // PaySuccessEvent.
        contentView.findViewById(R.id.back_to_goods_list).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TrackHelper.track("商品-购买成功进入商品列表");
                finish();
                EventBus.getDefault().post(new PaySuccessEvent());
            }
        });

        contentView.findViewById(R.id.check_order).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TrackHelper.track("商品-购买成功进入订单页面");
                // This page is not finished here, so returning from the order list comes back to
                // it.
                RouterManager.openOrderList();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back posts the same event as the list button before leaving.
        EventBus.getDefault().post(new PaySuccessEvent());
        super.onBackPressed();
    }
}
