/*
 * Collects a card number, holder name, ID number, phone and SMS code to bind a bank card, passing
 * requests to a BindBankContract.Presenter and getting results back through the View callbacks.
 * initViews loads the supported banks, whose labels fill bankNameOptions for the bank picker. Five
 * filled flags, each set by its own text watcher, together enable the confirm button. addMode,
 * read from the "isAdd" extra, decides whether the skip button shows and whether a successful bind
 * refreshes the bank list and closes or opens identity choice. Leaving through either back path
 * records the first of four fields left empty.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.PhoneNumberUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.onecard.contract.BindBankContract;
import com.almetra.business.onecard.event.RefreshBankListEvent;
import com.almetra.business.onecard.model.SupportBankListResponse;
import com.almetra.business.onecard.presenter.BindBankPresenter;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.TimeCountTextView;
import com.almetra.widget.datetimepicker.Builder;
import com.almetra.widget.datetimepicker.OnePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：绑定银行卡
 */
@Route(path = "/onecard/bind_bank")
public class BindBankActivity extends BaseViewSchoolActivity<BindBankContract.Presenter> implements BindBankContract.View {

    /**
     * Starts false and is kept when the extra is missing, which shows the skip button and sends a
     * successful bind on to identity choice.
     */
    @Autowired(name = "isAdd")
    public boolean addMode;

    private EditText cardNumberInput;
    private TextView bankSupportView;
    private EditText holderNameInput;
    private EditText idCardNumberInput;
    private EditText phoneInput;
    private EditText verificationCodeInput;
    private TimeCountTextView getCodeButton;
    private TextView confirmButton;
    private TextView skipButton;
    private TextView tipTextView;

    /**
     * Index into bankNameOptions of the last picked bank. It starts at 0 and is where the picker
     * opens.
     */
    private int selectedBankIndex;
    /**
     * Gates the bank picker, and becomes true only after a non-empty support list has arrived.
     */
    private boolean supportListReady;
    /**
     * Each flag is true while its input is non-empty, and confirm is enabled only when all five
     * are true.
     */
    private boolean cardNumberFilled, holderNameFilled, idCardFilled, phoneFilled, verificationCodeFilled;

    /**
     * Holds one label per supported bank, appended in showSupportBanks.
     */
    private List<String> bankNameOptions = new ArrayList<>();

