/*
 * Collects a bank choice, card number, holder name, ID card number and phone, asks the presenter
 * to send an SMS code, then submits that code to bind the card. initViews requests the supported
 * banks, and showSupportBanks turns them into bankNames for the bank picker. The code button
 * validates the form, starts a countdown and calls signBankCard; onContractSigned keeps the
 * returned reference in contractId. The confirm button needs the agreement box checked and a
 * contractId before it calls submitSignCode, and showSignResult closes the page on success. Six
 * filled flags, set by text watchers and the picker, decide whether confirm is enabled.
 */
package com.almetra.business.onecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.PhoneNumberUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.onecard.contract.BankSignContract;
import com.almetra.business.onecard.event.RefreshBankListEvent;
import com.almetra.business.onecard.model.SupportBankListResponse;
import com.almetra.business.onecard.presenter.BankSignPresenter;
import com.almetra.environment.AppEnvProxy;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.TimeCountTextView;
import com.almetra.widget.datetimepicker.Builder;
import com.almetra.widget.datetimepicker.OnePickerDialog;
import com.almetra.widget.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑代扣银行
 */
@Route(path = "/onecard/bind_withhold_bank")
public class BindWithholdBankActivity extends BaseViewSchoolActivity<BankSignContract.Presenter> implements BankSignContract.View {
    private EditText cardNumberInput;
    private TextView bankSupportView;
    private EditText holderNameInput;
    private EditText idCardInput;
    private EditText phoneInput;
    private EditText verificationCodeInput;
    private CheckBox agreeCheckBox;
    private TimeCountTextView getVerificationCodeView;
    private TextView confirmBindView;
    private TextView bankTipView;

    /**
     * Each flag records whether its input is non-empty, except bankSelected, which turns true once
     * a picker choice is made and is never cleared. The watchers AND all six flags to enable the
     * confirm button, so an empty code field keeps it disabled even when everything else is
     * filled.
     */
    private boolean bankSelected;
    private boolean cardNumberFilled;
    private boolean holderNameFilled;
    private boolean idCardFilled;
    private boolean phoneFilled;
    private boolean verificationCodeFilled;

    /**
     * Passed to submitSignCode by the confirm button; nothing in this class clears it once it is
     * set.
     */
    private String contractId;

    /**
     * Picker labels, one per supported bank in response order, so a picker index is also a
     * position in the response list; empty until showSupportBanks runs.
     */
    private List<String> bankNames = new ArrayList<>();
    /**
     * Starts at 0, so the first picker opens on the first bank; each pick overwrites it, and the
     * next picker reopens on that bank through showWithSelection.
     */
    private int selectedBankIndex;
    /**
     * Set by showSupportBanks; while false, tapping the bank field does nothing.
     */
    private boolean hasSupportBanks;

