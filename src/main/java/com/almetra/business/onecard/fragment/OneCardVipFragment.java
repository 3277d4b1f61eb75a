/*
 * Shows the one-card rights plans as selectable items and opens payment for the chosen one.
 * initData asks the presenter to load the list; showVipServices rebuilds the items, selects the
 * first one and wires the buy button, whose click calls loadVipServices. Payment opens from
 * setLoading(true), which reads selectedVipItem, so that field is state shared by the item click
 * handlers and that callback.
 */
package com.almetra.business.onecard.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.base.BaseViewFragment;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.onecard.contract.VipServiceContract;
import com.almetra.business.onecard.model.VipServiceResponse;
import com.almetra.business.onecard.presenter.VipServicePresenter;
import com.almetra.business.onecard.view.OneCardVipTypeItemView;
import com.almetra.widget.SaveClickListener;

import java.util.List;

/**
 * 一卡通vip服务
 */
public class OneCardVipFragment extends BaseViewFragment<VipServiceContract.Presenter> implements VipServiceContract.View {

    private LinearLayout vipTypeContainer;
    private TextView myServiceText;
    private TextView buyNowButton;

    private OneCardVipTypeItemView selectedVipItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_onecard_service;
    }

    @Override
    public VipServiceContract.Presenter getPresenter() {
        // Delegates to createVipPresenter, so overriding that one method swaps the presenter.
        return createVipPresenter();
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        vipTypeContainer = contentView.findViewById(R.id.vip_type_container);
        myServiceText = contentView.findViewById(R.id.my_service);
        buyNowButton = contentView.findViewById(R.id.buy_now);
    }

    @Override
    protected void initData() {
        ((VipServiceContract.Presenter) presenter).loadCardList();
    }

    @Override
    public void showVipServices(List<VipServiceResponse.Data> certificates) {
        // A null list changes nothing, not even the rights end-date text.
        if (certificates == null) {
            return;
        }
        myServiceText.setText(String.format("我的权益截止时间：%s", AccountManager.getOneCardVipText()));
        // An empty list refreshes the text but keeps the previous items, since removeAllViews is
        // skipped.
        if (CollectionUtils.isEmpty(certificates)) {
            return;
        }
        vipTypeContainer.removeAllViews();
        for (VipServiceResponse.Data data : certificates) {
            OneCardVipTypeItemView view = OneCardVipTypeItemView.obtainFromGroup(vipTypeContainer);
            view.bindData(data);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected does nothing; otherwise the old
                    // one is cleared so only one stays selected.
                    if (selectedVipItem == v) {
                        return;
                    }
                    if (selectedVipItem != null) {
                        selectedVipItem.setSelected(false);
                    }
                    selectedVipItem = (OneCardVipTypeItemView) v;
                    selectedVipItem.setSelected(true);
                }
            });
            vipTypeContainer.addView(view);
        }
        // 末尾留白
        View space = new View(getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(getContext(), 15f), ViewGroup.LayoutParams.MATCH_PARENT));
        vipTypeContainer.addView(space);
        // Child 0 is a plan item because the list is non-empty and the spacer is added last; three
        // plans give four children, and the first plan starts selected.
        selectedVipItem = (OneCardVipTypeItemView) vipTypeContainer.getChildAt(0);
        selectedVipItem.setSelected(true);

        // Set again on every call, which replaces the previous listener.
        buyNowButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                IndexFragment.pageTag = "3";
                //统计
                TrackHelper.track("权益-点击购买一卡通权益按钮");
                ((VipServiceContract.Presenter) presenter).loadVipServices();
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        // A true flag is the cue to open payment with the selected plan's id and amount string;
        // false does nothing. It expects showVipServices to have set selectedVipItem first.
        if (loading) {
            VipServiceResponse.Data data = selectedVipItem.getData();
            if (data != null) {
                RouterManager.openVipPay(data.id, data.amountStr);
            }
        }
    }

    /**
     * Built with 1, where ScoreVipFragment builds its presenter with 2.
     */
    public VipServiceContract.Presenter createVipPresenter() {
        return new VipServicePresenter(1);
    }

}
