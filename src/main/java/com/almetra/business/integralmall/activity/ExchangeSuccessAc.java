/*
 * Confirmation page shown after a points exchange succeeds; it can only be left through its two
 * buttons. Each button opens the mall home or the history page, then posts two events and finishes
 * this page. ExchangeSuccessEvent makes an open IntegralOrderAc finish itself. SigninedSucessEvent
 * makes any registered mall home page reload its data, so the point balance is current.
 */
package com.almetra.business.integralmall.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.integralmall.event.ExchangeSuccessEvent;
import com.almetra.business.main.event.SigninedSucessEvent;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/integralmall/ExchangeSuccessAc")
public class ExchangeSuccessAc extends BaseSchoolActivity {

    private TextView mallButton;
    private TextView historyButton;

    @Override
    protected void initViews() {
        setTitleText("兑换");
        // The back arrow is hidden to match the swallowed back key in dispatchKeyEvent.
        getBackIcon().setVisibility(View.GONE);

        mallButton = findViewById(R.id.tv_integralMallMain);
        historyButton = findViewById(R.id.tv_integralHistory);

        mallButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toIntegralMallMain();
                // Navigation is started before the events are posted, so the target page is
                // already opening when the order page closes.
                EventBus.getDefault().post(new ExchangeSuccessEvent());
                // The empty string is passed only because the event needs a value; the mall home
                // handlers check only that the event is not null.
                EventBus.getDefault().post(new SigninedSucessEvent(""));
                ExchangeSuccessAc.this.finish();
            }
        });

        historyButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Same sequence as the mall button, but it opens the history page instead.
                RouterManager.toIntegralHistory();
                EventBus.getDefault().post(new ExchangeSuccessEvent());
                EventBus.getDefault().post(new SigninedSucessEvent(""));
                ExchangeSuccessAc.this.finish();
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed; the page is left through one of its buttons.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_exchange_success;
    }
}
