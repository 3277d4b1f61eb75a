/*
 * Shows the pay-cost list through the base list activity, using PayCostListPresenter for data and
 * PayCostListAdapter for rows. It reacts to two EventBus events: a row click and a payment
 * refresh. On a click it shows a progress dialog and queries the bound bank cards. It then routes
 * either to bank binding or to the pay screen. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, so events reach it only while it is alive.
 */
package com.almetra.business.paycost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.paycost.adapter.PayCostListAdapter;
import com.almetra.business.paycost.event.PayCostItemClickEvent;
import com.almetra.business.paycost.event.RefreshPayCostListEvent;
import com.almetra.business.paycost.model.PayCostListResponse;
import com.almetra.business.paycost.presenter.PayCostListPresenter;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.dialog.BkProgressDialog;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 缴费列表
 */
@Route(path = "/paycost/paycost_list")
public class PayCostListActivity extends BaseViewListSchoolActivity<PayCostListResponse.Data, BaseListContract.Presenter> {
    /**
     * Created in onCreate, shown on each item click and dismissed by whichever checkBankList
     * callback runs.
     */
    protected BkProgressDialog progressDialog;
    private OneCardService oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without registration the @Subscribe methods below never receive events; the matching
        // unregister in onDestroy stops delivery to a destroyed activity.
        EventBus.getDefault().register(this);
        // Must exist before any PayCostItemClickEvent arrives, because onItemClick calls show on
        // it.
        progressDialog=BkProgressDialog.create(this);
        TrackHelper.track("缴费-进入缴费列表");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 缴费成功刷新列表状态
     */
    @Subscribe
    public void onPaySuccess(RefreshPayCostListEvent event) {
        // The event's expenseId is matched against item ids. Only the first match becomes status
        // "2" (处理中), changed locally with no refetch, and then the whole list redraws.
        for (PayCostListResponse.Data data : adapter.getItems()) {
            if (data.id.equals(event.expenseId)) {
                data.expenseStatus = "2";
                data.expenseStatusStr = "处理中";
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 点击列表item
     */
    @Subscribe
    public void onItemClick(PayCostItemClickEvent itemClickEvent) {
        // A click event without data is ignored, and no dialog or request is started.
        if (itemClickEvent.data != null) {
            progressDialog.show();
            // The id and amount are only used if the card check finds a bound card, in which case
            // they are forwarded to the pay screen.
            checkBankList(itemClickEvent.data.id, itemClickEvent.data.amountStr);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("缴费");
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无缴费");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new PayCostListPresenter();
    }

    @Override
    protected BaseAdapter<PayCostListResponse.Data> createAdapter() {
        return new PayCostListAdapter(this);
    }

    private void checkBankList(String id,String amountStr) {
        // The card query sends no parameters of its own; the empty map is only handed to
        // buildSignedBody.
        TreeMap<String, String> treeMap = new TreeMap<>();
        oneCardService.queryCardList(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BankListResponse>() {
            @Override
            public void onSuccess(BankListResponse model) {
                // A response that arrives while the activity is finishing is dropped, skipping
                // both the dismiss and the navigation.
                if(isFinishing()) return;
                progressDialog.dismiss();
                // An empty card list sends the user to bind a withholding bank card first; any
                // card present goes straight to payment.
                if (CollectionUtils.isEmpty(model.getData())) {
                    //未绑卡
                    RouterManager.openBindWithholdBank();
                } else {
                    //已绑卡
                    RouterManager.openPayCostPay(id, amountStr);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if(isFinishing()) return;
                // The server's message is shown and the dialog closed, leaving the user on the
                // list to retry.
                ToastUtil.showToast(errorMsg);
                progressDialog.dismiss();
            }
        });
    }
}
