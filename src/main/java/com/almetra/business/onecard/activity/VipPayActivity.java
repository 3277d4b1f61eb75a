/*
 * Payment screen that buys an equity for totalAmount, either with a bound bank card confirmed by
 * an SMS code or through the Alipay SDK. Presenter requests start from click handlers and EventBus
 * events, and the presenter answers through the PayContract.View callbacks, which dismiss
 * progressDialog and move the flow on. Bank payment carries requestId and sentBank between steps:
 * sending an SMS stores both, an InputSmsCodeEvent pays against requestId, and a successful pay
 * starts polling checkPayState about once per second. Alipay runs the blocking PayTask.payV2 on a
 * background executor and hands the trade number back on the main thread.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.almetra.business.onecard.contract.PayContract;
import com.almetra.business.onecard.event.ChoseBankEvent;
import com.almetra.business.onecard.event.InputSmsCodeEvent;
import com.almetra.business.onecard.event.RefreshBankListEvent;
import com.almetra.business.onecard.model.AliPayResultInfoBean;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.presenter.VipPayPresenter;
import com.almetra.business.onecard.view.RechargeVerifyCodeView;
import com.almetra.utils.DialogUtils;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.CustomPopupWindow;
import com.almetra.widget.SaveClickListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/onecard/vip_pay")
public class VipPayActivity extends BaseViewSchoolActivity<PayContract.Presenter> implements PayContract.View {

    /**
     * Injected from the Intent extra in onCreate; shown as the amount and passed unchanged as a
     * string to each payment call.
     */
    @Autowired(name = "totalAmount")
    public String totalAmount;
    /**
     * Injected from the Intent; sent with the Alipay order request and with the signed-card
     * payment.
     */
    @Autowired(name = "equityId")
    public String equityId;

    private ImageView bankIcon;
    private ImageView bankPayWay;
    private ImageView alipayPayWay;
    private TextView bankName;
    private TextView bankLimitTip;
    private TextView bankId;
    private RechargeVerifyCodeView verifyCodeView;
    /**
     * Card the next bank payment uses; set to the first card when the list loads and replaced by a
     * ChoseBankEvent.
     */
    private BankListResponse.Data selectedBank;
    private TextView payAmount;
    private TextView payConfirm;
    private PopupWindow popupWindow;
    /**
     * Request id returned when an SMS code is sent; empty until then and cleared when a payment
     * fails with status 4. It ties the SMS code, the signed-card payment and status polling
     * together.
     */
    private String requestId = "";
    /**
     * Passed unchanged as the payType argument of every payByBankCard call.
     */
    private String payType = "6";
    /**
     * False selects bank-card payment, the default; the two pay-way icons toggle it.
     */
    private boolean useAlipay = false;

    /**
     * Card the current SMS code was sent for. Compared by reference with selectedBank, so picking
     * another card or reloading the list forces a new code; null until the first send.
     */
    private BankListResponse.Data sentBank;
    /**
     * Alipay trade number from the last SDK result, used to request the pay code; keeps its
     * previous value when a result carries none.
     */
    private String outTradeNo = "";

    /**
     * Count of delayed status rechecks for the current payment; reset on each successful pay
     * response and capped at 6.
     */
    private int retryCount;

    /**
     * One background thread for the blocking Alipay call, so payments run one at a time off the
     * main thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private RelativeLayout alipayContainer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        // Views are looked up before the loads start because showBankList writes into them; the
        // progress dialog is dismissed by showBankList or showErrorMessage.
        setupViews();
        setTitleText("支付");
        ((PayContract.Presenter) presenter).loadBankList();
        ((PayContract.Presenter) presenter).loadPayOrder(IndexFragment.pageTag);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // An open SMS popup takes the back press first, so one press closes the popup and a second
        // leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate so totalAmount and equityId are set before
        // anything the base class runs from onCreate.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true)
                .init();
        // Stays registered until onDestroy; bank choice, list refresh and the SMS code all arrive
        // here as events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the executor from taking new Alipay tasks; a payV2 call already running is not
        // interrupted.
        executor.shutdown();
    }

    @Subscribe
    public void onChoseBank(ChoseBankEvent event) {
        // A different card object here no longer matches sentBank, so the next confirm sends a
        // fresh SMS code.
        selectedBank = event.bank;
        showBank(event.bank);
    }

    @Subscribe
    public void onRefreshBankList(RefreshBankListEvent event) {
        // needRefresh reloads the cards, which also reselects the first one; otherwise the screen
        // closes.
        if (event.needRefresh) {
            ((PayContract.Presenter) presenter).loadBankList();
        } else {
            finish();
        }
    }

    @Subscribe
    public void onInputSmsCode(InputSmsCodeEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Pays with the event's code against the requestId stored by showMessage, sending the
        // account's identity card number along.
        String idCard = AccountManager.getIdentityCard();
        ((PayContract.Presenter) presenter).payWithSignedCard(requestId, equityId, event.smsCode, totalAmount, idCard);
        progressDialog.show();
    }

    private void showBank(BankListResponse.Data bank) {
        bankIcon.setImageResource(bank.iconRes());
        bankName.setText(bank.bankName);
        bankId.setText(bank.cardNo);
        // Example: limits "5000" and "20000" give 限额：单笔5000，单日20000.
        bankLimitTip.setText(String.format("限额：单笔%s，单日%s", bank.singleLimitQuickPay, bank.singleDayLimitQuickPay));
    }

    private void setupViews() {
        bankIcon = (ImageView) contentView.findViewById(R.id.bank_icon);
        bankPayWay = (ImageView) contentView.findViewById(R.id.bank_pay_way);
        alipayPayWay = (ImageView) contentView.findViewById(R.id.alipay_pay_way);
        bankName = (TextView) contentView.findViewById(R.id.bank_name);
        bankLimitTip = (TextView) contentView.findViewById(R.id.bank_limit_tip);
        alipayContainer = (RelativeLayout) contentView.findViewById(R.id.alipay_container);

        bankId = (TextView) contentView.findViewById(R.id.bank_id);
        payAmount = (TextView) contentView.findViewById(R.id.pay_amount);
        // Example: totalAmount "99.00" shows as ¥99.00.
        payAmount.setText(String.format("¥%s", totalAmount));
        payConfirm = (TextView) contentView.findViewById(R.id.pay_confirm);
        contentView.findViewById(R.id.other_bank_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card picked on the list screen comes back through onChoseBank as a
                // ChoseBankEvent.
                RouterManager.openBankList(false);
            }
        });
        bankPayWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag, icons and button text change; payment starts from payConfirm.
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

        // One code view is built up front and reused by the popup every time it opens.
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
        // Resend button: asks for a new SMS for the current card with the existing requestId; a
        // reply through showMessage stores the new id and restarts the countdown.
        verifyCodeView.getGetCode().setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                progressDialog.show();
                ((PayContract.Presenter) presenter).payByBankCard(totalAmount, payType, String.valueOf(selectedBank.id), requestId);
            }
        });

        payConfirm.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(final View v) {
                // Alipay path: requests an order for equityId and totalAmount, handled in
                // showPayStatus.
                if (useAlipay) {
                    ((PayContract.Presenter) presenter).submitPayPassword(equityId, totalAmount);
                } else {
                    if (selectedBank == null) {
                        ToastUtil.showToast("请选择银行卡");
                        return;
                    }
                    // 换卡后需重新获取验证码
                    if (selectedBank != sentBank) {
                        // sentBank is null before the first send, so the first confirm always
                        // sends a code; the popup opens only once the send is answered in
                        // showMessage.
                        progressDialog.show();
                        ((PayContract.Presenter) presenter).payByBankCard(totalAmount, payType, String.valueOf(selectedBank.id), requestId);
                        // The tip is set now, before the reply, with the card's phone number
                        // masked.
                        verifyCodeView.setMobileTipString("短信验证码已发送至您的手机" + maskPhone(selectedBank.mobile));
                    } else {
                        // Same card and a code already sent: reopen the popup without sending
                        // again.
                        showVerifyPopup();
                    }
                }
            }
        });
    }

    @Override
    public PayContract.Presenter getPresenter() {
        // Returns a new VipPayPresenter on each call.
        return newPresenter();
    }


    public PayContract.Presenter newPresenter() {
        return new VipPayPresenter();
    }

    @Override
    public void showBankList(List<BankListResponse.Data> data) {
        progressDialog.dismiss();
        // The first card is preselected on every load, replacing any earlier choice; with no cards
        // the bind-card screen opens instead.
        if (!CollectionUtils.isEmpty(data)) {
            selectedBank = data.get(0);
            showBank(selectedBank);
        } else {
            RouterManager.openBindBank(true);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        progressDialog.dismiss();
        ToastUtil.showToast(message);
    }

    @Override
    public void showMessage(String biz) {
        progressDialog.dismiss();
        // biz becomes the request id for this SMS; storing sentBank with it lets later confirms
        // for the same card skip resending.
        requestId = biz;
        sentBank = selectedBank;
        // finishCountDown before startCountDown restarts the timer even if one is still running,
        // and clearing the cells drops any old code.
        verifyCodeView.getGetCode().finishCountDown();
        verifyCodeView.getGetCode().startCountDown();
        verifyCodeView.getVerificationCodeView().clear();
        showVerifyPopup();
    }

    @Override
    public void showToast(String message) {
        progressDialog.dismiss();
        // Clears the entered code so a rejected code must be typed again.
        verifyCodeView.getVerificationCodeView().clear();
        ToastUtil.showToast(message);
    }

    @Override
    public void showPayResult(boolean success, int requestStatus, String message) {
        if (success) {
            // A successful pay response starts a fresh polling round: the counter goes back to 0
            // and the first status check runs at once.
            retryCount = 0;
            ((PayContract.Presenter) presenter).checkPayState(requestId);
        } else {
            TrackHelper.track("权益-购买权益直接返回失败");

            // Status 4 drops requestId and sentBank, so the next confirm sends a new SMS instead
            // of reopening the popup for the old request.
            if (requestStatus == 4) {
                requestId = "";
                sentBank = null;
            }
            verifyCodeView.getVerificationCodeView().clear();
            progressDialog.dismiss();
            DialogUtils.showMessageDialog(this, message);
        }
    }

    @Override
    public void showPayStatus(boolean success, final String orderInfo) {
        if (success) {
            // 非阻塞调用，执行完成后切回主线程处理结果
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends and returns a result map that
                    // PayResult wraps; true is its show-loading flag.
                    Map<String, String> result = new PayTask(VipPayActivity.this).payV2(orderInfo, true);
                    final com.almetra.alipay.PayResult payResult = new PayResult(result);
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String resultInfo = payResult.getResult();
                            // The result text is JSON; out_trade_no is read from
                            // alipay_trade_app_pay_response when present, otherwise outTradeNo
                            // keeps its old value.
                            if (!TextUtil.isEmptyOrNull(resultInfo)) {
                                Gson gson = new Gson();
                                AliPayResultInfoBean resultInfoBean = gson.fromJson(resultInfo, AliPayResultInfoBean.class);
                                if (resultInfoBean != null && resultInfoBean.alipay_trade_app_pay_response != null) {
                                    outTradeNo = resultInfoBean.alipay_trade_app_pay_response.out_trade_no;
                                }
                            }
                            // TextUtils.equals is null-safe, so a missing status counts as not
                            // paid and only the result text is shown.
                            String resultStatus = payResult.getResultStatus();
                            // resultStatus 为“9000”时视为支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                ((PayContract.Presenter) presenter).requestPayCode(outTradeNo);
                            } else {
                                // 其他状态提示返回的结果信息
                                ToastUtil.showToast(resultInfo);
                            }
                        }
                    });
                }
            });
        } else {
            // On failure orderInfo carries the message to show.
            ToastUtil.showToast(orderInfo);
        }
    }

    @Override
    public void setLoading(boolean showLoading) {
        // true means the payment went through: the popup closes and the success screen opens,
        // finishing this activity once it has arrived.
        if (showLoading) {
            progressDialog.hide();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            RouterManager.openPayVipSuccess(this, new NavCallback() {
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
    public void showPayPrompt(boolean show, String isShowAlipayStr) {
        // Only a non-empty flag changes anything: "1" shows the Alipay option, any other value
        // hides it, and empty or null leaves it as it is.
        if (!TextUtils.isEmpty(isShowAlipayStr)) {
            if ("1".equals(isShowAlipayStr)) {
                alipayContainer.setVisibility(View.VISIBLE);
            } else {
                alipayContainer.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void showPayFailure(final int type, String message) {
        // type picks the handling of a polled result: 1 shows a failure dialog, 2 is success, -1
        // and 0 mean no result yet, anything else shows a dialog that closes the screen.
        switch (type) {
            case 1:
                TrackHelper.track("权益-购买权益轮询失败");
                progressDialog.hide();
                DialogUtils.showConfirmDialog(this, message, new NormalDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
                break;
            case 2:
                TrackHelper.track("权益-购买权益成功");
                progressDialog.hide();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                RouterManager.openPayVipSuccess(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                break;
            case -1:
            case 0:
                // 暂无结果时每秒重新查询一次，最多6次
                if (retryCount < 6) {
                    // Example: if every check returns 0, the first check runs at once, six more
                    // follow one second apart, and the seventh 0 reaches the else branch after
                    // about 6 seconds.
                    retryCount++;
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((PayContract.Presenter) presenter).checkPayState(requestId);
                        }
                    }, 1000);
                } else {
                    // 重试用尽后提示订单处理中，请稍后查看
                    TrackHelper.track("权益-购买权益轮询无结果");
                    progressDialog.hide();
                    // Not cancelable, so the user must confirm, which closes the screen.
                    new NormalDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("订单努力处理中，支付成功我们将发送短信告知，请稍后检查~")
                            .setOnConfirmListener(new NormalDialog.onConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                }
                break;
            default:
                progressDialog.hide();
                DialogUtils.showConfirmDialog(this, message, new NormalDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
                break;
        }
    }

    private void showVerifyPopup() {
        // Already showing: nothing to do, so repeated sends do not stack popups.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Built once and kept; later calls only show it again.
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(verifyCodeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, whatever its cause, restores full window opacity and hides
                    // the keyboard.
                    setWindowAlpha(1.0f);
                    SoftkeyboardUtil.hideSoftKeyboard(VipPayActivity.this);
                }
            });
            popupWindow.setOutsideTouchable(true);
            // Focusable so the code field in the popup receives keyboard input.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Consumes ACTION_DOWN outside the popup's bounds (for example x = -5) and
            // ACTION_OUTSIDE, so tapping outside does not dismiss it; the close button, the back
            // key or an entered code close it instead.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v
                            .getHeight()))) {
                        return true;
                    }
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE;
                }
            });
        }

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        verifyCodeView.getVerifyCodeView().requestFocus();
        // The keyboard is requested 80 ms later, after the popup is shown and its field has focus.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftkeyboardUtil.showSoftKeyboard(verifyCodeView.getVerifyCodeView());
            }
        }, 80);
        // Dims the activity to 70% opacity behind the popup; the dismiss listener resets it.
        setWindowAlpha(0.7f);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    public String maskPhone(String origin) {
        // Used for the phone number in the SMS tip.
        return MaskUtils.mask(origin, 4, 7);
    }
}
