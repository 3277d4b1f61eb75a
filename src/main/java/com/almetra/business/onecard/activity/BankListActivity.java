/*
 * Shows the user's bank cards as rows in a vertical container, and lets the user either tap a card
 * to pick it or long-press a card to delete it, depending on the editable flag. Route extras are
 * injected in onCreate, then initViews sets the title and asks the presenter for the list, which
 * comes back through showBankList and rebuilds every row. A RefreshBankListEvent on the EventBus
 * reloads the list, and a picked card leaves the screen inside a ChoseBankEvent. For a deletion,
 * the confirmed row is held in unbindingBankView until the presenter calls removeUnboundBank.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.onecard.contract.BankListContract;
import com.almetra.business.onecard.event.ChoseBankEvent;
import com.almetra.business.onecard.event.RefreshBankListEvent;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.presenter.BankListPresenter;
import com.almetra.business.onecard.view.BankItemView;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.DeleteBankDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：银行卡列表
 */
@Route(path = "/onecard/bank_list")
public class BankListActivity extends BaseViewSchoolActivity<BankListContract.Presenter> implements BankListContract.View {

    /**
     * Starts false, and injection keeps that value when the extra is missing, so the screen
     * defaults to pick mode.
     */
    @Autowired(name = "canEdit")
    public boolean editable;
    /**
     * Decides which bind screen the add button opens.
     */
    @Autowired(name = "fromPayCost")
    public boolean fromPayCost;

    private View addBankButton;
    private LinearLayout bankListContainer;

    private BankListResponse.Data selectedBank;
    /**
     * The row whose deletion was last confirmed. It is kept so removeUnboundBank can remove exactly
     * that row from the container.
     */
    private BankItemView unbindingBankView;

    @Override
    public BankListContract.Presenter getPresenter() {
        // Each call creates a new BankListPresenter through newPresenter.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so both flags already hold the Intent values
        // during any setup done there.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, and without it onRefreshBankList is never
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshBankList(RefreshBankListEvent event) {
        // The reply arrives through showBankList, which replaces all rows.
        presenter.loadBankList();
    }

    @Override
    protected void initViews() {
        findViews();
        // The title follows the mode: management when editable, selection otherwise.
        setTitleText(editable ? "银行卡管理" : "选择银行卡");
        presenter.loadBankList();
    }

    private void findViews() {
        addBankButton = contentView.findViewById(R.id.add_bank);
        bankListContainer = contentView.findViewById(R.id.bank_list_container);
        addBankButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TrackHelper.track("添加银行卡");
                // Pay-cost callers go to the withhold bind screen, and all other callers open the
                // normal bind screen with true.
                if (fromPayCost) {
                    RouterManager.openBindWithholdBank();
                } else {
                    RouterManager.openBindBank(true);
                }
            }
        });
    }

    /**
     * Clears the container first, so each call replaces the rows instead of appending to them, and
     * then adds one BankItemView per entry in list order.
     */
    private void renderBankList(List<BankListResponse.Data> bankList) {
        bankListContainer.removeAllViews();
        int len = bankList.size();
        for (int i = 0; i < len; i++) {
            BankListResponse.Data data = bankList.get(i);
            BankItemView itemView = BankItemView.obtainFromGroup(bankListContainer);
            itemView.bindData(data);
            // In pick mode only a tap is wired, and in edit mode only a long press, so a tap on an
            // editable row does nothing.
            if (!editable) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is posted before finish so that subscribers receive the chosen
                        // card while this screen closes.
                        EventBus.getDefault().post(new ChoseBankEvent(data));
                        finish();
                    }
                });
            } else {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        DeleteBankDialog dialog = new DeleteBankDialog(BankListActivity.this);
                        // The prompt joins bankName and cardType, so a bank "A" with card type "B"
                        // gives "你是否删除该AB？".
                        dialog.setCardType(String.format("你是否删除该%s%s？", data.bankName, data.cardType));
                        dialog.setCardId(String.format("卡号：%s", data.cardNo));
                        dialog.setConfirmListener(new DeleteBankDialog.onConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The row is remembered before the request so removeUnboundBank can
                                // take it off the screen once the presenter reports back.
                                unbindingBankView = itemView;
                                presenter.unbindBankCard(data.id);
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelListener(new DeleteBankDialog.onCancelListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            // Only in pick mode does the first row (index 0) show the chosen flag, and in edit
            // mode no row shows it.
            if (i == 0 && !editable) {
                itemView.setChoseFlagVisible(true);
            }
            bankListContainer.addView(itemView);
        }
    }

    public BankListContract.Presenter newPresenter() {
        return new BankListPresenter();
    }

    @Override
    public void showBankList(List<BankListResponse.Data> list) {
        // A null or empty list returns early, leaving the rows already on screen unchanged.
        if (!CollectionUtils.isEmpty(list)) {
            renderBankList(list);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void removeUnboundBank() {
        // Does nothing when no deletion was confirmed. Clearing the field after removal means a
        // repeated call removes nothing more.
        if (unbindingBankView != null) {
            bankListContainer.removeView(unbindingBankView);
            unbindingBankView = null;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }
}
