/*
 * Runs a checkout screen that pays totalAmount for commodityId either by a saved bank card
 * confirmed with an SMS code or through the Alipay SDK, with PayPresenter making the requests and
 * answering through the PayContract.View callbacks. For a card, the confirm button calls
 * payByBankCard, showMessage stores the returned string as the SMS token and opens the code popup,
 * the typed code arrives as an InputSmsCodeEvent and goes to payWithSignedCard, and showPayResult
 * then starts checkPayState polling that showPayFailure repeats or ends. For Alipay,
 * submitPayPassword is answered by showPayStatus, which runs PayTask on a single worker thread and
 * passes the trade number to requestPayCode, while setLoading(true) opens the success page. Bank
 * choice and list refreshes arrive over EventBus, registered from onCreate to onDestroy.
 */
package com.almetra.business.onecard.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.almetra.business.onecard.presenter.PayPresenter;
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

/**
 * Reached through the "/onecard/payment" route; the caller supplies totalAmount and commodityId as
 * string extras, which the two injected fields below receive.
 */
@Route(path = "/onecard/payment")
public class PayActivity extends BaseViewSchoolActivity<PayContract.Presenter> implements PayContract.View {

    private ImageView bankIconView;
    private ImageView bankPayWayIcon;
    private ImageView alipayPayWayIcon;
    private TextView bankNameView;
    private TextView bankLimitTipView;
    private TextView bankCardNoView;
    private TextView payAmountView;
    private TextView payConfirmButton;
    private PopupWindow popupWindow;
    private RechargeVerifyCodeView verifyCodeView;
    /**
     * Card that the next bank-card request uses; it is null until showBankList picks the first
     * entry or a ChoseBankEvent arrives, and the confirm button refuses to proceed while it is
     * null.
     */
    private BankListResponse.Data selectedBank;
    private RelativeLayout alipayContainer;
    /**
     * Card for which showMessage last stored an SMS token; the confirm button compares it by
     * reference with selectedBank, so a Data object from a reloaded list counts as a new card
     * unless it is the very same instance.
     */
    private BankListResponse.Data lastSelectedBank;
    /**
     * Empty until showMessage stores the presenter's string here; it is then passed to
     * payByBankCard, payWithSignedCard and checkPayState, and is reset to empty on failure code 4.
     */
    private String smsToken = "";
    @Autowired(name = "totalAmount")
    public String totalAmount;
    @Autowired(name = "commodityId")
    public String commodityId;
    /**
     * Sent unchanged with every payByBankCard request; nothing in this class changes it.
     */
    private String payType = "3";
    /**
     * False by default, so the confirm button takes the bank-card path until the Alipay icon is
     * tapped.
     */
    private boolean alipaySelected = false;
    /**
     * Keeps the last out_trade_no parsed from an Alipay result; if a later result cannot be
     * parsed, the previous value (initially empty) is what requestPayCode receives.
     */
    private String outTradeNo = "";
    /**
     * One worker thread, so the blocking Alipay calls run off the main thread and one at a time;
     * it is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Counts re-polls after showPayResult succeeds; showPayFailure stops re-polling once it
     * reaches 6.
     */
    private int pollCount;


    @Override
    public PayContract.Presenter getPresenter() {
        // Builds a fresh PayPresenter on every call instead of caching one.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before the base onCreate so that totalAmount and commodityId are already
        // set when the base class's setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown lets an already queued Alipay task finish but refuses new ones.
        executor.shutdown();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        bindViews();
        setTitleText("支付");
        ((PayContract.Presenter) presenter).loadBankList();
        ((PayContract.Presenter) presenter).loadPayOrder(IndexFragment.pageTag);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the SMS popup first and only leaves the screen when no popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onChoseBank(ChoseBankEvent event) {
        // lastSelectedBank is left unchanged, so the next confirm sees a different card and
        // requests a new SMS code.
        selectedBank = event.bank;
        showSelectedBank(event.bank);
    }

    @Subscribe
    public void onRefreshBankList(RefreshBankListEvent event) {
        // A refresh event without needRefresh closes the payment screen.
        if (event.needRefresh) {
            ((PayContract.Presenter) presenter).loadBankList();
        } else {
            finish();
        }
    }

    @Subscribe
    public void onInputSmsCode(InputSmsCodeEvent event) {
        // The popup is closed before paying so that progress and result dialogs are not hidden
        // behind it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        String identityCard = AccountManager.getIdentityCard();
        ((PayContract.Presenter) presenter).payWithSignedCard(smsToken, commodityId, event.smsCode, totalAmount, identityCard);
        progressDialog.show();
    }

    private void showSelectedBank(BankListResponse.Data data) {
        bankIconView.setImageResource(data.iconRes());
        bankNameView.setText(data.bankName);
        bankCardNoView.setText(data.cardNo);
        // Shows the card's per-transaction and daily quick-pay limits.
        bankLimitTipView.setText(String.format("限额：单笔%s，单日%s", data.singleLimitQuickPay, data.singleDayLimitQuickPay));
    }

    private void bindViews() {
        bankIconView = contentView.findViewById(R.id.bank_icon);
        bankPayWayIcon = contentView.findViewById(R.id.bank_pay_way);
        alipayPayWayIcon = contentView.findViewById(R.id.alipay_pay_way);
        bankNameView = contentView.findViewById(R.id.bank_name);
        bankLimitTipView = contentView.findViewById(R.id.bank_limit_tip);
        bankCardNoView = contentView.findViewById(R.id.bank_id);
        payAmountView = contentView.findViewById(R.id.pay_amount);
        payAmountView.setText(String.format("¥%s", totalAmount));
        payConfirmButton = contentView.findViewById(R.id.pay_confirm);
        alipayContainer = contentView.findViewById(R.id.alipay_container);

        contentView.findViewById(R.id.other_bank_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openBankSelect(false);
            }
        });

