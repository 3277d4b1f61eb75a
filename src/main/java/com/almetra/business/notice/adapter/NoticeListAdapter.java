package com.almetra.business.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.notice.model.NoticeListResponse;
import com.almetra.business.notice.view.NoticeListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

/**
 * Every row view is a NoticeListItemView, which bindView relies on when casting.
 */
public class NoticeListAdapter extends CommonAdapter<NoticeListResponse.Data> {

    public NoticeListAdapter(Context context) {
        super(context);
    }

    public NoticeListAdapter(Context context, List<NoticeListResponse.Data> datas) {
        super(context, datas);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return NoticeListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, final NoticeListResponse.Data data, int position) {
        // A null item is not bound, so a reused row keeps showing its previous notice.
        if (data != null) {
            ((NoticeListItemView) holder.itemView).bind(data);
        }
    }
}
