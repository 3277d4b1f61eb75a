/*
 * An action bar for a class-circle entry with like, comment and delete slots separated by two
 * dividers, inflated from layout_class_circle_menu. Callers attach click listeners through the
 * setters, then choose which slots appear with setLayoutState. setLiked only swaps the like label
 * between its two texts.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class ClassCircleMenuView extends LinearLayout {
    private View praiseContainer, commentContainer, deleteContainer;
    private TextView likeDescText;
    private ImageView likeIcon;
    private View firstDivider;
    private View secondDivider;

    public ClassCircleMenuView(Context context) {
        super(context);
    }

    public ClassCircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCircleMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ClassCircleMenuView inflate(ViewGroup viewGroup) {
        return ViewUtils.inflate(viewGroup, R.layout.layout_class_circle_menu);
    }

    public static ClassCircleMenuView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_class_circle_menu);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        praiseContainer = findViewById(R.id.praise_container);
        commentContainer = findViewById(R.id.comment_container);
        deleteContainer = findViewById(R.id.delete_container);
        likeDescText = findViewById(R.id.class_circle_like_des);
        likeIcon = findViewById(R.id.class_circle_like);
        firstDivider = this.findViewById(R.id.line1);
        secondDivider = this.findViewById(R.id.line2);
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached. The comment and delete
     * setters follow the same rule.
     */
    public void setLikeListener(OnClickListener listener) {
        if (listener != null)
            praiseContainer.setOnClickListener(listener);
    }

    public void setCommentListener(OnClickListener listener) {
        if (listener != null)
            commentContainer.setOnClickListener(listener);
    }

    public void setDeleteListener(OnClickListener listener) {
        if (listener != null)
            deleteContainer.setOnClickListener(listener);
    }

    public void setLiked(boolean liked) {
        if (liked) {
            likeDescText.setText("取消");
        } else {
            likeDescText.setText("赞");
        }
    }

    /**
     * layoutState 0 shows the like slot labelled "赞", 1 shows it labelled "取消", and any other
     * value hides it together with the first divider. isMine separately shows or hides the delete
     * slot together with the second divider. The comment slot is never changed here.
     */
    public void setLayoutState(int layoutState, boolean isMine) {
        switch (layoutState) {
            case 0:
                praiseContainer.setVisibility(VISIBLE);
                firstDivider.setVisibility(VISIBLE);
                likeDescText.setText("赞");
                break;
            case 1:
                praiseContainer.setVisibility(VISIBLE);
                likeDescText.setText("取消");
                firstDivider.setVisibility(VISIBLE);
                break;
            default:
                praiseContainer.setVisibility(GONE);
                firstDivider.setVisibility(GONE);
                break;
        }
        if (isMine) {
            deleteContainer.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        } else {
            deleteContainer.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        }

    }
}
