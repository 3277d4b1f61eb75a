/*
 * RecyclerView holder that remembers the view type it was created for and caches child views by
 * id, so repeated getView calls on a recycled row skip findViewById.
 */
package com.almetra.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends RecyclerView.ViewHolder {
    public final int viewType;
    private SparseArray<View> views;
    private Context context;

    public ViewHolder(int viewType, View itemView) {
        super(itemView);
        this.viewType = viewType;
        views = new SparseArray<>();
    }

    public static ViewHolder create(int viewType, View view) {
        return new ViewHolder(viewType, view);
    }

    public static ViewHolder inflate(Context context, int viewType, ViewGroup viewGroup, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new ViewHolder(viewType, itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view class fails with ClassCastException at
     * the caller. An id that is not found stores null, so its lookup repeats on every call.
     */
    public <T extends View> T getView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            this.views.put(id, view);
        }

        return (T) view;
    }


}
