/*
 * List row for one points record. bind writes the activity description and time, then shows the
 * amount with a sign and colour chosen by changeType.
 */
package com.almetra.business.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.model.IntegralListBean;
import com.almetra.utils.ViewUtils;

/**
 * 我的积分item
 */


public class MyIntegralItemView extends RelativeLayout {

    private TextView typeDescView, createTimeView, totalAmountView;

    public MyIntegralItemView(Context context) {
        super(context);
    }

    public MyIntegralItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static MyIntegralItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_my_integral);
    }

    public static MyIntegralItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_my_integral);
    }


    /**
     * The text views are looked up once here, and bind relies on them, so it must only be called
     * after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeDescView =  findViewById(R.id.tv_actTypeDesc);
        createTimeView = findViewById(R.id.tv_createTime);
        totalAmountView = findViewById(R.id.tv_totalAmount);
    }

    public void bind(IntegralListBean info){
        typeDescView.setText(info.actTypeDesc);
        createTimeView.setText(info.createTime);
        // changeType "0" shows a deduction, e.g. totalAmount "10" becomes "-10", and "1" gives
        // "+10". Any other value, null included, leaves the amount text and colour untouched, so a
        // recycled row keeps the previous record's amount.
        if("0".equals(info.changeType)){
            totalAmountView.setTextColor(Color.parseColor("#FF3B30"));
            totalAmountView.setText("-"+info.totalAmount);
        }else if("1".equals(info.changeType)){
            totalAmountView.setTextColor(Color.parseColor("#3CC996"));
            totalAmountView.setText("+"+info.totalAmount);
        }
    }
}
