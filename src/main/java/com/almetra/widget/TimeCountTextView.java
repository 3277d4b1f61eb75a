/*
 * A text view used as a countdown button. startCountDown runs a CountDownTimer that shows the
 * remaining seconds and disables clicks, and when it ends the view is clickable again and shows
 * the resend text. The timer is created in initView during construction, so changes to totalTime
 * or declineTime take effect only if initView is called again.
 */
package com.almetra.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.almetra.R;

public class TimeCountTextView extends AppCompatTextView {
    public CountDownTimer countDownTimer;
    private long declineTime = 1000;
    private long totalTime = 60000;
    private String declineTimeDescStr;
    private String reSendStr;
    private Context context;
    private boolean detached;

    public TimeCountTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.declineTimeDescStr = "秒";
        this.reSendStr = "重新获取";
        initView();
    }

    public void initView() {
        setSingleLine();
        setEms(6);
        setGravity(Gravity.CENTER);
        countDownTimer = new CountDownTimer(totalTime, declineTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                TimeCountTextView.this.setClickable(false);
                // Integer division truncates: 59400 ms remaining shows 59 followed by
                // declineTimeDescStr, which is read on every tick, so its setter applies
                // immediately.
                TimeCountTextView.this.setText(millisUntilFinished / 1000 + declineTimeDescStr);
            }

            @Override
            public void onFinish() {
                TimeCountTextView.this.setClickable(true);
                TimeCountTextView.this.setText(reSendStr);
                TimeCountTextView.this.setTextColor(context.getResources().getColor(R.color.blue_194f82));
            }
        };
    }

    public void setDeclineTime(long declineTime) {
        this.declineTime = declineTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setDeclineTimeDescStr(String declineTimeDescStr) {
        this.declineTimeDescStr = declineTimeDescStr;
    }

    public void setReSendStr(String reSendStr) {
        this.reSendStr = reSendStr;
    }

    public void startCountDown() {
        countDownTimer.start();
        this.setTextColor(context.getResources().getColor(R.color.blue_194f82));
    }

    public void cancelCountDown() {
        countDownTimer.cancel();
    }

    /**
     * Passing true keeps the countdown running after the view is detached from its window.
     */
    public void setDetachedFlag(boolean isDetached) {
        detached = isDetached;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unless that flag is set, detaching stops the timer, so its callbacks no longer update
        // this view.
        if (!detached) {
            countDownTimer.cancel();
        }
    }

    public void finishCountDown() {
        countDownTimer.cancel();
        // Cancels first so no further ticks arrive, then calls onFinish directly to restore the
        // clickable resend state at once.
        countDownTimer.onFinish();
    }
}
