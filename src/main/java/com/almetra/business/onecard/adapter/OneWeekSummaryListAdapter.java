package com.almetra.business.onecard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.onecard.activity.OneWeekSummaryDetailAc;
import com.almetra.business.onecard.model.OneWeekSummaryListDetailBean;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

/**
 * A row per week: its date scope and total. A tap opens that week's detail with its id.
 */
public class OneWeekSummaryListAdapter extends CommonAdapter<OneWeekSummaryListDetailBean> {

    public OneWeekSummaryListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_one_week_summary_item);
    }

    @Override
    protected void bindView(ViewHolder holder, final OneWeekSummaryListDetailBean item, int position) {
        if (item == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_date)).setText(item.dateScope);
        ((TextView) holder.itemView.findViewById(R.id.tv_totalAmount)).setText(item.allTotalAmount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OneWeekSummaryDetailAc.class);
                intent.putExtra("id", item.id);
                v.getContext().startActivity(intent);
            }
        });
    }
}
