/*
 * Renders news items whose itemType() is 1 as InformationTextItemView rows, inflating one view per
 * row and binding each non-null item to it.
 */
package com.almetra.business.main.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.main.model.InfoListResponse;
import com.almetra.business.main.view.InformationTextItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.delegate.AdapterDelegate;

public class TextInformationDelegate implements AdapterDelegate<InfoListResponse.Data> {


    @Override
    public View createView(ViewGroup parent) {
        return InformationTextItemView.inflate(parent);
    }

    @Override
    public boolean isForViewType(InfoListResponse.Data item, int position) {

        return getViewType() == item.itemType();
    }

    @Override
    public void bindView(ViewHolder holder, InfoListResponse.Data data, int position) {
        // The cast holds because createView inflated this class; a null item skips binding and
        // leaves the view showing its earlier content.
        if (data != null) {
            ((InformationTextItemView) holder.itemView).bind(data);
        }
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