    /**
     * Delegates to createPresenter, so each call yields a new BankSignPresenter.
     */
    @Override
    public BankSignContract.Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true).init();
        // Records the page entry; the exit, code and result events in this class share the same
        // leading characters in their names.
        TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u8fdb\u5165\u7ed1\u4ee3\u6263\u5361\u9875\u9762");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bind_withhold_bank;
    }

    @Override
    protected void initViews() {
        hideToolbar();
        setupViews();
        // The answer arrives in showSupportBanks; until it lists at least one bank, the bank field
        // ignores taps.
        presenter.loadSupportBanks("2");
    }

    @Override
    public void onBackPressed() {
        // Reports where the form was abandoned before the normal back handling closes the page.
        trackExit();
        super.onBackPressed();
    }

    /**
     * Reports only the first empty field, checked in the order card number, holder name, ID card,
     * phone. Example: card number filled and holder name empty sends only the holder-name event,
     * even if ID and phone are empty too. With all four filled nothing is sent; the bank choice
     * and code field are not checked.
     */
    private void trackExit() {
        if (!cardNumberFilled) {
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u9000\u51fa\u9875\u9762-\u672a\u8f93\u5165\u94f6\u884c\u5361\u53f7");
        } else if (!holderNameFilled) {
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u9000\u51fa\u9875\u9762-\u672a\u8f93\u5165\u6301\u5361\u4eba\u59d3\u540d");
        } else if (!idCardFilled) {
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u9000\u51fa\u9875\u9762-\u672a\u8f93\u5165\u8eab\u4efd\u8bc1");
        } else if (!phoneFilled) {
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u9000\u51fa\u9875\u9762-\u672a\u8f93\u5165\u9884\u7559\u624b\u673a\u53f7");
        }
    }

    private void setupViews() {
        cardNumberInput = (EditText) contentView.findViewById(R.id.bind_bank_id);
        bankSupportView = (TextView) contentView.findViewById(R.id.bind_bank_support);
        holderNameInput = (EditText) contentView.findViewById(R.id.bind_bank_name);
        idCardInput = (EditText) contentView.findViewById(R.id.bind_bank_id_card_number);
        phoneInput = (EditText) contentView.findViewById(R.id.bind_bank_phone);
        verificationCodeInput = (EditText) contentView.findViewById(R.id.bind_bank_verification_code);
        getVerificationCodeView = (TimeCountTextView) contentView.findViewById(R.id.bind_bank_get_verification_code);
        agreeCheckBox = (CheckBox) contentView.findViewById(R.id.cb_checkbox);
        confirmBindView = (TextView) contentView.findViewById(R.id.confirm_bind_bank);
        bankTipView = (TextView) contentView.findViewById(R.id.bind_bank_tip);

        // The on-screen back button sends the same exit event as system back, then calls finish
        // directly instead of onBackPressed, so trackExit runs once whichever way the user leaves.
        findViewById(R.id.back).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                trackExit();
                finish();
            }
        });

        bankSupportView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (hasSupportBanks) {
                    showBankPicker();
                }
            }
        });

        // Only part of the agreement text becomes a link: characters from index 5 up to 15 of the
        // string resource. SpannableString.setSpan throws if the text is shorter than 15
        // characters, so this range has to follow any change to that string.
        TextView agreementView = (TextView) contentView.findViewById(R.id.tv_bind_agreement);
        SpannableString agreementText = new SpannableString(getResources().getString(R.string.bind_withhold_bank_agreement));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement in the shared web view, with the URL built from the current
                // environment's base URL so each backend environment serves its own page.
                Intent intent = new Intent(BindWithholdBankActivity.this, CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(CommonWebViewActivity.KEY_TITLE, "\u4ed8\u6b3e\u6388\u6743\u670d\u52a1\u534f\u8bae");
                bundle.putString(CommonWebViewActivity.KEY_URL, AppEnvProxy.getInstance().getBaseUrl() + "/fsc-mobile/pub/agreement/deductPay");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue_194f82));
                ds.setUnderlineText(false);
            }
        };
        agreementText.setSpan(clickableSpan, 5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        agreementView.setMovementMethod(new LinkMovementMethod());
        agreementView.setText(agreementText);

        // Checks in a fixed order and stops at the first problem with a toast: bank field, card
        // number, holder name, ID card, then phone format through PhoneNumberUtil. The bank check
        // reads the bank field's displayed text, not bankSelected.
        getVerificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bankSupportView.getText().toString())) {
                    ToastUtil.showToast("\u8bf7\u9009\u62e9\u6240\u5c5e\u94f6\u884c");
                    return;
                }
                String cardNo = cardNumberInput.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.showToast("\u94f6\u884c\u5361\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                String holderName = holderNameInput.getText().toString();
                if (TextUtils.isEmpty(holderName)) {
                    ToastUtil.showToast("\u6301\u5361\u4eba\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                String idCardNo = idCardInput.getText().toString();
                if (TextUtils.isEmpty(idCardNo)) {
                    ToastUtil.showToast("\u6301\u5361\u4eba\u8eab\u4efd\u8bc1\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                String phoneNo = phoneInput.getText().toString();
                if (PhoneNumberUtil.isMobileNumber(phoneNo)) {
                    if (PhoneNumberUtil.isMobileNumber(phoneNo)) {
                        // The countdown starts before the request returns. onContractSigned ends
                        // it early when no code reference comes back.
                        getVerificationCodeView.startCountDown();
                        presenter.signBankCard(cardNo, holderName, phoneNo, idCardNo);
                    } else {
                        ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7\u7801");
                    }
                } else {
                    ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7");
                }
            }
        });
        // The tip text depends on the account role reported by AccountManager.
        if (AccountManager.isTeacher()) {
            bankTipView.setText("\u7ed1\u5b9a\u672c\u4eba\u94f6\u884c\u5361\uff0c\u5f00\u542f\u66f4\u591a\u670d\u52a1");
        } else {
            bankTipView.setText("\u7ed1\u5b9a\u5bb6\u957f\u672c\u4eba\u94f6\u884c\u5361\uff0c\u4e3a\u5b69\u5b50\u6821\u56ed\u751f\u6d3b\u62a4\u822a");
        }
        // Each watcher updates its own flag and then recomputes the combined condition, so the
        // confirm button is current after an edit in any of the five inputs.
        cardNumberInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                cardNumberFilled = !TextUtils.isEmpty(text);
                confirmBindView.setEnabled(bankSelected & cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled);
            }
        });
        holderNameInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                holderNameFilled = !TextUtils.isEmpty(text);
                confirmBindView.setEnabled(bankSelected & cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled);
            }
        });
        idCardInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                idCardFilled = !TextUtils.isEmpty(text);
                confirmBindView.setEnabled(bankSelected & cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled);
            }
        });
        phoneInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                phoneFilled = !TextUtils.isEmpty(text);
                confirmBindView.setEnabled(bankSelected & cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled);
            }
        });
        verificationCodeInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                verificationCodeFilled = !TextUtils.isEmpty(text);
                confirmBindView.setEnabled(bankSelected & cardNumberFilled & holderNameFilled & idCardFilled & phoneFilled & verificationCodeFilled);
            }
        });
        confirmBindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is checked before contractId, so a user missing both sees the
                // agreement toast first.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast("\u8bf7\u52fe\u9009\u540c\u610f\u4ee3\u6263\u534f\u8bae");
                    return;
                }
                // contractId is only set when onContractSigned receives a non-empty message.
                if (TextUtils.isEmpty(contractId)) {
                    ToastUtil.showToast("\u8bf7\u5148\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801");
                    return;
                }
                // The code is not validated here; the button is only enabled while the code field
                // is non-empty.
                String verificationCode = verificationCodeInput.getText().toString();
                // showSignResult dismisses this dialog on both outcomes.
                progressDialog.show();
                presenter.submitSignCode(contractId, verificationCode);
            }
        });
    }

    private void showBankPicker() {
        // A new dialog is built on every tap, styled through Builder and filled with the current
        // bankNames.
        OnePickerDialog onePickerDialog = new OnePickerDialog(this);
        Builder builder = new Builder();
        builder.setLoop(false);
        builder.setTitle("\u9009\u62e9\u94f6\u884c");
        builder.setContainerColor(-1);
        builder.setTitleColor(getResources().getColor(R.color.text_333333));
        builder.setCancelText("\u53d6\u6d88");
        builder.setOkText("\u786e\u5b9a");
        builder.setOkTextColor(getResources().getColor(R.color.white));
        builder.setHeaderColor(getResources().getColor(R.color.login_register_red));
        builder.setSelectedTextSize(this, 1, 18);
        builder.setTextSize(this, 1, 12);
        builder.setTextSpaceRatio(2.1f);
        onePickerDialog.setItems(bankNames);
        onePickerDialog.applyPickerBuilder(builder);
        onePickerDialog.setResultHandler(new OnePickerDialog.OnSelectedResultHandler() {
            @Override
            public void onResult(int selectedIndex, String selectedString) {
                selectedBankIndex = selectedIndex;
                bankSupportView.setText(selectedString);
                bankSelected = true;
            }
        });
        onePickerDialog.showWithSelection(selectedBankIndex);
    }

    public BankSignContract.Presenter createPresenter() {
        return new BankSignPresenter();
    }

    /**
     * Serves as the sign-code callback. An empty message means no code reference came back, so the
     * countdown stops and the user can ask again. Otherwise the message becomes contractId for
     * submitSignCode.
     */
    @Override
    public void onContractSigned(String message) {
        if (TextUtils.isEmpty(message)) {
            getVerificationCodeView.finishCountDown();
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
        } else {
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f");
            contractId = message;
        }
    }

    /**
     * success is the submit outcome. On true it posts RefreshBankListEvent(true) and closes. On
     * false the page stays open so the user can retry.
     */
    @Override
    public void showSignResult(boolean success) {
        progressDialog.dismiss();
        if (success) {
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u6210\u529f");
            // The event is posted before finish so any EventBus subscriber can reload its bank
            // list while this page closes.
            EventBus.getDefault().post(new RefreshBankListEvent(true));
            finish();
        } else {
            TrackHelper.track("\u7ed1\u4ee3\u6263\u5361-\u5931\u8d25");
        }
    }

    @Override
    public void showSupportBanks(List<SupportBankListResponse.Data> data) {
        // A null or empty list only clears hasSupportBanks and leaves bankNames as it was. Each
        // label is the bank name followed by a bracketed note holding singleLimit and then
        // singleDayLimit; because of %s, a null limit appears as the text null.
        if (!CollectionUtils.isEmpty(data)) {
            hasSupportBanks = true;
            for (SupportBankListResponse.Data bank : data) {
                bankNames.add(String.format("%s(\u9650\u989d\uff1a\u5355\u7b14%s\uff0c\u5355\u65e5%s)", bank.bankName, bank.singleLimit, bank.singleDayLimit));
            }
        } else {
            hasSupportBanks = false;
        }
    }
}