    @Override
    public BindBankContract.Presenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true).init();
    }

    @Override
    protected void initViews() {
        hideToolbar();
        findViews();
        // The result comes back through showSupportBanks.
        presenter.loadSupportBanks("1");
    }

    @Override
    public void onBackPressed() {
        // Tracking runs before super so it is recorded before the activity finishes.
        trackExit();
        super.onBackPressed();
    }

    private void trackExit() {
        // Only the first empty field in this order is tracked. The verification code is not
        // checked, so with all four fields filled nothing is recorded. For example, with the card
        // number filled and the name empty, only the holder-name event is sent.
        if (!cardNumberFilled) {
            TrackHelper.track("绑卡-退出页面-未输入银行卡号");
        } else if (!holderNameFilled) {
            TrackHelper.track("绑卡-退出页面-未输入持卡人姓名");
        } else if (!idCardFilled) {
            TrackHelper.track("绑卡-退出页面-未输入身份证");
        } else if (!phoneFilled) {
            TrackHelper.track("绑卡-退出页面-未输入预留手机号");
        }
    }

    private void showBankPicker() {
        // A new dialog and builder are made on each open, so the options reflect bankNameOptions
        // at that moment.
        OnePickerDialog dialog = new OnePickerDialog(this);
        Builder builder = new Builder();
        builder.setLoop(false);
        builder.setTitle("选择银行");
        builder.setTitleColor(0xFFFFFFFF);
        builder.setCenterTextColor(getResources().getColor(R.color.text_333333));
        builder.setCancelTextColor(getResources().getColor(R.color.white));
        builder.setCancelText("取消");
        builder.setOkText("确定");
        builder.setOkTextColor(getResources().getColor(R.color.white));
        builder.setHeaderColor(getResources().getColor(R.color.login_register_red));
        builder.setSelectedTextSize(this, 1, 18f);
        builder.setTextSize(this, 1, 12f);
        builder.setTextSpaceRatio(2.1f);
        dialog.setItems(bankNameOptions);
        dialog.applyPickerBuilder(builder);
        dialog.setResultHandler(new OnePickerDialog.OnSelectedResultHandler() {
            @Override
            public void onResult(int index, String name) {
                // Stores the picked index for the next open and shows the picked label.
                selectedBankIndex = index;
                bankSupportView.setText(name);
            }
        });
        // Reopens on the last choice, or on the first entry if nothing has been picked yet.
        dialog.showWithSelection(selectedBankIndex);
    }

    private void findViews() {
        cardNumberInput = contentView.findViewById(R.id.bind_bank_id);
        bankSupportView = contentView.findViewById(R.id.bind_bank_support);
        holderNameInput = contentView.findViewById(R.id.bind_bank_name);
        idCardNumberInput = contentView.findViewById(R.id.bind_bank_id_card_number);
        phoneInput = contentView.findViewById(R.id.bind_bank_phone);
        verificationCodeInput = contentView.findViewById(R.id.bind_bank_verification_code);
        getCodeButton = contentView.findViewById(R.id.bind_bank_get_verification_code);
        confirmButton = contentView.findViewById(R.id.confirm_bind_bank);
        skipButton = contentView.findViewById(R.id.bind_skip);
        tipTextView = contentView.findViewById(R.id.bind_bank_tip);
        // The in-page back button tracks the exit the same way as the system back key, then
        // finishes.
        findViewById(R.id.back).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                trackExit();
                finish();
            }
        });
        bankSupportView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Taps do nothing until a non-empty support list has loaded.
                if (supportListReady) {
                    showBankPicker();
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneInput.getText().toString();
                // The countdown starts only for a valid phone number and before the request is
                // sent. A failed request stops it through onBindCodeRequested(false).
                if (PhoneNumberUtil.isMobileNumber(phone)) {
                    getCodeButton.startCountDown();
                    presenter.requestBindCode(phone);
                } else {
                    ToastUtil.showToast("请输入正确手机号码");
                }
            }
        });
        // The teacher tip replaces the layout's text only in add mode.
        if (addMode && AccountManager.isTeacher()) {
            tipTextView.setText("绑定本人银行卡，开启更多服务");
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackHelper.track("绑卡-跳过绑卡");
                // Skipping opens identity choice with false and closes this screen.
                RouterManager.openChoseIdentity(false);
                finish();
            }
        });
        // Skip is hidden in add mode and shown otherwise.
        skipButton.setVisibility(addMode ? View.GONE : View.VISIBLE);
        cardNumberInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                cardNumberFilled = !TextUtils.isEmpty(s);
                // The non-short-circuit & evaluates all five flags, and the result is true only if
                // every input is non-empty. For example, four filled and an empty code keeps
                // confirm disabled. The other four watchers repeat this check.
                confirmButton.setEnabled((cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled));
            }
        });
        holderNameInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                holderNameFilled = !TextUtils.isEmpty(s);
                confirmButton.setEnabled((cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled));
            }
        });
        idCardNumberInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                idCardFilled = !TextUtils.isEmpty(s);
                confirmButton.setEnabled((cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled));
            }
        });
        phoneInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                phoneFilled = !TextUtils.isEmpty(s);
                confirmButton.setEnabled((cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled));
            }
        });
        verificationCodeInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                verificationCodeFilled = !TextUtils.isEmpty(s);
                confirmButton.setEnabled((cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled));
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = verificationCodeInput.getText().toString();
                String bankCardNo = cardNumberInput.getText().toString();
                String holderName = holderNameInput.getText().toString();
                String idCardNo = idCardNumberInput.getText().toString();
                String phoneNum = phoneInput.getText().toString();
                // The button only requires non-empty fields, so the phone format is checked here.
                // An invalid number returns before the progress dialog appears.
                if (!PhoneNumberUtil.isMobileNumber(phoneNum)) {
                    ToastUtil.showToast("请输入正确手机号");
                    return;
                }
                // Shown before the request and dismissed in showBindResult.
                progressDialog.show();
                presenter.bindBankCard(phoneNum, bankCardNo, idCardNo, holderName, verifyCode);
            }
        });
    }

    public BindBankContract.Presenter newPresenter() {
        return new BindBankPresenter();
    }

    @Override
    public void onBindCodeRequested(boolean success) {
        if (!success) {
            TrackHelper.track("绑卡-获取验证码失败");
            // Stops the countdown that the code button started before sending the request.
            getCodeButton.finishCountDown();
        } else {
            TrackHelper.track("绑卡-获取验证码成功");
        }
    }

    @Override
    public void showBindResult(boolean success) {
        // Dismissed on both outcomes, pairing with the show in the confirm handler.
        progressDialog.dismiss();
        if (success) {
            TrackHelper.track("绑卡-成功");
            if (addMode) {
                // BankListActivity handles this event in onRefreshBankList by reloading its list,
                // and then this screen closes.
                EventBus.getDefault().post(new RefreshBankListEvent(true));
                finish();
            } else {
                // Opens identity choice without finishing this screen.
                RouterManager.openChoseIdentity(false);
            }
        } else {
            // A failure is only tracked here, and no message is shown by this method.
            TrackHelper.track("绑卡-失败");
        }
    }

    @Override
    public void showSupportBanks(List<SupportBankListResponse.Data> list) {
        if (!CollectionUtils.isEmpty(list)) {
            // Labels are appended in list order, so picker index i maps to entry i of the first
            // load.
            supportListReady = true;
            for (SupportBankListResponse.Data data : list) {
                // For example, bankName "A", singleLimit "5000" and singleDayLimit "20000" give
                // "A(限额：单笔5000，单日20000)".
                bankNameOptions.add(String.format("%s(限额：单笔%s，单日%s)",
                        data.bankName, data.singleLimit, data.singleDayLimit));
            }
        } else {
            // A null or empty list keeps the picker from opening.
            supportListReady = false;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bind_bank;
    }
}
