/*
 * Panel for typing an SMS code, inflated from layout_recharge_verify_code. onFinishInflate caches
 * the child views and installs the completion listener. Once at least six characters are entered,
 * the listener posts an InputSmsCodeEvent on the default EventBus, and subscribers to that bus
 * take it from there. The host reaches the close button, the countdown view and the input through
 * the getters, and it sets the close action and the tip text.
 */
package com.almetra.business.onecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.onecard.event.InputSmsCodeEvent;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.TimeCountTextView;
import com.almetra.widget.verifycode.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

public class RechargeVerifyCodeView extends LinearLayout {
    private TimeCountTextView getCodeView;
    private VerificationCodeView codeView;
    private TextView tipView;
    private ImageView closeView;

    public RechargeVerifyCodeView(Context context) {
        super(context);
    }

    public RechargeVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static RechargeVerifyCodeView obtainFromGroup(ViewGroup group) {
        return ViewUtils.inflate(group, R.layout.layout_recharge_verify_code);
    }

    public static RechargeVerifyCodeView obtainFromContext(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_recharge_verify_code);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeView = (ImageView) findViewById(R.id.verify_code_close);
        getCodeView = (TimeCountTextView) findViewById(R.id.verify_code_get);
        tipView = (TextView) findViewById(R.id.verify_code_tip);
        codeView = (VerificationCodeView) findViewById(R.id.verify_code_view);
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // The check is a minimum, so content longer than six characters is also posted.
                String inputContent = codeView.getInputContent();
                // Only a full six-digit code is posted.
                if (inputContent.length() < 6) {
                    return;
                }
                InputSmsCodeEvent event = new InputSmsCodeEvent(inputContent);
                // Posted on the default bus, so only subscribers registered on that bus receive
                // the code.
                EventBus.getDefault().post(event);
            }

            @Override
            public void onInputChanged() {

            }
        });
    }

    public ImageView getClose() {
        return closeView;
    }

    public EditText getVerifyCodeView() {
        return codeView.getEditText();
    }

    public VerificationCodeView getVerificationCodeView() {
        return codeView;
    }

    public TimeCountTextView getGetCode() {
        return getCodeView;
    }

    /**
     * setOnClickListener replaces any earlier listener on the close button.
     */
    public void setCloseListener(OnClickListener closeListener) {
        closeView.setOnClickListener(closeListener);
    }

    /**
     * Like setCloseListener, this uses a field set in onFinishInflate, so it works only on an
     * inflated instance.
     */
    public void setMobileTipString(String mobileTip) {
        tipView.setText(mobileTip);
    }
}
