/*
 * Shows the card balance, opens trade records, and on recharge either warns about backup mode or
 * fetches the bound bank list to choose between binding a bank and recharging. Card info is
 * requested in every onStart, so returning from another screen refreshes the balance and backup
 * state. The spinner shown in onCreate, and again before loadBankList, is dismissed by whichever
 * callback answers. Recharge stays disabled until showCardInfo receives non-null data.
 */
package com.almetra.business.onecard.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.widget.NormalDialog;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.contract.OneCardIndexContract;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.OneCardInfoResponse;
import com.almetra.business.onecard.presenter.OneCardIndexPresenter;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 一卡通首页
 */
@Route(path = "/onecard/index")
public class OneCardIndexActivity extends BaseViewSchoolActivity<OneCardIndexContract.Presenter> implements OneCardIndexContract.View {
    private View rechargeContainer;
    private View recordContainer;
    private View balanceHelpView;
    private TextView balanceView;
    private TextView errorTipView;

    /**
     * Copied from data.isBackup() on each card info load; while true, recharge shows a warning
     * dialog instead of requesting banks, and the error tip is visible.
     */
    private boolean backupMode;

    @Override
    public OneCardIndexContract.Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner covers the first card info request made in onStart; recharge stays disabled
        // until showCardInfo enables it.
        progressDialog.show();
        rechargeContainer.setEnabled(false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_onecard_index;
    }

    @Override
    protected void initViews() {
        setupViews();
        setTitleText("\u4e00\u5361\u901a");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart without showing the spinner, which is why the callbacks check
        // isShowing before dismissing it.
        presenter.loadCardInfo(AccountManager.getToken());
    }

    private void setupViews() {
        rechargeContainer = contentView.findViewById(R.id.recharge_container);
        recordContainer = contentView.findViewById(R.id.record_container);
        balanceHelpView = contentView.findViewById(R.id.onecard_balance_help);
        balanceView = (TextView) contentView.findViewById(R.id.onecard_balance);
        errorTipView = (TextView) contentView.findViewById(R.id.onecard_error_tip);

        rechargeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackHelper.track("\u4e00\u5361\u901a-\u70b9\u51fb\u5145\u503c\u6309\u94ae");
                // The backup warning is cancelable and has no confirm listener; no request is made
                // while backupMode is true.
                if (backupMode) {
                    new NormalDialog.Builder(OneCardIndexActivity.this)
                            .setMessage("\u4e00\u5361\u901a\u670d\u52a1\u5668\u8fde\u63a5\u5f02\u5e38\uff0c\u5f53\u524d\u65e0\u6cd5\u5145\u503c")
                            .setCancelable(true)
                            .create()
                            .show();
                } else {
                    // showBankList, showCardInfoError or showErrorMessage dismisses this spinner.
                    progressDialog.show();
                    presenter.loadBankList();
                }
            }
        });
        recordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackHelper.track("\u4e00\u5361\u901a-\u70b9\u51fb\u4ea4\u6613\u8bb0\u5f55\u6309\u94ae");
                RouterManager.openTradeRecord();
            }
        });
        // The help dialog only explains that the balance may lag behind a recharge; confirming
        // just dismisses it.
        balanceHelpView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                NormalDialog.Builder builder = new NormalDialog.Builder(OneCardIndexActivity.this);
                builder.setMessage("\u5145\u503c\u7acb\u5373\u5230\u5361\uff0c\u56e0\u4e3a\u7f51\u7edc\u539f\u56e0\u4f59\u989d\u66f4\u65b0\u53ef\u80fd\u7a0d\u6709\u5ef6\u540e");
                builder.setOnConfirmListener(new NormalDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    public OneCardIndexContract.Presenter createPresenter() {
        return new OneCardIndexPresenter();
    }

    @Override
    public void showCardInfo(OneCardInfoResponse.Data data) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Null data leaves the balance text, the recharge state and backupMode unchanged.
        if (data != null) {
            rechargeContainer.setEnabled(true);
            String balance = data.balance;
            // Formats to two decimals, for example "12.5" becomes "12.50" and "3" becomes "3.00".
            // A non-numeric balance keeps its raw text, and a null balance shows as the text null
            // followed by the unit.
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                balance = decimalFormat.format(Double.parseDouble(data.balance));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            balanceView.setText(balance + "\u5143");
            backupMode = data.isBackup();
            errorTipView.setVisibility(backupMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCardInfoError(boolean cardServiceFault, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A card service fault shows a dialog that cannot be cancelled and closes this screen on
        // confirm; any other error only shows a toast and the screen stays usable.
        if (cardServiceFault) {
            TrackHelper.track("\u4e00\u5361\u901a-\u4e00\u5361\u901a\u5f02\u5e38");
            new NormalDialog.Builder(this).setOnConfirmListener(new NormalDialog.onConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }).setMessage(message).setCancelable(false).create().show();
        } else {
            ToastUtil.showToast(message);
        }

    }

    @Override
    public void showBankList(List<BankListResponse.Data> data) {
        progressDialog.dismiss();
        // A null or empty list means no bank is bound, so the bind bank route opens instead of
        // recharge.
        if (CollectionUtils.isEmpty(data)) {
            RouterManager.openBindBank(true);
            return;
        }
        RouterManager.openRecharge();
    }

    @Override
    public void showErrorMessage(String message) {
        // Shows the message and dismisses the spinner started by the recharge tap or onCreate.
        ToastUtil.showToast(message);
        progressDialog.dismiss();
    }
}
