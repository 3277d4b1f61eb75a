/*
 * Feeds mall commodity items into a recycler list: createView builds each row with
 * CommodityListItemView.inflate, and bindView hands that row its item together with the item's
 * position. The row view alone decides how an item is drawn.
 */
package com.almetra.business.integralmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.business.integralmall.view.CommodityListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class CommodityListAdapter extends CommonAdapter<IntegralMallMainBean.IntegralMallMainItemBean>{

    public CommodityListAdapter(Context context) {
        super(context);
    }


    @Override
    protected View createView(ViewGroup parent) {
        return CommodityListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, IntegralMallMainBean.IntegralMallMainItemBean data, int position) {
        // A null entry returns before binding, so the row's view keeps whatever content it already
        // holds.
        if (data == null){
            return;
        }
        // The cast holds because createView only ever returns a CommodityListItemView.
        CommodityListItemView view = (CommodityListItemView) holder.itemView;
        view.bindItem(data, position);
    }

}
