/*
 * Login screen that takes a phone number and a verification code, asks the presenter to send
 * codes, and submits login. The login path depends on a type string stored from the send-code
 * callback: "1" calls SMS login and "2" calls password login. With any other value, only phones
 * with one fixed prefix go on to SMS login. On success it tags tracking with the member id and
 * opens the identity chooser, finishing the host activity once the route arrives. Register taps
 * only post RegisterClickEvent. An agreement link opens a web page.
 */
package com.almetra.business.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.basic.framework.base.BaseViewFragment;
import com.basic.framework.util.PhoneNumberUtil;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.contract.LoginContract;
import com.almetra.business.account.event.RegisterClickEvent;
import com.almetra.business.account.presenter.LoginPresenter;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.environment.AppEnvProxy;
import com.almetra.utils.DebugUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.TimeCountTextView;
import com.almetra.widget.dialog.BkProgressDialog;
import com.almetra.widget.web.CommonWebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class LoginFragment extends BaseViewFragment<LoginContract.Presenter> implements LoginContract.View {

    /**
     * Enabled only while both the phone and code fields are non-empty. It is made unclickable
     * while a login request is pending.
     */
    private TextView loginButton;
    private View registerButton;
    private TimeCountTextView verificationCodeButton;
    private EditText phoneEditText;
    private EditText verificationCodeEditText;
    /**
     * Emptiness flags for the two inputs; each text watcher updates its own flag and recomputes
     * the login button state from both.
     */
    private boolean phoneFilled;
    private boolean codeFilled;
    /**
     * Created in initData, so it must exist before the login button is tapped. It is shown on
     * submit and dismissed by every login callback and by the local rejection branch.
     */
    private BkProgressDialog progressDialog;
    private TextView agreementTip;
    /**
     * Null until onSendCodeResult runs. It then holds whatever string that callback delivered, and
     * that string selects the login branch on submit.
     */
    private String loginType;

    @Override
    public LoginContract.Presenter getPresenter() {
        // Builds a new LoginPresenter on every call rather than returning a stored one.
        return createPresenter();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // 登录
        loginButton = rootView.findViewById(R.id.textview_login);
        agreementTip = rootView.findViewById(R.id.tv_agreement_tip);
        // 注册
        registerButton = rootView.findViewById(R.id.textview_login_register);
        // 获取验证码
        verificationCodeButton = rootView.findViewById(R.id.textview_login_get_verification_code);
        // 手机号
        phoneEditText = rootView.findViewById(R.id.edittext_login_phone);
        // 验证码
        verificationCodeEditText = rootView.findViewById(R.id.edittext_login_verification_code);
        // 返回
        rootView.findViewById(R.id.back).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Hides the keyboard before going back so it does not stay open over the previous
                // screen.
                SoftkeyboardUtil.hideSoftKeyboard(getActivity());
                getActivity().onBackPressed();
            }
        });
        // 手机号输入监听
        phoneEditText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String content) {
                phoneFilled = !TextUtils.isEmpty(content);
                // Non-short-circuit & on two booleans gives the same result as &&. The button is
                // enabled only when both flags are true.
                loginButton.setEnabled(phoneFilled & codeFilled);
            }
        });
        // 验证码输入监听
        verificationCodeEditText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String content) {
                codeFilled = !TextUtils.isEmpty(content);
                loginButton.setEnabled(phoneFilled & codeFilled);
            }
        });
        //登录按钮
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();
                String code = verificationCodeEditText.getText().toString();

                // Validation order: the phone format is checked first, then a non-empty code. Only
                // the first failure is toasted.
                if (!PhoneNumberUtil.isMobileNumber(phone)) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入短信验证码");
                } else {
                    // Blocks repeat submissions until a success or failure callback restores
                    // clickability.
                    loginButton.setClickable(false);
                    progressDialog.show();
                    // For "1" the code field goes to SMS login; for "2" the same code field text
                    // is passed as the password.
                    if ("1".equals(loginType)) {
                        //短信
                        presenter.loginBySms(phone, code);
                    } else if ("2".equals(loginType)) {
                        //密码
                        presenter.loginByPassword(phone, code);
                    } else {
                        // Reached when loginType is neither "1" nor "2", for example null because
                        // no code was requested yet. For example, "18600000123" still calls
                        // loginBySms, while "13912345678" gets a toast.
                        if (phone.startsWith("18600000")) {
                            presenter.loginBySms(phone, code);
                        } else {
                            ToastUtil.showToast("请输入正确的短信验证码");
                            // No presenter call was made here, so no callback will come; the
                            // button and dialog must be restored by hand.
                            loginButton.setClickable(true);
                            progressDialog.dismiss();
                        }
                    }
                }
            }
        });
        //注册
        registerButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Only posts the event; this fragment does no navigation for registration itself.
                EventBus.getDefault().post(new RegisterClickEvent());
            }
        });

        verificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();
                if (PhoneNumberUtil.isMobileNumber(phone)) {
                    // The countdown starts before the request is sent; if sending fails,
                    // onSendCodeResult calls finishCountDown so the button can be pressed again.
                    verificationCodeButton.startCountDown();
                    presenter.sendVerificationCode(phone);
                } else {
                    ToastUtil.showToast("请输入正确手机号码");
                }
            }
        });
        // 设置debug模式点击
        DebugUtils.setupDebugClick(getContext(), rootView.findViewById(R.id.login_title));

        String content = getResources().getString(R.string.account_register_agreement);
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan agreementLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(CommonWebViewActivity.KEY_TITLE, "校加家用户协议");
                // The URL uses whatever base URL AppEnvProxy currently returns, so the agreement
                // page follows the active environment.
                bundle.putString(CommonWebViewActivity.KEY_URL, AppEnvProxy.getInstance().getBaseUrl() + "/fsc-mobile/pub/agreement/regist");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue_194f82));
                ds.setUnderlineText(false);
            }
        };
        // The link span runs from index 8 to the end of the string, and the first 8 characters
        // stay plain. If the string had fewer than 8 characters, setSpan would throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(agreementLinkSpan, 8, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without a LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        agreementTip.setMovementMethod(new LinkMovementMethod());
        agreementTip.setText(spannableString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        progressDialog = BkProgressDialog.create(getContext());
    }


    @Override
    public void onSendCodeResult(boolean success, String aMessage) {
        // Stores the second argument as loginType on both success and failure. On failure the same
        // string is also shown as the toast text, and the countdown is ended.
        loginType = aMessage;
        if (!success) {
            ToastUtil.showToast(aMessage);
            verificationCodeButton.finishCountDown();
        }
    }

    @Override
    public void onSmsLoginSuccess(String userUuid, String token) {
        //隐藏虚拟键盘
        SoftkeyboardUtil.hideSoftKeyboard(verificationCodeEditText);
        progressDialog.dismiss();
        // Tags the tracking session with the member id before leaving the screen.
        TrackHelper.identify(AccountManager.getMid());
        RouterManager.openLoginIdentityChose(getActivity(), false, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // The fragment may be detached by the time the route arrives, so the activity is
                // finished only if it still exists.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });

        // Restored after navigation starts, in case the screen stays visible.
        loginButton.setClickable(true);
    }

    @Override
    public void onSmsLoginFailed(String msg) {
        // Re-enables the button and hides the dialog so the user can try again.
        loginButton.setClickable(true);
        progressDialog.dismiss();
    }

    @Override
    public void onPasswordLoginSuccess(String userUuid, String token) {
        //隐藏虚拟键盘
        SoftkeyboardUtil.hideSoftKeyboard(verificationCodeEditText);
        progressDialog.dismiss();
        TrackHelper.identify(AccountManager.getMid());
        RouterManager.openLoginIdentityChose(getActivity(), false, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });

        loginButton.setClickable(true);
    }

    @Override
    public void onPasswordLoginFailed(String msg) {
        loginButton.setClickable(true);
        progressDialog.dismiss();
    }


    /**
     * Factory used by getPresenter; each call returns a new instance.
     */
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter();
    }

}
