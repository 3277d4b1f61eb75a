/*
 * Row view for one expense item: title, amount, deadline, an optional remark, and either a pay
 * button or a status label. onFinishInflate looks up the child views and wires the clicks once.
 * bindData fills the views and stores the row as the view's tag; both click handlers read that tag
 * back, so a click before any bind does nothing. For teachers the status label becomes a link that
 * opens the payment status screen for the item's id. The pay button posts a PayCostItemClickEvent
 * on the default EventBus.
 */
package com.almetra.business.paycost.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.paycost.event.PayCostItemClickEvent;
import com.almetra.business.paycost.model.PayCostListResponse;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class PayCostItemView extends LinearLayout {
    private TextView titleView;
    private TextView timeView;
    private TextView statusView;
    private TextView amountView;
    private TextView amountSymbolView;
    private TextView goPayView;//去缴费

    private LinearLayout tipContainer;
    private TextView tipView;

    public PayCostItemView(Context context) {
        super(context);
    }

    public PayCostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both inflate helpers use the same row layout; the click wiring and teacher styling happen
     * when inflation finishes.
     */
    public static PayCostItemView inflate(ViewGroup parentView){
        return ViewUtils.inflate(parentView,R.layout.layout_paycost_list_item);
    }

    public static PayCostItemView inflate(Context context){
        return ViewUtils.inflate(context,R.layout.layout_paycost_list_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView  = findViewById(R.id.pay_cost_title);
        timeView = findViewById(R.id.pay_cost_time);
        statusView = findViewById(R.id.pay_cost_status);
        amountView = findViewById(R.id.pay_cost_amount);
        amountSymbolView = findViewById(R.id.pay_cost_amount_symbol);
        goPayView = findViewById(R.id.go_pay_cost_status);

        tipView = findViewById(R.id.pay_cost_tip);
        tipContainer = findViewById(R.id.pay_cost_tip_container);

        // The teacher check runs once per inflated view, so the link text and its listener stay
        // fixed for the life of the view.
        if(AccountManager.isTeacher()){
            statusView.setText("查看缴费情况");
            statusView.setVisibility(VISIBLE);
            statusView.setTextColor(getResources().getColor(R.color.blue_194f82));
            statusView.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // Reads the row stored by the last bindData, so a reused view opens the item
                    // it currently shows.
                    PayCostListResponse.Data statusData = (PayCostListResponse.Data) PayCostItemView.this.getTag();
                    if(statusData!=null){
                      RouterManager.openPayCostStatus(statusData.id);
                    }

                }
            });
        }

        goPayView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                PayCostListResponse.Data statusData = (PayCostListResponse.Data) PayCostItemView.this.getTag();
                if(statusData!=null){
                    EventBus.getDefault().post(new PayCostItemClickEvent(statusData));
                }
            }
        });

    }


    public void bindData(PayCostListResponse.Data data){
        titleView.setText(data.title);
        amountView.setText(data.amountStr);

        // The remark block is hidden when the remark is null or empty, and shown again when a
        // later row has one.
        if(TextUtils.isEmpty(data.remerk)){
            tipContainer.setVisibility(GONE);
        }else{
            tipView.setText(data.remerk);
            tipContainer.setVisibility(VISIBLE);
        }

        timeView.setText(String.format("截止日期：%s",data.endDate));
        // For teachers, visibility is left as it was set at inflation, so only non-teacher rows
        // switch between the pay button and the status text.
        if(!AccountManager.isTeacher()){
            // Status "0" shows the pay button; any other status hides it and shows the server's
            // status text instead.
            if(data.needPay()){
                goPayView.setVisibility(VISIBLE);
                statusView.setVisibility(GONE);
            }else{
                goPayView.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                data.isOverdue();

                statusView.setText(data.expenseStatusStr);
            }
        }
        // The tag is set last, so the click handlers see this row.
        setTag(data);
    }
}