        // One verification view is created here and reused by every showing of the popup.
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
                // Resending repeats the same payByBankCard request with the current card and
                // token; showMessage then restarts the countdown and clears the typed code.
                progressDialog.show();
                ((PayContract.Presenter) presenter).payByBankCard(totalAmount, payType, String.valueOf(selectedBank.id), smsToken);
            }
        });

        bankPayWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching method only flips this flag, the two check icons and the button label;
                // the confirm handler reads the flag.
                alipaySelected = false;
                bankPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_chose);
                alipayPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_normal);
                payConfirmButton.setText("银行卡支付");
            }
        });

        alipayPayWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipaySelected = true;
                bankPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_normal);
                alipayPayWayIcon.setImageResource(R.drawable.icon_group_chat_add_member_chose);
                payConfirmButton.setText("支付宝支付");
            }
        });


        payConfirmButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Alipay skips the card checks entirely; showPayStatus receives the result.
                if (alipaySelected) {
                    ((PayContract.Presenter) presenter).submitPayPassword(commodityId, totalAmount);
                } else {
                    if (selectedBank == null) {
                        ToastUtil.showToast("请选择银行卡");
                        return;
                    }
                    // A new SMS code is only requested when the card changed since the last request
                    if (selectedBank != lastSelectedBank) {
                        // The masked phone tip is set as soon as the request is sent, before any
                        // reply arrives.
                        progressDialog.show();
                        ((PayContract.Presenter) presenter).payByBankCard(totalAmount, payType, String.valueOf(selectedBank.id), smsToken);
                        verifyCodeView.setMobileTipString("短信验证码已发送至您的手机" + maskPhone(selectedBank.mobile));
                    } else {
                        // Same card as the last successful request: the stored token is reused and
                        // the popup reopens without sending a new code.
                        showVerifyPopup();
                    }
                }
            }
        });

    }


    public PayContract.Presenter newPresenter() {
        return new PayPresenter();
    }


    @Override
    public void showBankList(List<BankListResponse.Data> bankList) {
        progressDialog.dismiss();
        // The first card is preselected; with no cards the add-card screen opens instead.
        if (!CollectionUtils.isEmpty(bankList)) {
            selectedBank = bankList.get(0);
            showSelectedBank(selectedBank);
        } else {
            RouterManager.openAddBankCard(true);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        progressDialog.dismiss();
        ToastUtil.showToast(message);
    }

    @Override
    public void showMessage(String message) {
        progressDialog.dismiss();
        // The message is the SMS token, and remembering the card here is what lets the next
        // confirm on the same card skip a new request.
        smsToken = message;
        lastSelectedBank = selectedBank;
        // Finishing before starting restarts the countdown from the beginning even if one is still
        // running.
        verifyCodeView.getGetCode().finishCountDown();
        verifyCodeView.getGetCode().startCountDown();
        verifyCodeView.getVerificationCodeView().clear();
        showVerifyPopup();
    }


    @Override
    public void showToast(String message) {
        progressDialog.dismiss();
        // Clears the typed code so that a retry starts from an empty field.
        verifyCodeView.getVerificationCodeView().clear();
        ToastUtil.showToast(message);
    }

    @Override
    public void showPayStatus(boolean isSuccess, final String orderInfo) {
        // A false result carries an error text in orderInfo, which is shown as a toast.
        if (isSuccess) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayActivity.this);
                    // payV2 blocks until the Alipay flow returns, which is why it runs on the
                    // executor rather than the main thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    final PayResult payResult = new PayResult(result);

                    // Results are handled on the main thread because they touch fields, toasts and
                    // the presenter.
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            String resultInfo = payResult.getResult();
                            // out_trade_no is taken from the JSON in the result text only when
                            // both the parsed bean and its response object are present.
                            if (!TextUtil.isEmptyOrNull(resultInfo)) {
                                AliPayResultInfoBean resultInfoBean = new Gson().fromJson(resultInfo, AliPayResultInfoBean.class);
                                if (resultInfoBean != null && resultInfoBean.alipay_trade_app_pay_response != null) {
                                    outTradeNo = resultInfoBean.alipay_trade_app_pay_response.out_trade_no;
                                }
                            }
                            String resultStatus = payResult.getResultStatus();

                            // Only resultStatus "9000" goes on to requestPayCode; every other
                            // status shows the raw result text.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                ((PayContract.Presenter) presenter).requestPayCode(outTradeNo);
                            } else {
                                ToastUtil.showToast(resultInfo);
                            }
                        }
                    });

                }
            });
        } else {
            ToastUtil.showToast(orderInfo);
        }
    }


    @Override
    public void setLoading(boolean loading) {
        // True leads to the success page, and this activity finishes once navigation arrives;
        // false only shows a failure toast.
        if (loading) {
            progressDialog.hide();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            RouterManager.openPaySuccess(this, new NavCallback() {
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
    public void showPayPrompt(boolean isAliPay, String title) {
        // "1" shows the Alipay option and any other non-empty value hides it; an empty or null
        // value leaves the current visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            if ("1".equals(title)) {
                alipayContainer.setVisibility(View.VISIBLE);
            } else {
                alipayContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPayResult(boolean isSuccess, int code, String message) {
        if (isSuccess) {
            // The counter is reset before the first check, so every payment gets the full number
            // of re-polls.
            pollCount = 0;
            ((PayContract.Presenter) presenter).checkPayState(smsToken);
        } else {
            TrackHelper.track("商品-购买商品直接返回失败");
            // Code 4 drops the token and the remembered card, so the next confirm requests a fresh
            // SMS code even for the same card.
            if (code == 4) {
                smsToken = "";
                lastSelectedBank = null;
            }
            verifyCodeView.getVerificationCodeView().clear();
            progressDialog.dismiss();
            DialogUtils.showMessageDialog(this, message);
        }


    }


    @Override
    public void showPayFailure(int code, String msg) {
        switch (code) {
            case -1:
            case 0:
                // Still pending: poll again every second, at most 6 times
                if (pollCount < 6) {
                    // Example: after the first check, pending replies with pollCount 0 to 5
                    // schedule 6 more checks one second apart, and the seventh pending reply
                    // (pollCount 6) shows the dialog, giving 7 checks in all.
                    pollCount++;
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((PayContract.Presenter) presenter).checkPayState(smsToken);
                        }
                    }, 1000L);
                } else {
                    // Polling gives up without a result; the dialog cannot be cancelled and
                    // closing it ends the screen.
                    TrackHelper.track("商品-购买商品轮询无结果");
                    progressDialog.hide();
                    NormalDialog.Builder builder = new NormalDialog.Builder(this);
                    builder.setCancelable(false).setMessage("订单努力处理中，支付成功我们将发送短信告知，请稍后检查~").setOnConfirmListener(new NormalDialog.onConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            finish();
                        }
                    }).create().show();
                }
                break;

            // Code 1 is tracked as a polling failure; its message is shown and confirming closes
            // the screen.
            case 1:
                TrackHelper.track("商品-购买商品轮询失败");
                progressDialog.hide();
                DialogUtils.showConfirmDialog(PayActivity.this, msg, new NormalDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
                break;

            // Code 2 is tracked as a success and takes the same exit as setLoading(true).
            case 2:
                TrackHelper.track("商品-购买商品成功");
                progressDialog.hide();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                RouterManager.openPaySuccess(PayActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                break;

            // Any other code shows the message and finishes on confirm, with no tracking.
            default:
                progressDialog.hide();
                DialogUtils.showConfirmDialog(PayActivity.this, msg, new NormalDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
        }
    }


    private void showVerifyPopup() {
        // Returning early avoids showing the popup twice and dimming an already dimmed window.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // The popup and its listeners are built once, on first use, and then reused.
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(verifyCodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every way the popup closes restores full window opacity.
                    setWindowAlpha(1f);
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Swallow touches outside the popup so it is not dismissed by them
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // A down event outside the popup's own bounds is consumed, so the
                    // outside-touchable popup stays open.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {
                        return true;
                    }
                    // Touches delivered as ACTION_OUTSIDE are consumed as well; everything else
                    // passes on to the popup.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // Shown centred over the activity's content view.
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        verifyCodeView.getVerifyCodeView().requestFocus();
        // The keyboard is requested 80 ms later, after the popup is showing and the code field has
        // taken focus.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftkeyboardUtil.showSoftKeyboard(verifyCodeView.getVerifyCodeView());
            }
        }, 80);
        // Dims the whole activity window to 70% opacity behind the popup until it is dismissed.
        setWindowAlpha(0.7f);
    }

    /**
     * Changes the activity window's own alpha, which affects all of its content and not only the
     * background.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    public String maskPhone(String mobile) {
        // Passes 4 and 7 to MaskUtils.mask; the result is appended to the SMS tip in the popup.
        return MaskUtils.mask(mobile, 4, 7);
    }
}
