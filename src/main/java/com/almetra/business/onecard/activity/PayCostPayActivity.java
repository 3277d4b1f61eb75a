/*
 * Lets the user pay a fee, identified by expenseId and totalAmount, either through a bound bank
 * card's deduction or through Alipay. initViews asks the presenter for the bank list and the cost
 * state, and the presenter's callbacks fill the page and drive the next step. EventBus events from
 * other screens feed in a chosen card, a bank-list refresh, an entered SMS code and an Alipay H5
 * success. A card without a signed deduction contract first needs an SMS code to be requested,
 * entered in a popup and submitted with the stored verify token; after a successful submit,
 * payment runs with the identity card. selectedBank, sentBank, verifyToken and the two deduction
 * flags are shared by all these paths.
 */
package com.almetra.business.onecard.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.MaskUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.onecard.contract.PayCostContract;
import com.almetra.business.onecard.event.AliPayH5SuccessEvent;
import com.almetra.business.onecard.event.ChoseBankEvent;
import com.almetra.business.onecard.event.InputSmsCodeEvent;
import com.almetra.business.onecard.event.RefreshBankListEvent;
import com.almetra.business.onecard.model.AlipayOrderInfoBean;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.presenter.PayCostPayPresenter;
import com.almetra.business.onecard.view.RechargeVerifyCodeView;
import com.almetra.environment.AppEnvProxy;
import com.almetra.utils.DialogUtils;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.CustomPopupWindow;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.web.CommonWebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/onecard/pay_cost_pay")
public class PayCostPayActivity extends BaseViewSchoolActivity<PayCostContract.Presenter> implements PayCostContract.View {

    /**
     * Filled from the Intent extra by ARouter before super.onCreate; shown as "¥" plus this value
     * and passed unchanged to the presenter as the amount string.
     */
    @Autowired(name = "totalAmount")
    public String totalAmount;

    /**
     * Filled from the Intent extra; sent with every payment request and forwarded to the success
     * page.
     */
    @Autowired(name = "expenseId")
    public String expenseId;

    private ImageView bankIcon;
    private ImageView bankPayWay;
    private ImageView alipayPayWay;
    private TextView bankName;
    private TextView bankLimitTip;
    private TextView bankId;
    private TextView payAmount;
    private TextView payConfirm;
    private TextView supportWithholdBankTip;

    private CheckBox agreementCheckBox;
    private View agreementContainer;
    private RelativeLayout alipayContainer;
    /**
     * Built lazily on the first showVerifyPopup call and reused for every later code entry.
     */
    private PopupWindow popupWindow;
    private RechargeVerifyCodeView verifyCodeView;

    /**
     * Hands back a new PayCostPayPresenter on each call through createPresenter.
     */
    @Override
    public PayCostContract.Presenter getPresenter() {
        return createPresenter();
    }

