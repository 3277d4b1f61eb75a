/*
 * Draws one balance change record: the trade type with its place, the trade time, and a signed
 * amount in yuan whose sign and colour follow the change type. The row is inflated from
 * layout_trade_record_item and finds its text views once inflation finishes.
 */
package com.almetra.business.notice.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.onecard.model.TradeRecordResponse;
import com.almetra.utils.ViewUtils;

public class TradeRecordItemView extends RelativeLayout {
    private TextView typeView;
    private TextView dateView;
    private TextView amountView;

    public TradeRecordItemView(Context context) {
        super(context);
    }

    public TradeRecordItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeRecordItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static TradeRecordItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_trade_record_item);
    }

    public static TradeRecordItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_trade_record_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeView = (TextView) findViewById(R.id.trade_type);
        dateView = (TextView) findViewById(R.id.trade_date);
        amountView = (TextView) findViewById(R.id.trade_num);
    }

    public void bind(TradeRecordResponse.Data data) {
        int changeType = data.balanceChangeType;
        String symbol = "";
        int textColor = R.color.text_888888;
        // Type 1 gets a plus sign and type 2 a minus sign, each with its own colour; 0 and any
        // other value keep no sign and the text_888888 default.
        switch (changeType) {
            case 0:
                break;
            case 1:
                symbol = "+";
                textColor = R.color.login_register_red;
                break;
            case 2:
                symbol = "-";
                textColor = R.color.red_FF3B30;
                break;
        }

        dateView.setText(data.tradeTime);
        // An empty or null place leaves only the trade type; otherwise the two are joined by a
        // dash, so type "Meal" and place "Hall 2" show "Meal-Hall 2".
        String type = TextUtils.isEmpty(data.place) ? data.tradeType : data.tradeType + "-" + data.place;
        typeView.setText(type);
        // For change type 2 and amount 12.5 the text reads "-12.5元"; for type 0 it reads "12.5元".
        amountView.setText(symbol + data.amount + "元");
        amountView.setTextColor(getResources().getColor(textColor));
    }
}
