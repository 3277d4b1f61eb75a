/*
 * Handles bank-card payment for an exam purchase. On start it loads the user's bank cards and
 * preselects the first one. Confirming asks the presenter to send an SMS code, which returns a pay
 * token in showMessage and opens a code-entry popup. The typed code arrives as an
 * InputSmsCodeEvent and is submitted with payWithSignedCard. A successful submission starts
 * polling checkPayState through showPayFailure until a final status is reached. payToken,
 * selectedBank and lastBank, and retryCount are shared between these callbacks, and the EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.almetra.business.onecard.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.basic.framework.widget.NormalDialog;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.contract.PayContract;
import com.almetra.business.onecard.event.ChoseBankEvent;
import com.almetra.business.onecard.event.InputSmsCodeEvent;
import com.almetra.business.onecard.event.RefreshBankListEvent;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.presenter.ExamPayPresenter;
import com.almetra.business.onecard.utils.BankMapUtils;
import com.almetra.business.onecard.view.RechargeVerifyCodeView;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.CustomPopupWindow;
import com.almetra.widget.SaveClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/onecard/exam_pay")
public class ExamPayActivity extends BaseViewSchoolActivity<PayContract.Presenter> implements PayContract.View {
    /**
     * lastBank is the card the current payToken was issued for; confirm compares it with
     * selectedBank by reference to decide whether a new SMS code is needed.
     */
    private BankListResponse.Data selectedBank, lastBank;
    /**
     * payToken starts empty and is sent back with every code request and payment call; payChannel
     * is passed unchanged to every payByBankCard call.
     */
    private String payToken = "", payChannel = "4";
    /**
     * These fields are public because the generated injector assigns them directly.
     */
    @Autowired(name = "totalAmount")
    public String totalAmount;
    @Autowired(name = "examId")
    public String examId;
    @Autowired(name = "scoreImport")
    public boolean scoreImport;
    private TextView bankName, bankId, payAmount, bankLimitTip, confirmButton;
    private PopupWindow popupWindow;
    private ImageView bankIcon;
    private RechargeVerifyCodeView verifyCodeView;
    /**
     * Counts delayed status polls; showPayResult resets it to 0 before polling starts.
     */
    private int retryCount;

    @Override
    public PayContract.Presenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so totalAmount, examId and scoreImport are filled before later
        // setup such as bindViews reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true).init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        // The spinner is closed by showBankList or showErrorMessage.
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the verify popup first and leaves the screen only when no popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onChoseBank(ChoseBankEvent event) {
        // Replacing selectedBank makes it differ from lastBank, so the next confirm requests a
        // fresh code for the new card.
        selectedBank = event.bank;
        showBankCard(event.bank.iconRes, event.bank.bankName, event.bank.cardNo);
    }

    @Subscribe
    public void onRefreshBankList(RefreshBankListEvent event) {
        // A refresh reloads the card list; any other refresh event closes this screen.
        if (event.needRefresh) {
            ((PayContract.Presenter) presenter).loadBankList();
        } else {
            finish();
        }
    }

    @Subscribe
    public void onInputSmsCode(InputSmsCodeEvent event) {
        // The popup is closed before submitting, and the progress dialog stays up through the
        // result and any polling that follows.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        String accountId = AccountManager.getIdentityCard();
        ((PayContract.Presenter) presenter).payWithSignedCard(payToken, examId, event.smsCode, totalAmount, accountId);
        progressDialog.show();
    }

    private void showBankCard(int iconId, String name, String card) {
        bankIcon.setImageResource(iconId);
        bankName.setText(name);
        bankId.setText(card);
        // The limit text is looked up by bank name, not by card.
        bankLimitTip.setText(String.format("限额：%s", BankMapUtils.getQuickPayLimit(name)));
    }

    private void bindViews() {
        bankIcon = contentView.findViewById(R.id.bank_icon);
        bankName = contentView.findViewById(R.id.bank_name);
        bankLimitTip = contentView.findViewById(R.id.bank_limit_tip);
        bankId = contentView.findViewById(R.id.bank_id);
        payAmount = contentView.findViewById(R.id.pay_amount);
        payAmount.setText(String.format("¥%s", totalAmount));
        confirmButton = contentView.findViewById(R.id.pay_confirm);
        // The chosen card comes back as a ChoseBankEvent and is handled by onChoseBank.
        contentView.findViewById(R.id.bank_container).setOnClickListener(
                v -> RouterManager.goBankList(false)
        );
        verifyCodeView = RechargeVerifyCodeView.obtainFromContext(this);
        verifyCodeView.setCloseListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        verifyCodeView.getGetCode().setDetachedFlag(true);
        // Resends a code for the currently selected card and passes the existing payToken; the new
        // token arrives again through showMessage.
        verifyCodeView.getGetCode().setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                progressDialog.show();
                ((PayContract.Presenter) presenter).payByBankCard(totalAmount, payChannel, String.valueOf(selectedBank.id), payToken);
            }
        });
        confirmButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // There are three cases: with no card a toast asks for one, a card other than
                // lastBank requests a new SMS code, and the same card as lastBank just reopens the
                // popup for the code already sent.
                if (selectedBank == null) {
                    ToastUtil.showToast("请选择银行卡");
                } else if (selectedBank != lastBank) {
                    progressDialog.show();
                    ((PayContract.Presenter) presenter).payByBankCard(totalAmount, payChannel, String.valueOf(selectedBank.id), payToken);
                    // The mobile hint is set as the request is sent, before any response arrives.
                    verifyCodeView.setMobileTipString("短信验证码已发送至您的手机" + maskMobile(selectedBank.mobile));
                } else {
                    showVerifyPopup();
                }
            }
        });
    }

    public PayContract.Presenter newPresenter() {
        return new ExamPayPresenter();
    }

    @Override
    public void showBankList(List<BankListResponse.Data> list) {
        progressDialog.dismiss();
        // The first card becomes the selection; with no cards the user is routed to bind one, with
        // true as the argument.
        if (!CollectionUtils.isEmpty(list)) {
            selectedBank = list.get(0);
            showBankCard(BankMapUtils.getBankIcon(selectedBank.bankName),
                    selectedBank.bankName, selectedBank.cardNo);
        } else {
            RouterManager.goBindBankCard(true);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        progressDialog.dismiss();
        ToastUtil.showToast(msg);
    }

    @Override
    public void showMessage(String token) {
        // Stores the returned token and marks the selected card as its owner. The countdown is
        // finished before it is started so a running countdown restarts from the beginning, and
        // any previously typed code is cleared before the popup opens.
        progressDialog.dismiss();
        payToken = token;
        lastBank = selectedBank;
        verifyCodeView.getGetCode().finishCountDown();
        verifyCodeView.getGetCode().startCountDown();
        verifyCodeView.getVerificationCodeView().clear();
        showVerifyPopup();
    }

    @Override
    public void showToast(String msg) {
        progressDialog.dismiss();
        // Clears the typed code so the user enters it again after the message.
        verifyCodeView.getVerificationCodeView().clear();
        ToastUtil.showToast(msg);
    }

    @Override
    public void showPayResult(boolean result, int errorId, String msg) {
        // On success, polling starts with one immediate checkPayState; its answers come back
        // through showPayFailure.
        if (result) {
            retryCount = 0;
            ((PayContract.Presenter) presenter).checkPayState(payToken);
        } else {
            TrackHelper.onEvent("成绩单-购买成绩抢先看直接返回失败");
            // errorId 4 clears payToken and lastBank, so the next confirm tap requests a new SMS
            // code instead of reopening the popup.
            if (errorId == 4) {
                payToken = "";
                lastBank = null;
            }
            verifyCodeView.getVerificationCodeView().clear();
            progressDialog.dismiss();
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showPayFailure(int status, String msg) {
        // A status of -1 or 0 schedules another check one second later. Because retryCount starts
        // at 0 and stops at 6, six delayed checks follow the first one, and the seventh -1/0
        // answer shows a dialog that closes the screen. A status of 1 shows the message and
        // finishes, 2 routes to the exam report, and any other status shows the message and
        // finishes.
        switch (status) {
            case -1:
            case 0:
                if (retryCount < 6) {
                    retryCount++;
                    MainThreadUtils.postDelayed(() ->
                            ((PayContract.Presenter) presenter).checkPayState(payToken),
                            1000);
                } else {
                    TrackHelper.onEvent("成绩单-购买成绩抢先看轮询无结果");
                    progressDialog.hide();
                    new NormalDialog.Builder(ExamPayActivity.this)
                            .setCancelable(false)
                            .setMessage("订单努力处理中，支付成功我们将发送短信告知，请稍后检查~")
                            .setOnConfirmListener(new NormalDialog.onConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    ExamPayActivity.this.finish();
                                }
                            }).create()
                            .show();
                }
                break;
            case 1:
                TrackHelper.onEvent("成绩单-购买成绩抢先看轮询失败");
                progressDialog.hide();
                ToastUtil.showToast(msg);
                finish();
                break;
            case 2:
                TrackHelper.onEvent("成绩单-购买成绩抢先看成功");
                progressDialog.hide();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The activity finishes only once navigation to the report arrives, so it stays
                // open if routing never reaches the target.
                RouterManager.goExamReport(this, scoreImport, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                break;
            default:
                progressDialog.hide();
                ToastUtil.showToast(msg);
                finish();
                break;
        }
    }

    // This screen pays by bank card only; the Alipay callbacks of PayContract.View go unused.
    @Override
    public void showPayPrompt(boolean isSuccess, String prompt) {
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void showPayStatus(boolean isPaying, String jsonBody) {
    }

    private void showVerifyPopup() {
        // The popup is built once and reused, and nothing happens while it is already showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (popupWindow == null) {
                popupWindow = new CustomPopupWindow(verifyCodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.PopupWindow);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // popupWindow 隐藏时恢复屏幕正常透明度
                        setWindowAlpha(1.0f);
                    }
                });
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Returning true for ACTION_DOWN outside the popup's bounds and for ACTION_OUTSIDE
                // consumes those touches. As a result, a tap outside does not dismiss the popup
                // even though outside touches are enabled; it closes only through the close
                // button, back, or the code paths here.
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final int x = (int) event.getX();
                        final int y = (int) event.getY();

                        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                                && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {
                            return true;
                        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
            // Focus is requested at once, but the keyboard is shown 80 ms later, after the popup
            // window has been attached.
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            verifyCodeView.getVerifyCodeView().requestFocus();
            MainThreadUtils.postDelayed(() -> SoftkeyboardUtil.showSoftKeyboard(verifyCodeView.getVerifyCodeView()), 80);
            setWindowAlpha(0.7f);
        }
    }

    /**
     * Dims this activity's window to 0.7 behind the popup; the dismiss listener sets it back to
     * 1.0.
     */
    public void setWindowAlpha(float alpha) {
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    public String maskMobile(String mobile) {
        // Passes the number to MaskUtils with bounds 4 and 7 for the masked part of the SMS hint.
        return MaskUtils.mask(mobile, 4, 7);
    }
}
