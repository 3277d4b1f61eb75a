/*
 * Runs the one-card top-up screen, where the user picks one of four fixed amounts and pays by bank
 * card with an SMS code or by Alipay. On the bank path, confirm asks the presenter for an SMS
 * token. The code then arrives as an InputSmsCodeEvent and is submitted, and the result is
 * re-checked on a one-second timer until it succeeds, fails or stays pending. On the Alipay path,
 * the presenter returns an order string, PayTask pays it on a single background thread, and the
 * order number is confirmed on the main thread. The amount, mode and card behind the current token
 * are remembered, so confirming again with the same choices reopens the code popup without sending
 * another SMS.
 */
package com.almetra.business.onecard.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alipay.sdk.app.PayTask;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.MaskUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.basic.framework.util.TextUtil;
import com.basic.framework.widget.NormalDialog;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.alipay.PayResult;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.onecard.contract.RechargeContract;
import com.almetra.business.onecard.event.ChoseBankEvent;
import com.almetra.business.onecard.event.InputSmsCodeEvent;
import com.almetra.business.onecard.event.RefreshBankListEvent;
import com.almetra.business.onecard.model.AliPayResultInfoBean;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.presenter.RechargePresenter;
import com.almetra.business.onecard.view.RechargeVerifyCodeView;
import com.almetra.utils.DialogUtils;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.CustomPopupWindow;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.TimeCountTextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/onecard/recharge")
public class RechargeActivity extends BaseViewSchoolActivity<RechargeContract.Presenter> implements RechargeContract.View {
    /**
     * Countdown button class; the popup's own resend button (from verifyCodeView) is the one this
     * activity drives.
     */
    private TimeCountTextView getCodeButton;
    private TextView rechargeConfirm;
    private TextView money100;
    private TextView money200;
    private TextView money500;
    private TextView money1000;

    private ImageView bankPayWayIcon;
    private ImageView alipayPayWayIcon;
    /**
     * False selects the bank-card path, so bank card is the default until the Alipay icon is
     * tapped.
     */
    private boolean useAlipay = false;
    private RelativeLayout alipayContainer;
    /**
     * Filled with out_trade_no from the Alipay result JSON; if that JSON is missing or lacks the
     * response object, the previous value is sent to loadRechargeOrder.
     */
    private String alipayOrderNo = "";
    /**
     * PayTask.payV2 blocks while the Alipay UI runs, so it is run here instead of on the main
     * thread; shut down in onDestroy.
     */
    private ExecutorService payExecutor = Executors.newSingleThreadExecutor();

    /**
     * One of 100, 200, 500 or 1000, set only by selectAmount; it stays 0 until a button is
     * pressed, but confirm checks selectedMoneyView instead.
     */
    private int amount;
    private int rechargeMode;
    private int pendingAmount;
    /**
     * Token from a successful SMS request; cleared before every new request and after a state 4
     * failure, then sent with the SMS code and used for every state check.
     */
    private String verifyToken;
    /**
     * Null until the bank list loads or a ChoseBankEvent arrives; the bank path refuses to
     * continue while it is null.
     */
    private BankListResponse.Data selectedBank;
    /**
     * The highlighted amount button; null means no amount has been chosen.
     */
    private TextView selectedMoneyView;
    private RechargeVerifyCodeView verifyCodeView;
    private PopupWindow verifyPopup;

    /**
     * lastAmount, lastRechargeMode and lastBank record the choices behind the current verifyToken;
     * lastBank is compared by reference, so a different card object counts as a change.
     */
    private int lastAmount;
    private int lastRechargeMode;
    private BankListResponse.Data lastBank;
    /**
     * Number of delayed re-checks done for the current recharge; reset to 0 when a submit
     * succeeds.
     */
    private int pollCount;

    private ImageView bankIcon;
    private TextView bankName;
    private TextView bankCardNo;
    private TextView bankLimitTip;

    @Override
    public RechargeContract.Presenter getPresenter() {
        return createRechargePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the bank choice, bank list refresh and SMS code events handled below;
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown lets a payment already running finish but accepts no new tasks.
        payExecutor.shutdown();
    }

