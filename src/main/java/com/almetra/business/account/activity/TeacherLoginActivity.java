/*
 * Handles teacher sign-in with a phone number and an SMS verification code. Two text watchers keep
 * the login button enabled only while both fields hold text. The code button validates the number,
 * starts its countdown and asks the presenter to send a code. The login button validates again,
 * blocks further clicks behind a progress dialog and calls presenter.loginBySms, and the presenter
 * answers through the LoginContract.View callbacks, which re-enable the button and dismiss the
 * dialog. On success the main screen opens; once it arrives, a LoginIdentityFinishEvent is posted
 * and this screen closes.
 */
package com.almetra.business.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.basic.framework.util.PhoneNumberUtil;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.contract.LoginContract;
import com.almetra.business.account.event.LoginIdentityFinishEvent;
import com.almetra.business.account.presenter.LoginPresenter;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.environment.AppEnvProxy;
import com.almetra.utils.DebugUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.TimeCountTextView;
import com.almetra.widget.web.CommonWebViewActivity;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/account/teacher_login")
public class TeacherLoginActivity extends BaseViewSchoolActivity<LoginContract.Presenter> implements LoginContract.View {
    private TimeCountTextView countDownButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView loginButton;
    private TextView agreementText;
    /**
     * Whether each field is non-empty. Each watcher sees only its own field's text, so both flags
     * are needed to decide the button state.
     */
    private boolean phoneFilled;
    private boolean codeFilled;

    /**
     * Delegates to createLoginPresenter, which builds a new LoginPresenter on each call.
     */
    @Override
    public LoginContract.Presenter getPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true).
                fitsSystemWindows(false).
                init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_teacher_login;
    }

    @Override
    protected void initViews() {
        // The toolbar is hidden because the back view bound below handles going back.
        hideToolbar();
        bindViews();
    }

    private void bindViews() {
        loginButton=(TextView)findViewById(R.id.textview_login);
        countDownButton = (TimeCountTextView) findViewById(R.id.textview_login_get_verification_code);
        phoneEdit= (EditText) findViewById(R.id.edittext_login_phone);
        agreementText=(TextView)findViewById(R.id.agreement_tip);

        codeEdit=(EditText)findViewById(R.id.edittext_login_verification_code);

        phoneEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                phoneFilled =!TextUtils.isEmpty(s);
                // The non-short-circuit & on two booleans gives the same result as &&: the button
                // is enabled only when both fields have text.
                loginButton.setEnabled(phoneFilled&codeFilled);
            }
        });

        codeEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                codeFilled =!TextUtils.isEmpty(s);
                loginButton.setEnabled(phoneFilled&codeFilled);
            }
        });
        findViewById(R.id.back).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The keyboard is hidden before leaving the screen.
                SoftkeyboardUtil.hideSoftKeyboard(TeacherLoginActivity.this);
                onBackPressed();
            }
        });

        SpannableString agreementSpannable = new SpannableString(
                getResources().getString(R.string.account_login_agreement));

        // The clickable part runs from character 13 to the end of the agreement string. If that
        // string's text changes, the start index has to be moved to match.
        agreementSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
               Intent intent=new Intent(TeacherLoginActivity.this, CommonWebViewActivity.class);
               Bundle bundle=new Bundle();
                bundle.putString(CommonWebViewActivity.KEY_TITLE,"校加家用户协议");
                // The address is built from the current environment's base URL, so the page
                // follows whichever server AppEnvProxy reports.
                bundle.putString(CommonWebViewActivity.KEY_URL, AppEnvProxy.getInstance().getBaseUrl()+"/fsc-mobile/pub/agreement/regist");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look with a fixed colour and no underline.
                ds.setColor(getResources().getColor(R.color.blue_194f82));
                ds.setUnderlineText(false);
            }
        }, 13, agreementSpannable.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without a LinkMovementMethod the ClickableSpan never receives taps.
        agreementText.setMovementMethod(new LinkMovementMethod());
        agreementText.setText(agreementSpannable);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phoneString = phoneEdit.getText().toString();
                final String codeString = codeEdit.getText().toString();

                // The enabled state only proves the fields are non-empty, so the number format is
                // checked here.
                if (!PhoneNumberUtil.isMobileNumber(phoneString)) {
                    ToastUtil.showToast("请输入正确手机号码");
                    return;
                }
                if (TextUtils.isEmpty(codeString)) {
                    ToastUtil.showToast("请输入短信验证码");
                    return;
                }
                //loading
                loginButton.setClickable(false);
                // Together with setClickable(false) above, this blocks repeat submissions.
                // onSmsLoginSuccess and onSmsLoginFailed both undo it, so every request needs one
                // of them to be called.
                progressDialog.show();
                presenter.loginBySms(phoneString,codeString);
            }
        });

        countDownButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                String phoneString = phoneEdit.getText().toString();
                if (PhoneNumberUtil.isMobileNumber(phoneString)) {
                    // The countdown starts before the request is answered. onSendCodeResult stops
                    // it again if sending fails, so a new code can be requested at once.
                    countDownButton.startCountDown();
                    presenter.sendVerificationCode(phoneString);
                } else {
                    ToastUtil.showToast("请输入正确手机号码");
                }
            }
        });


        DebugUtils.setupDebugClick(this, getTitleView());
    }

    @Override
    public void onSendCodeResult(boolean sendSuccess, String message) {
        // The message is not shown here; only a failure changes state, by ending the countdown.
        if(!sendSuccess){
            countDownButton.finishCountDown();
        }
    }

    @Override
    public void onSmsLoginSuccess(String userUuid, String token) {
        SoftkeyboardUtil.hideSoftKeyboard(codeEdit);
        progressDialog.dismiss();
        // Ties later tracking to the signed-in user's uuid. The token is not used by this screen.
        TrackHelper.identify(userUuid);
        RouterManager.openMainIndex(this, new NavCallback() {

            @Override
            public void onArrival(Postcard postcard) {
                // The event is posted and this screen closed only after the main screen has
                // arrived.
                EventBus.getDefault().post(new LoginIdentityFinishEvent());
                finish();
            }
        });
        loginButton.setClickable(true);
    }

    @Override
    public void onSmsLoginFailed(String errmsg) {
        // The error text is not shown here. The button becomes usable again so the user can retry.
        loginButton.setClickable(true);
        progressDialog.dismiss();
    }

    /**
     * This screen logs in only by SMS, so both password callbacks do nothing.
     */
    @Override
    public void onPasswordLoginSuccess(String userUuid, String token) {

    }

    @Override
    public void onPasswordLoginFailed(String errmsg) {

    }

    /**
     * Public factory that getPresenter calls; a subclass can override it to supply another
     * presenter.
     */
    public LoginContract.Presenter createLoginPresenter() {
        return new LoginPresenter();
    }
}
