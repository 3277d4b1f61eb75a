/*
 * Lists the score rights plans as selectable items and opens payment for the picked plan, working
 * like OneCardVipFragment but with presenter argument 2, its own layout and item view, and plain
 * score rights text. initData triggers loadCardList; showVipServices rebuilds the items,
 * preselects the first one and binds the buy button to loadVipServices. setLoading(true) then
 * reads selectedVipItem, the selection it shares with the item click handlers.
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
import com.almetra.business.onecard.view.ScoreVipTypeItemView;
import com.almetra.widget.SaveClickListener;

import java.util.List;

public class ScoreVipFragment extends BaseViewFragment<VipServiceContract.Presenter> implements VipServiceContract.View {

    private LinearLayout vipTypeContainer;
    private TextView myServiceText;
    private TextView buyNowButton;

    /**
     * Holds the one item shown as selected; setLoading takes the payment id and amount from it.
     */
    private ScoreVipTypeItemView selectedVipItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_score_service;
    }

    @Override
    public VipServiceContract.Presenter getPresenter() {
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
        if (certificates == null) {
            return;
        }
        // Set before the empty check, so an empty list still refreshes the text while a null one
        // does not.
        myServiceText.setText(AccountManager.getScoreVipText());
        if (CollectionUtils.isEmpty(certificates)) {
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate items; the empty case skips
        // this step.
        vipTypeContainer.removeAllViews();
        for (VipServiceResponse.Data data : certificates) {
            ScoreVipTypeItemView view = ScoreVipTypeItemView.obtainFromGroup(vipTypeContainer);
            view.bindData(data);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the current item is ignored; any other tap moves the selection and
                    // clears the old one.
                    if (selectedVipItem == v) {
                        return;
                    }
                    if (selectedVipItem != null) {
                        selectedVipItem.setSelected(false);
                    }
                    selectedVipItem = (ScoreVipTypeItemView) v;
                    selectedVipItem.setSelected(true);
                }
            });
            vipTypeContainer.addView(view);
        }
        // 末尾留白
        View space = new View(getContext());
        // Trailing spacer, 15dp wide and as tall as the container, placed after every plan item.
        space.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(getContext(), 15f), ViewGroup.LayoutParams.MATCH_PARENT));
        vipTypeContainer.addView(space);
        // The cast holds because, with a non-empty list, child 0 is the first plan item; two plans
        // plus the spacer give three children.
        selectedVipItem = (ScoreVipTypeItemView) vipTypeContainer.getChildAt(0);
        selectedVipItem.setSelected(true);

        buyNowButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Sets the shared static page tag on IndexFragment before tracking the click and
                // requesting services.
                IndexFragment.pageTag = "3";
                //统计
                TrackHelper.track("权益-点击购买成绩权益按钮");
                ((VipServiceContract.Presenter) presenter).loadVipServices();
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        // Only a true flag acts, opening payment for the selected plan; it needs an earlier
        // non-empty showVipServices call to have set the selection.
        if (loading) {
            VipServiceResponse.Data data = selectedVipItem.getData();
            if (data != null) {
                RouterManager.openVipPay(data.id, data.amountStr);
            }
        }
    }

    public VipServiceContract.Presenter createVipPresenter() {
        // Built with 2, where OneCardVipFragment passes 1.
        return new VipServicePresenter(2);
    }

}
