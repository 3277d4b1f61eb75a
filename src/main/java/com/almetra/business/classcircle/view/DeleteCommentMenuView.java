/*
 * Holds a two-button menu for deleting a comment or cancelling. The caller supplies both click
 * listeners through setters, and getDelete exposes the delete button itself. The view keeps no
 * state beyond the two child references set in onFinishInflate, so setters must be called after
 * inflation.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class DeleteCommentMenuView extends LinearLayout {

    private TextView deleteButton;
    private TextView cancelButton;

    public DeleteCommentMenuView(Context context) {
        super(context);
    }

    public DeleteCommentMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteCommentMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static DeleteCommentMenuView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_delete_comment_menu);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deleteButton = findViewById(R.id.delete);
        cancelButton = findViewById(R.id.cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        // A null listener is ignored, so passing null cannot clear a listener set earlier; the
        // same holds for setDeleteListener.
        if (listener == null) return;
        cancelButton.setOnClickListener(listener);
    }

    public void setDeleteListener(View.OnClickListener listener) {
        if (listener == null) return;
        deleteButton.setOnClickListener(listener);
    }

    /**
     * Returns the delete button itself, so callers can change it beyond attaching a click
     * listener.
     */
    public TextView getDelete() {
        return deleteButton;
    }
}