    /**
     * Card shown on the page and used for payment; null until showBankList receives a non-empty
     * list or a ChoseBankEvent arrives.
     */
    private BankListResponse.Data selectedBank;
    /**
     * Card for which the last SMS code was sent successfully, set in showMessage. The pay button
     * compares it with selectedBank by reference to decide whether a new code is needed;
     * showCostResult clears it on errorCode 1.
     */
    private BankListResponse.Data sentBank;
    /**
     * Both flags are recomputed in showBank every time a card is shown.
     */
    private boolean supportsDeduct;
    private boolean deductContractSigned;
    /**
     * Toggled by the two pay-way taps; showCostStatus can set it to true by simulating the Alipay
     * tap.
     */
    private boolean useAlipay = false;
    /**
     * Set in showAlipayOrder and used to reload the order when an AliPayH5SuccessEvent arrives;
     * stays empty until an order has been created.
     */
    private String alipayOrderNo = "";
    /**
     * Token returned with a successful code request; submitted together with the entered SMS code.
     */
    private String verifyToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so totalAmount and expenseId are set before the
        // rest of creation runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_cost_pay;
    }

    @Override
    protected void initViews() {
        bindViews();
        setTitleText("支付");
        ((PayCostContract.Presenter) presenter).loadBankList();
        ((PayCostContract.Presenter) presenter).checkCostState("4");
        // Both requests run at once; the first callback to arrive (showBankList, showCostStatus or
        // showErrorMessage) dismisses the dialog.
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // While the code popup is open, back only closes it and the page stays.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Subscribe
    public void onRefreshBankList(RefreshBankListEvent event) {
        if (event.needRefresh) {
            ((PayCostContract.Presenter) presenter).loadBankList();
        }
    }

    @Subscribe
    public void onChoseBank(ChoseBankEvent event) {
        selectedBank = event.bank;
        showBank(event.bank);
    }

    @Subscribe
    public void onInputSmsCode(InputSmsCodeEvent event) {
        // The popup closes before the submit, and the progress dialog covers the wait for
        // showCostResult.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ((PayCostContract.Presenter) presenter).submitCostPassword(verifyToken, event.smsCode);
        progressDialog.show();
    }

    @Subscribe
    public void onAliPayH5Success(AliPayH5SuccessEvent event) {
        ((PayCostContract.Presenter) presenter).loadCostOrder(alipayOrderNo);
    }

    private void showBank(BankListResponse.Data bank) {
        // Every card view is refreshed from the given card, and the deduction flags follow it.
        bankIcon.setImageResource(bank.iconRes());
        bankName.setText(bank.bankName);
        bankId.setText(bank.cardNo);
        // Deduction counts as supported only when both singleLimitDeductPay and
        // singleDayLimitDeductPay are non-empty; either one null or "" disables it.
        supportsDeduct = !TextUtils.isEmpty(bank.singleLimitDeductPay) && !TextUtils.isEmpty(bank.singleDayLimitDeductPay);
        deductContractSigned = bank.hasDeductContract();
        // With deduction supported, a signed contract hides the agreement row and an unsigned one
        // shows it so the user can tick it; either way the limits tip replaces the
        // unsupported-card tip.
        if (supportsDeduct) {
            if (deductContractSigned) {
                TrackHelper.track("代扣支付-进入代扣支付页（已绑代扣卡）");
                agreementContainer.setVisibility(View.GONE);
            } else {
                TrackHelper.track("代扣支付-进入代扣支付页（已绑卡支持代扣）");
                agreementContainer.setVisibility(View.VISIBLE);
            }
            supportWithholdBankTip.setVisibility(View.GONE);
            bankLimitTip.setVisibility(View.VISIBLE);
            // Both limits go into the tip as given, e.g. "5000" and "20000" appear as the single
            // and daily amounts.
            bankLimitTip.setText(String.format("代扣限额：单笔%s，单日%s", bank.singleLimitDeductPay, bank.singleDayLimitDeductPay));
        } else {
            // Unsupported cards show only the hint to bind another card; the pay button later
            // stops with a toast for them.
            TrackHelper.track("代扣支付-进入代扣支付页（已绑卡不支持代扣）");
            supportWithholdBankTip.setVisibility(View.VISIBLE);
            agreementContainer.setVisibility(View.GONE);
            bankLimitTip.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        bankIcon = contentView.findViewById(R.id.bank_icon);
        bankPayWay = contentView.findViewById(R.id.bank_pay_way);
        alipayPayWay = contentView.findViewById(R.id.alipay_pay_way);
        bankName = contentView.findViewById(R.id.bank_name);
        bankLimitTip = contentView.findViewById(R.id.bank_limit_tip);
        bankId = contentView.findViewById(R.id.bank_id);
        payAmount = contentView.findViewById(R.id.pay_amount);
        // The amount is written once here from the injected value and is not updated later.
        payAmount.setText(String.format("¥%s", totalAmount));
        supportWithholdBankTip = contentView.findViewById(R.id.support_withhold_bank_tip);
        agreementCheckBox = contentView.findViewById(R.id.cb_checkbox);
        agreementContainer = contentView.findViewById(R.id.agreement_container);
        alipayContainer = contentView.findViewById(R.id.alipay_container);
        payConfirm = contentView.findViewById(R.id.pay_confirm);
        // Opens the bank chooser; the picked card returns through a ChoseBankEvent handled in
        // onChoseBank.
        contentView.findViewById(R.id.other_bank_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openChooseBank(false, true);
            }
        });

        // One verify-code view serves the whole page and becomes the content of the popup.
        verifyCodeView = RechargeVerifyCodeView.obtainFromContext(this);
        verifyCodeView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        verifyCodeView.getGetCode().setDetachedFlag(true);
        verifyCodeView.getGetCode().setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                progressDialog.show();
                ((PayCostContract.Presenter) presenter).requestCostPayCode(String.valueOf(selectedBank.id));
            }
        });
        bankPayWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pay-way tap sets the flag, swaps the two selection icons and relabels the
                // confirm button, so exactly one way looks chosen.
                useAlipay = false;
                bankPayWay.setImageResource(R.drawable.icon_group_chat_add_member_chose);
                alipayPayWay.setImageResource(R.drawable.icon_group_chat_add_member_normal);
                payConfirm.setText("银行卡支付");
            }
        });

        alipayPayWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useAlipay = true;
                bankPayWay.setImageResource(R.drawable.icon_group_chat_add_member_normal);
                alipayPayWay.setImageResource(R.drawable.icon_group_chat_add_member_chose);
                payConfirm.setText("支付宝支付");
            }
        });

        // 设置协议并部分可点击化
        TextView textView = contentView.findViewById(R.id.tv_bind_agreement);
        SpannableString string = new SpannableString(getResources().getString(R.string.bind_withhold_bank_agreement));
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PayCostPayActivity.this, CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(CommonWebViewActivity.KEY_TITLE, "付款授权服务协议");
                // The page URL is the current environment's base URL plus a fixed agreement path.
                bundle.putString(CommonWebViewActivity.KEY_URL,
                        AppEnvProxy.getInstance().getBaseUrl() +
                                "/fsc-mobile/pub/agreement/deductPay");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue_194f82));
                ds.setUnderlineText(false);
            }
        };
        // Covers characters 5 up to, but not including, 15 of the resource string; a string
        // shorter than 15 characters makes setSpan throw IndexOutOfBoundsException.
        string.setSpan(agreementSpan, 5, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setText(string);

        payConfirm.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The Alipay branch skips every card check. The card branch stops with a toast
                // when no card is chosen, the card has no deduction, or an unsigned card's
                // agreement is unticked. Example: unsigned card, box ticked, selectedBank ==
                // sentBank, so the popup opens again and the code sent earlier is reused.
                if (useAlipay) {
                    // 支付宝支付
                    ((PayCostContract.Presenter) presenter).createAlipayOrder(expenseId, totalAmount);
                } else {
                    if (selectedBank == null) {
                        ToastUtil.showToast("请选择银行卡");
                        return;
                    }
                    if (!supportsDeduct) {
                        ToastUtil.showToast("该银行卡不支持缴费代扣，请绑定其他代扣卡");
                        return;
                    }
                    // 判断同意代扣协议
                    if (!deductContractSigned && !agreementCheckBox.isChecked()) {
                        ToastUtil.showToast("请勾选同意代扣协议");
                        return;
                    }
                    // A signed contract needs no SMS step, so payment starts at once with the
                    // stored identity card.
                    if (deductContractSigned) {
                        progressDialog.show();
                        // 已签约 输入身份证 发起代扣支付
                        ((PayCostContract.Presenter) presenter).payCostByBankCard(String.valueOf(selectedBank.id), expenseId, totalAmount,
                                AccountManager.getIdentityCard());
                    } else if (selectedBank != sentBank) {
                        // 银行卡和上次发送都不一致，走弹框接口请求并弹框
                        progressDialog.show();
                        ((PayCostContract.Presenter) presenter).requestCostPayCode(String.valueOf(selectedBank.id));
                        // The tip is set before the request returns, using the masked mobile of
                        // the selected card.
                        verifyCodeView.setMobileTipString("短信验证码已发送至您的手机" + maskMobile(selectedBank.mobile));
                    } else {
                        showVerifyPopup();
                    }
                }
            }
        });
    }

    public PayCostContract.Presenter createPresenter() {
        return new PayCostPayPresenter();
    }

    @Override
    public void showBankList(List<BankListResponse.Data> bankList) {
        // The first card in the list is auto-selected; a null or empty list opens the bind-card
        // screen instead.
        progressDialog.dismiss();
        if (!CollectionUtils.isEmpty(bankList)) {
            selectedBank = bankList.get(0);
            showBank(selectedBank);
        } else {
            // 跳转到绑卡
            RouterManager.openBindBank(true);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Closes the progress dialog and shows the presenter's error text as a toast.
        progressDialog.dismiss();
        ToastUtil.showToast(message);
    }

    @Override
    public void showMessage(String message) {
        progressDialog.dismiss();
        verifyToken = message;
        sentBank = selectedBank;
        // Finishing before starting restarts the resend countdown from its beginning even when one
        // is already running.
        verifyCodeView.getGetCode().finishCountDown();
        verifyCodeView.getGetCode().startCountDown();
        // Clears any earlier entry before the popup opens.
        verifyCodeView.getVerificationCodeView().clear();
        showVerifyPopup();
        TrackHelper.track("代扣支付-已绑普通卡开通代扣发短信成功");
    }

    @Override
    public void showCostResult(boolean success, int errorCode, String message) {
        // On success the contract is marked locally ("1" plus the flag) so later taps pay
        // directly, and payment starts at once while the progress dialog stays up.
        if (success) {
            TrackHelper.track("代扣支付-已绑普通卡开通代扣成功");
            selectedBank.hasDeductContract = "1";
            deductContractSigned = true;
            ((PayCostContract.Presenter) presenter).payCostByBankCard(String.valueOf(selectedBank.id), expenseId, totalAmount,
                    AccountManager.getIdentityCard());
        } else {
            TrackHelper.track("代扣支付-已绑普通卡开通代扣失败");
            progressDialog.dismiss();
            // Only errorCode 1 forces a new code on the next tap; for other failures the sent code
            // and popup can be reused.
            if (errorCode == 1) {
                // 下次需重新发送验证码
                sentBank = null;
            }
            verifyCodeView.getVerificationCodeView().clear();
            DialogUtils.showMessageDialog(this, message);
        }
    }

    @Override
    public void showToast(String message) {
        progressDialog.dismiss();
        verifyCodeView.getVerificationCodeView().clear();
        ToastUtil.showToast(message);
        TrackHelper.track("代扣支付-已绑普通卡开通代扣发短信失败");
    }

    @Override
    public void showAlipayOrder(boolean success, AlipayOrderInfoBean bean, String errorMsg) {
        // An order page opens only when success is true and the bean is non-null; its order number
        // is kept for the later reload.
        if (success && bean != null) {
            alipayOrderNo = bean.orderNo;
            RouterManager.openAlipayWebView(bean.url, alipayOrderNo, expenseId);
        } else {
            ToastUtil.showToast(errorMsg);
        }
    }

    @Override
    public void setLoading(boolean payResult) {
        // true leads to the success page with this activity finished once navigation arrives;
        // false only shows a toast.
        if (payResult) {
            progressDialog.dismiss();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            RouterManager.openPayCostSuccess(this, expenseId, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        } else {
            ToastUtil.showToast("支付失败");
        }
    }

    @Override
    public void showCostStatus(boolean success, String status) {
        progressDialog.dismiss();
        // A null or empty status leaves the page unchanged. "1" shows Alipay and selects it
        // through the same click handler; any other value hides Alipay.
        if (!TextUtils.isEmpty(status)) {
            if ("1".equals(status)) {
                alipayContainer.setVisibility(View.VISIBLE);
                alipayPayWay.performClick();
            } else {
                alipayContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCostPrompt(boolean success, String msg) {
        if (success) {
            TrackHelper.track("代扣支付-发起代扣成功");
            RouterManager.openPayCostSuccess(this, expenseId, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        } else {
            TrackHelper.track("代扣支付-发起代扣失败");
            verifyCodeView.getVerificationCodeView().clear();
            progressDialog.dismiss();
            DialogUtils.showMessageDialog(this, msg);
        }
    }

    private void showVerifyPopup() {
        // A popup that is already showing is left alone, so repeated calls do not stack or re-dim
        // the window.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(verifyCodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity on every dismissal, undoing the 0.7 dim applied when
                    // the popup opens.
                    setWindowAlpha(1.0f);
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Consumes ACTION_DOWN outside the panel and ACTION_OUTSIDE events so outside touches
            // do not dismiss it; e.g. a down event at y = -20 returns true.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }

                    return false;
                }
            });
        }

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        verifyCodeView.getVerifyCodeView().requestFocus();
        // The keyboard is requested 80 ms later rather than at once, after the popup has been
        // placed on screen.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftkeyboardUtil.showSoftKeyboard(verifyCodeView.getVerifyCodeView());
            }
        }, 80L);
        setWindowAlpha(0.7f);
    }


    /**
     * Sets the whole activity window's alpha: 1.0 is opaque and 0.7 dims it behind the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Delegates to MaskUtils.mask with bounds 4 and 7; the result is appended to the SMS tip.
     */
    public String maskMobile(String mobile) {
        return MaskUtils.mask(mobile, 4, 7);
    }
}
