/*
 * First registration step, which collects phone, student name, ID card number and verification
 * code. The register button is enabled only while all four fields are non-empty. On tap, the
 * values are trimmed and validated before the presenter is called. The presenter reports back
 * through the three view callbacks. On success the screen tags tracking with the member id, opens
 * the info-confirm route, and on arrival posts LoginIdentityFinishEvent and finishes the host
 * activity. No progress dialog is shown; the button alone is made unclickable while the request is
 * pending.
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
import com.almetra.business.account.contract.RegisterContract;
import com.almetra.business.account.event.LoginIdentityFinishEvent;
import com.almetra.business.account.presenter.RegisterPresenter;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.environment.AppEnvProxy;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.TimeCountTextView;
import com.almetra.widget.web.CommonWebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册一
 */
public class RegisterStepOneFragment extends BaseViewFragment<RegisterContract.Presenter> implements RegisterContract.View {

    /**
     * Enabled from the four fill flags and made unclickable between submit and the register
     * callback.
     */
    private TextView registerButton;
    private EditText phoneEditText;
    private EditText nameEditText;
    private EditText idCardEditText;
    private TextView agreementTip;
    private EditText codeEditText;
    private TimeCountTextView codeButton;
    // 各输入框是否已填写
    private boolean phoneFilled;
    private boolean nameFilled;
    private boolean idCardFilled;
    private boolean codeFilled;

    @Override
    public RegisterContract.Presenter getPresenter() {
        // Returns a new RegisterPresenter on every call.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_step_one;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        registerButton = rootView.findViewById(R.id.textview_register);
        phoneEditText = rootView.findViewById(R.id.edittext_register_phone);
        nameEditText = rootView.findViewById(R.id.edittext_register_person);
        idCardEditText = rootView.findViewById(R.id.edittext_register_certificate);
        agreementTip = rootView.findViewById(R.id.agreement_tip);
        codeEditText = rootView.findViewById(R.id.edittext_register_verification_code);
        codeButton = rootView.findViewById(R.id.textview_register_get_verification_code);

        phoneEditText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String content) {
                phoneFilled = !TextUtils.isEmpty(content);
                // All four flags must be true; each watcher updates its own flag and then
                // recomputes the same expression.
                registerButton.setEnabled(phoneFilled & codeFilled & nameFilled & idCardFilled);
            }
        });

        nameEditText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String content) {
                nameFilled = !TextUtils.isEmpty(content);
                registerButton.setEnabled(phoneFilled & codeFilled & nameFilled & idCardFilled);
            }
        });

        idCardEditText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String content) {
                idCardFilled = !TextUtils.isEmpty(content);
                registerButton.setEnabled(phoneFilled & codeFilled & nameFilled & idCardFilled);
            }
        });

        codeEditText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String content) {
                codeFilled = !TextUtils.isEmpty(content);
                registerButton.setEnabled(phoneFilled & codeFilled & nameFilled & idCardFilled);
            }
        });

        rootView.findViewById(R.id.back).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SoftkeyboardUtil.hideSoftKeyboard(getActivity());
                // The keyboard is hidden first so it does not persist over the previous screen.
                getActivity().onBackPressed();
            }
        });

        String content = getResources().getString(R.string.account_register_agreement);
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(CommonWebViewActivity.KEY_TITLE, "校加家用户协议");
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
        // The span starts at index 15 and runs to the end of the string. A string shorter than 15
        // characters would make setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan, 15, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Needed so taps reach the ClickableSpan.
        agreementTip.setMovementMethod(new LinkMovementMethod());
        agreementTip.setText(spannableString);


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed here but not in the text watchers. A name of only spaces
                // enables the button, then trims to "" and triggers the name toast.
                String phone = phoneEditText.getText().toString().trim();
                String name = nameEditText.getText().toString().trim();
                String idCard = idCardEditText.getText().toString().trim();
                String code = codeEditText.getText().toString().trim();

                // Checks run in this order: phone format, non-empty name, non-empty code. The ID
                // card is not checked here, so it only has to be non-empty (untrimmed) to enable
                // the button.
                if (!PhoneNumberUtil.isMobileNumber(phone)) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请输入学生姓名");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入短信验证码");
                } else {
                    //注册
                    registerButton.setClickable(false);
                    // The button stays unclickable until onRegisterSuccess or onRegisterFailed
                    // runs.
                    presenter.register(phone, name, idCard, code);
                }
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is used untrimmed here, unlike the trimmed value sent on
                // register.
                String phone = phoneEditText.getText().toString();
                if (PhoneNumberUtil.isMobileNumber(phone)) {
                    // The countdown starts first, and onVerificationCodeSent ends it early on
                    // failure.
                    codeButton.startCountDown();
                    presenter.sendVerificationCode(phone);
                } else {
                    ToastUtil.showToast("请输入正确手机号码");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onVerificationCodeSent(boolean success) {
        // Only failure needs handling; on success the countdown runs to its end.
        if (!success) {
            codeButton.finishCountDown();
        }
    }

    @Override
    public void onRegisterSuccess(String userUuid, String token) {
        // Re-enabled first so the button is usable if the screen stays visible.
        registerButton.setClickable(true);
        TrackHelper.identify(AccountManager.getMid());
        // Tags tracking with the member id, then routes to info confirm; the follow-up work waits
        // for the route to arrive.
        RouterManager.openInfoConfirm(getActivity(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // The event is posted before the host activity is finished, so subscribers receive
                // it while this screen still exists.
                EventBus.getDefault().post(new LoginIdentityFinishEvent());
                getActivity().finish();
            }
        });
    }

    @Override
    public void onRegisterFailed(String msg) {
        // Only restores clickability; the failure message is not shown here.
        registerButton.setClickable(true);
    }

    public RegisterContract.Presenter createPresenter() {
        return new RegisterPresenter();
    }
}
