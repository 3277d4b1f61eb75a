/*
 * One bank-card row, inflated from layout_bank_item. onFinishInflate caches the child views, so
 * bindData and setChoseFlagVisible depend on the instance coming from inflation, as it does in the
 * two obtain factories. bindData fills the texts, the sign flag and the limit line from the data,
 * and it picks the icon and background through BankMapUtils.
 */
package com.almetra.business.onecard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.utils.BankMapUtils;
import com.almetra.utils.ViewUtils;

public class BankItemView extends RelativeLayout {
    private ImageView bankIcon;
    private TextView bankNameView;
    private TextView bankTypeView;
    private TextView cardNoView;
    private ImageView choseFlagView;
    private ImageView signFlagView;
    private TextView limitTipView;

    public BankItemView(Context context) {
        super(context);
    }

    public BankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static BankItemView obtainFromGroup(ViewGroup group) {
        return ViewUtils.inflate(group, R.layout.layout_bank_item);
    }

    public static BankItemView obtainFromContext(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_bank_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups must finish before bindData is called. A view built with a constructor
        // alone keeps null fields.
        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankTypeView = (TextView) findViewById(R.id.bank_type);
        cardNoView = (TextView) findViewById(R.id.bank_id);
        choseFlagView = (ImageView) findViewById(R.id.bank_chose_flag);
        signFlagView = (ImageView) findViewById(R.id.bank_sign_flag);
        limitTipView = (TextView) findViewById(R.id.bank_limit_tip);
    }

    public void bindData(BankListResponse.Data data) {
        if (data == null) {
            return;
        }

        String bankName = data.bankName;
        bankNameView.setText(bankName);
        cardNoView.setText(data.cardNo);
        bankTypeView.setText(data.cardType);
        // GONE rather than INVISIBLE, so the row leaves no space for the flag when there is no
        // deduct contract.
        signFlagView.setVisibility(data.hasDeductContract() ? View.VISIBLE : View.GONE);
        int bankIconId = BankMapUtils.getBankIcon(bankName);
        bankIcon.setImageResource(bankIconId);
        // Writes the resolved id, including the default, back into data, so later readers of
        // iconRes show the same icon as this row.
        data.iconRes = bankIconId;
        setBackgroundResource(BankMapUtils.getBankBackground(bankName));
        // Both deduct values must be non-empty to get the second line. For example, quick pay
        // values A and B with an empty deduct daily value give only the quick pay line with A and
        // B. %n inserts the platform line separator.
        if (TextUtils.isEmpty(data.singleLimitDeductPay)
                || TextUtils.isEmpty(data.singleDayLimitDeductPay)) {
            limitTipView.setText(String.format("限额：单笔%s，单日%s", data.singleLimitQuickPay, data.singleDayLimitQuickPay));
        } else {
            limitTipView.setText(String.format("限额：单笔%s，单日%s %n代扣限额：单笔%s，单日%s",
                    data.singleLimitQuickPay, data.singleDayLimitQuickPay,
                    data.singleLimitDeductPay, data.singleDayLimitDeductPay));
        }
    }

    public void setChoseFlagVisible(boolean visible) {
        choseFlagView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
