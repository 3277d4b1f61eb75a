/*
 * Feeds GoodsListResponse.Data items into GoodsListItemView rows through the project's
 * CommonAdapter. createView inflates each row and passes it the adapter's fromType, and bindView
 * fills the row with its item.
 */
package com.almetra.business.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.business.goods.view.GoodsListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

/**
 * 商品信息
 */
public class GoodsListAdapter extends CommonAdapter<GoodsListResponse.Data> {

    /**
     * Copied into each row when the row is created; it is not applied again at bind time.
     */
    private String fromType;

    public GoodsListAdapter(Context context) {
        super(context);
    }

    public GoodsListAdapter(Context context, List<GoodsListResponse.Data> data) {
        super(context, data);
    }

    /**
     * Only rows created after this call get the new value, because createView is the only place
     * that reads it. Call it before the list first lays out.
     */
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    @Override
    protected View createView(ViewGroup parent) {
        GoodsListItemView view = GoodsListItemView.inflate(parent);
        view.setFromType(fromType);
        return view;
    }

    @Override
    protected void bindView(ViewHolder holder, final GoodsListResponse.Data data, int position) {
        if (data != null) {
            ((GoodsListItemView) holder.itemView).bind(data);
        }

    }
}
