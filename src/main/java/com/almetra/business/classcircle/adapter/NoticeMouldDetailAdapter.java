/*
 * Binds a list of strings to NoticeMouldDetailItemView rows, handing each row its string, the
 * whole backing list and its position.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.view.NoticeMouldDetailItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticeMouldDetailAdapter extends CommonAdapter<String> {

    /**
     * Kept beside the superclass's list so bindView can pass the full list; bindView casts it to a
     * raw ArrayList, so the constructor needs an ArrayList.
     */
    private List<String> items;

    public NoticeMouldDetailAdapter(Context context, List<String> items) {
        super(context, items);
        this.items =items;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return NoticeMouldDetailItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, String item, int position) {
        if (item != null) {
            ((NoticeMouldDetailItemView)holder.itemView).bind(item, (ArrayList)items ,position);
        }
    }
}
