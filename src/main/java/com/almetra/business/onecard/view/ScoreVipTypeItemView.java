/*
 * Row view for one score VIP option, inflated from layout_score_vip_type_item. It binds the same
 * VipServiceResponse.Data as OneCardVipTypeItemView but shows equityTime as the third text. It
 * keeps the bound item so getData can return it.
 */
package com.almetra.business.onecard.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.onecard.model.VipServiceResponse;
import com.almetra.utils.ViewUtils;

public class ScoreVipTypeItemView extends LinearLayout {
    private TextView typeNameView;
    private TextView typePriceView;
    private TextView typeAgingView;
    private VipServiceResponse.Data data;

    public ScoreVipTypeItemView(Context context) {
        super(context);
    }

    public ScoreVipTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreVipTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ScoreVipTypeItemView obtainFromGroup(ViewGroup group) {
        return ViewUtils.inflate(group, R.layout.layout_score_vip_type_item);
    }

    public static ScoreVipTypeItemView obtainFromContext(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_score_vip_type_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeNameView = (TextView) findViewById(R.id.type_name);
        typePriceView = (TextView) findViewById(R.id.type_price);
        typeAgingView = (TextView) findViewById(R.id.type_aging);
    }

    public void bindData(VipServiceResponse.Data data) {
        if (data == null) {
            return;
        }
        // Stored only after the null check, so a null argument leaves the earlier item and texts
        // in place.
        this.data = data;
        typeNameView.setText(data.name);
        SpannableString ss = new SpannableString(String.format("¥%s", data.amountStr));
        // Index 0 is the currency sign, so the span from 1 to the end enlarges only the amount.
        // For example, "¥99" shows "99" at 1.6 times the size.
        ss.setSpan(new RelativeSizeSpan(1.6f), 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        typePriceView.setText(ss);
        typeAgingView.setText(data.equityTime);
    }

    public VipServiceResponse.Data getData() {
        return data;
    }
}