    @Override
    protected void initViews() {
        bankIcon = contentView.findViewById(R.id.bank_icon);
        bankPayWayIcon = contentView.findViewById(R.id.bank_pay_way);
        alipayPayWayIcon = contentView.findViewById(R.id.alipay_pay_way);
        bankName = contentView.findViewById(R.id.bank_name);
        bankLimitTip = contentView.findViewById(R.id.bank_limit_tip);
        alipayContainer = contentView.findViewById(R.id.alipay_container);
        bankCardNo = contentView.findViewById(R.id.bank_id);
        money100 = contentView.findViewById(R.id.money_100);
        money200 = contentView.findViewById(R.id.money_200);
        money500 = contentView.findViewById(R.id.money_500);
        money1000 = contentView.findViewById(R.id.money_1000);

        // All four amount handlers follow the same steps: restore the previous button to
        // unselected grey text, mark this one selected with white text, then record the amount.
        money100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMoneyView != null) {
                    selectedMoneyView.setSelected(false);
                    selectedMoneyView.setTextColor(getResources().getColor(R.color.text_999999));
                }
                view.setSelected(true);
                selectedMoneyView = money100;
                selectedMoneyView.setTextColor(getResources().getColor(R.color.white));

                selectAmount(100);

            }
        });
        money200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMoneyView != null) {
                    selectedMoneyView.setSelected(false);
                    selectedMoneyView.setTextColor(getResources().getColor(R.color.text_999999));
                }
                view.setSelected(true);
                selectedMoneyView = money200;
                selectedMoneyView.setTextColor(getResources().getColor(R.color.white));
                selectAmount(200);
            }
        });
        money500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMoneyView != null) {
                    selectedMoneyView.setSelected(false);
                    selectedMoneyView.setTextColor(getResources().getColor(R.color.text_999999));
                }
                view.setSelected(true);
                selectedMoneyView = money500;
                selectedMoneyView.setTextColor(getResources().getColor(R.color.white));
                selectAmount(500);
            }
        });
        money1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMoneyView != null) {
                    selectedMoneyView.setSelected(false);
                    selectedMoneyView.setTextColor(getResources().getColor(R.color.text_999999));
                }
                view.setSelected(true);
                selectedMoneyView = money1000;
                selectedMoneyView.setTextColor(getResources().getColor(R.color.white));

                selectAmount(1000);
            }
        });

        // The two pay-way icons only swap their checked images and flip useAlipay; no request is
        // made until confirm.
        bankPayWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useAlipay = false;
                bankPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_chose);
                alipayPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_normal);
            }
        });

        alipayPayWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useAlipay = true;
                bankPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_normal);
                alipayPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_chose);
            }
        });

        rechargeConfirm = contentView.findViewById(R.id.recharge_confirm);

        // The bank list page reports the choice back through ChoseBankEvent, handled in
        // onChoseBank.
        contentView.findViewById(R.id.other_bank_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackHelper.track("一卡通-进入银行卡选择页面");
                RouterManager.openBankList(false);
            }
        });

        // One code view is built here and reused by the popup for every later SMS request.
        verifyCodeView = RechargeVerifyCodeView.obtainFromContext(this);
        verifyCodeView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyPopup != null) {
                    verifyPopup.dismiss();
                }
            }
        });

        verifyCodeView.getGetCode().setDetachedFlag(true);

        // Resend button inside the popup; it sends the same request as the confirm button but
        // leaves the mobile tip as already set.
        verifyCodeView.getGetCode().setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                progressDialog.show();
                verifyToken = "";
                ((RechargeContract.Presenter) presenter).submitRecharge(String.valueOf(amount), String.valueOf(rechargeMode), String.valueOf(selectedBank.id));
            }
        });

        // Confirm needs an amount first; Alipay then needs nothing else, while the bank path also
        // needs a card.
        rechargeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoneyView == null) {
                    ToastUtil.showToast("请选择充值金额");

                } else {

                    if (useAlipay) {
                        ((RechargeContract.Presenter) presenter).requestRechargeCode(String.valueOf(amount));
                    } else {
                        if (selectedBank == null) {
                            ToastUtil.showToast("请选择银行卡");
                        } else {
                            // Example: confirm 200 with card A, receive a token, close the popup,
                            // confirm 200 with card A again, and the popup reopens with no new
                            // SMS; picking 500 instead sends a new request.
                            if (amount == lastAmount && rechargeMode == lastRechargeMode && selectedBank == lastBank) {
                                showVerifyPopup(false);
                            } else {
                                progressDialog.show();
                                verifyToken = "";
                                ((RechargeContract.Presenter) presenter).submitRecharge(String.valueOf(amount), String.valueOf(rechargeMode), String.valueOf(selectedBank.id));
                                // Set before the response arrives so the popup opened by
                                // showMessage already shows the masked number.
                                verifyCodeView.setMobileTipString("短信验证码已发送至您的手机" + maskMobile(selectedBank.mobile));
                            }

                        }
                    }
                }
            }
        });
        setTitleText("充值");
        ((RechargeContract.Presenter) presenter).loadBankList();
        ((RechargeContract.Presenter) presenter).loadRechargeRate(IndexFragment.pageTag);
        // Stays up until showBankList or showErrorMessage dismisses it.
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open code popup first; only a second press leaves the screen.
        if (verifyPopup != null && verifyPopup.isShowing()) {
            verifyPopup.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    @Subscribe
    public void onChoseBank(ChoseBankEvent choseBankEvent) {
        // Replaces the selected card; because lastBank is compared by reference, the next confirm
        // then requests a new SMS.
        selectedBank = choseBankEvent.bank;
        showBank(choseBankEvent.bank);
    }

    @Subscribe
    public void onRefreshBankList(RefreshBankListEvent event) {
        // Reloads the list only when the event asks; showBankList then selects the first card
        // again, dropping any earlier choice.
        if (event.needRefresh) {
            ((RechargeContract.Presenter) presenter).loadBankList();
        }
    }

    @Subscribe
    public void onInputSmsCode(InputSmsCodeEvent event) {
        // The popup is closed before submitting so the progress dialog is not hidden behind it.
        if (verifyPopup != null && verifyPopup.isShowing()) {
            verifyPopup.dismiss();
        }
        // The identity card from AccountManager is sent along with the token, code, amount and
        // mode; the outcome comes back in showRechargeResult.
        String identityCard = AccountManager.getIdentityCard();
        ((RechargeContract.Presenter) presenter).rechargeByBankCard(verifyToken, event.smsCode, String.valueOf(amount), String.valueOf(rechargeMode), identityCard);
        progressDialog.show();
    }

    public RechargeContract.Presenter createRechargePresenter() {
        return new RechargePresenter();
    }

    private void showBank(BankListResponse.Data bank) {
        bankIcon.setImageResource(bank.iconRes());
        bankName.setText(bank.bankName);
        bankCardNo.setText(bank.cardNo);

        // Shows the single-payment and single-day quick-pay limits as the card data supplies them.
        bankLimitTip.setText(String.format("限额：单笔%s，单日%s", bank.singleLimitQuickPay, bank.singleDayLimitQuickPay));
    }

    @Override
    public void showBankList(List<BankListResponse.Data> data) {
        progressDialog.dismiss();
        // A non-empty list selects its first card; an empty list routes straight to the bind-card
        // page.
        if (!CollectionUtils.isEmpty(data)) {
            selectedBank = data.get(0);
            showBank(selectedBank);
        } else {
            RouterManager.openBindBank(true);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        ToastUtil.showToast(message);
        progressDialog.dismiss();
    }

    /**
     * Called with the SMS token once the code is sent; it records the choices used so confirm can
     * detect a repeat.
     */
    @Override
    public void showMessage(String token) {
        TrackHelper.track("一卡通-发送充值验证码成功");
        progressDialog.dismiss();
        verifyToken = token;
        lastAmount = amount;
        lastRechargeMode = rechargeMode;
        lastBank = selectedBank;

        // Finishing before starting restarts the countdown from the beginning even if a previous
        // countdown is still running.
        verifyCodeView.getGetCode().finishCountDown();
        verifyCodeView.getGetCode().startCountDown();
        verifyCodeView.getVerificationCodeView().clear();
        showVerifyPopup(true);
    }

    /**
     * Called when sending the code fails; no token or last-choice fields change, so the next
     * confirm tries again.
     */
    @Override
    public void showToast(String message) {
        TrackHelper.track("一卡通-发送充值验证码失败");
        progressDialog.dismiss();
        verifyCodeView.getVerificationCodeView().clear();
        ToastUtil.showToast(message);
    }

    @Override
    public void showRechargeResult(boolean success, int state, String msg) {
        // A successful submit starts state polling with a fresh counter; results arrive in
        // showRechargeFailure.
        if (success) {
            pollCount = 0;
            ((RechargeContract.Presenter) presenter).checkRechargeState(verifyToken);
        } else {
            TrackHelper.track("一卡通-充值直接返回失败");
            // State 4 also clears the token and lastBank, so the next confirm requests a new SMS
            // even with unchanged choices.
            if (state == 4) {
                verifyToken = "";
                lastBank = null;
            }
            verifyCodeView.getVerificationCodeView().clear();
            progressDialog.dismiss();
            DialogUtils.showMessageDialog(this, msg);
        }
    }

    @Override
    public void showRechargeFailure(int state, String msg) {
        // States 0 and -1 mean still pending; 1 is a failure, 2 is success, and any other state
        // shows the message; every dialog here finishes the activity on confirm.
        switch (state) {
            case 0:
            case -1:
                // poll the recharge state up to six more times, one second apart
                if (pollCount < 6) {
                    pollCount++;
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((RechargeContract.Presenter) presenter).checkRechargeState(verifyToken);
                        }
                    }, 1000);
                } else {
                    TrackHelper.track("一卡通-充值轮询无结果");
                    progressDialog.hide();
                    new NormalDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("订单努力处理中，充值成功我们将发送短信告知，请稍后检查~")
                            .setOnConfirmListener(new NormalDialog.onConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    finish();
                                }
                            }).create().show();
                }
                break;
            case 1:
                TrackHelper.track("一卡通-充值轮询失败");
                progressDialog.hide();
                DialogUtils.showConfirmDialog(this, msg, new NormalDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
                break;
            case 2:
                TrackHelper.track("一卡通-充值成功");
                progressDialog.hide();

                if (verifyPopup != null && verifyPopup.isShowing()) {
                    verifyPopup.dismiss();
                }
                // The activity finishes only when the success page has arrived, so it stays
                // visible if navigation does not complete.
                RouterManager.openRechargeSuccess(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                break;
            default:
                progressDialog.hide();
                DialogUtils.showConfirmDialog(this, msg, new NormalDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void showRechargeStatus(boolean success, final String msg) {
        // On success msg is the Alipay order string passed to payV2, which shows a loading view
        // because its second argument is true.
        if (success) {
            payExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    Map<String, String> result = alipay.payV2(msg, true);
                    final PayResult payResult = new PayResult(result);

                    // PayTask returns on the executor thread, so parsing, toasts and presenter
                    // calls are posted back to the main thread.
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            String resultInfo = payResult.getResult();
                            if (!TextUtil.isEmptyOrNull(resultInfo)) {
                                Gson gson = new Gson();
                                AliPayResultInfoBean resultInfoBean = gson.fromJson(resultInfo, AliPayResultInfoBean.class);
                                if (resultInfoBean != null && resultInfoBean.alipay_trade_app_pay_response != null) {
                                    alipayOrderNo = resultInfoBean.alipay_trade_app_pay_response.out_trade_no;
                                }
                            }

                            String resultStatus = payResult.getResultStatus();
                            // Only status 9000 leads to confirming the order with the server; any
                            // other status shows the raw result text as a toast.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                ((RechargeContract.Presenter) presenter).loadRechargeOrder(alipayOrderNo);
                            } else {
                                ToastUtil.showToast(resultInfo);
                            }
                        }
                    });
                }
            });
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void setLoading(boolean success) {
        // Success ends like recharge state 2, closing the popup and opening the success page
        // before finishing; failure shows only a toast.
        if (success) {
            progressDialog.hide();

            if (verifyPopup != null && verifyPopup.isShowing()) {
                verifyPopup.dismiss();
            }
            RouterManager.openRechargeSuccess(this, new NavCallback() {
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
    public void showRechargePrompt(boolean success, String msg) {
        // A message of "1" shows the Alipay option and any other non-empty message hides it; an
        // empty message leaves the current visibility alone.
        if (!TextUtils.isEmpty(msg)) {
            if ("1".equals(msg)) {
                alipayContainer.setVisibility(View.VISIBLE);
            } else {
                alipayContainer.setVisibility(View.GONE);
            }
        }
    }

    private void selectAmount(int amount) {
        // Every amount choice resets the mode to 0, so rechargeMode never holds any other value.
        this.rechargeMode = 0;
        this.amount = amount;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recharge;
    }

    private void showVerifyPopup(boolean immediate) {
        // A showing popup is left alone; otherwise it is built once and reused on later calls.
        if (verifyPopup != null && verifyPopup.isShowing()) {
            return;
        }
        if (verifyPopup == null) {
            verifyPopup = new CustomPopupWindow(verifyCodeView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            verifyPopup.setAnimationStyle(R.style.PopupWindow);
            verifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
            verifyPopup.setOutsideTouchable(true);
            verifyPopup.setFocusable(true);
            verifyPopup.setBackgroundDrawable(new ColorDrawable());
            verifyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Touches outside the popup bounds are consumed, so the outside tap that
            // setOutsideTouchable would treat as dismiss does nothing; the popup closes only
            // through its close button, back, or code entry.
            verifyPopup.setTouchInterceptor(new View.OnTouchListener() {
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
        verifyPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        verifyCodeView.getVerifyCodeView().requestFocus();

        // The keyboard request is posted 80 ms later rather than made directly after
        // showAtLocation, once the new popup has had a chance to take focus.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftkeyboardUtil.showSoftKeyboard(verifyCodeView.getVerifyCodeView());
            }
        }, 80);

        // Dims the activity behind the popup; the dismiss listener restores alpha 1 however the
        // popup closes.
        setWindowAlpha(0.7f);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public String maskMobile(String mobile) {
        // Used only for the SMS tip, so the full number is not shown on screen.
        return MaskUtils.mask(mobile, 4, 7);
    }
}
