/*
 * Fills a recycler list with ClassCircleCommentListResponse.Comment items through CommonAdapter.
 * createView inflates a CommentItemView, and bindView hands each comment to it.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.ClassCircleCommentListResponse;
import com.almetra.business.classcircle.view.CommentItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<ClassCircleCommentListResponse.Comment> {
    public CommentListAdapter(Context context) {
        super(context);
    }

    public CommentListAdapter(Context context, List<ClassCircleCommentListResponse.Comment> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return CommentItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, ClassCircleCommentListResponse.Comment comment, int i) {
        // Null comments are skipped, so the recycled view is left showing the comment it last
        // bound.
        if (null != comment) {
            CommentItemView view = (CommentItemView) holder.itemView;
            view.bind(comment);
        }
    }
}
