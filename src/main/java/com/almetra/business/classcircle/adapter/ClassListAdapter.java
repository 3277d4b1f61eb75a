/*
 * Shows ClassListResponse entries as ClassItemView rows through CommonAdapter. Two flags, history
 * and choseMode, are copied onto each view when it is created. Binding only passes each non-null
 * entry to the view.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.view.ClassItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ClassListAdapter extends CommonAdapter<ClassListResponse.Data> {
    /**
     * Fixed at construction and applied to every view this adapter inflates.
     */
    private boolean history;
    private boolean choseMode;

    public ClassListAdapter(Context context, boolean isHistory) {
        super(context);
        this.history = isHistory;
    }

    public ClassListAdapter(Context context, List<ClassListResponse.Data> data, boolean isHistory) {
        super(context, data);
        this.history = isHistory;
    }

    /**
     * Takes effect only for views created after this call, because the flag is read in createView
     * and never in bindView.
     */
    public void setChoseMode(boolean choseMode) {
        this.choseMode = choseMode;
    }

    @Override
    protected View createView(ViewGroup parent) {
        ClassItemView itemView = ClassItemView.inflate(parent);
        itemView.setHistory(history);
        itemView.setChoseMode(choseMode);
        return itemView;
    }

    @Override
    protected void bindView(ViewHolder holder, ClassListResponse.Data data, int position) {
        // Null entries are skipped, so a recycled view keeps its previous content.
        if (null != data) {
            ClassItemView view = (ClassItemView) holder.itemView;
            view.bind(data);
        }
    }
}
