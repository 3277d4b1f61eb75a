/*
 * Builds the header above a comment list: the post text, a comment-count label and a three-column
 * grid of image thumbnails. bind fills the text and count, then rebuilds the grid from zoomPicUrl.
 * Tapping a thumbnail opens CheckImageActivity at that index. setCommentCount updates the label on
 * its own after comments change, and setCommentListener hands the comment container's click
 * handling to the caller.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.business.classcircle.model.ClassCircleDetailResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.AverageGridLayout;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.preview.CheckImageActivity;

import java.util.ArrayList;

public class CommentListHeaderView extends LinearLayout {

    private TextView contentView;
    private TextView commentAmount;
    private View commentContainer;
    private AverageGridLayout pictureContainer;

    public CommentListHeaderView(Context context) {
        super(context);
    }

    public CommentListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CommentListHeaderView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_comment_header_view);
    }

    public static CommentListHeaderView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_comment_header_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        commentAmount = findViewById(R.id.comment_amount);
        commentContainer = findViewById(R.id.comment_container);
        contentView = findViewById(R.id.class_circle_content);
        pictureContainer = findViewById(R.id.class_circle_picture_container);
        // The grid has three columns, with 10dp horizontal and vertical gaps converted to pixels
        // for the screen density.
        pictureContainer.setColumnCount(3);
        pictureContainer.setHorizontalMargin(ScreenUtil.dip2px(getContext(), 10.0F));
        pictureContainer.setVerticalMargin(ScreenUtil.dip2px(getContext(), 10.0F));
    }

    public void setCommentListener(View.OnClickListener listener) {
        commentContainer.setOnClickListener(listener);
    }

    /**
     * A count of "5" gives "评论(5)"; an empty or null count shows just "评论". bind applies the same
     * rule to data.commentCount.
     */
    public void setCommentCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            commentAmount.setText(String.format("评论(%s)", count));
        } else {
            commentAmount.setText("评论");
        }
    }

    public void bind(final ClassCircleDetailResponse.Data data) {
        // A null argument leaves whatever was bound before.
        if (data == null) return;
        contentView.setText(data.content);
        if (!TextUtils.isEmpty(data.commentCount)) {
            commentAmount.setText(String.format("评论(%s)", data.commentCount));
        } else {
            commentAmount.setText("评论");
        }

        //图片内容
        if (!CollectionUtils.isEmpty(data.zoomPicUrl)) {
            pictureContainer.setVisibility(VISIBLE);
            pictureContainer.removeAllViews();
            int amount = data.zoomPicUrl.size();
            for (int index = 0; index < amount; index++) {
                // A final copy of the loop index, so each thumbnail's listener opens the viewer at
                // its own position.
                final int position = index;
                SquareImageview imageView = new SquareImageview(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideApp.with(this).load(data.zoomPicUrl.get(index)).placeholder(R.drawable.icon_classcircle_placeholder).into(imageView);
                imageView.setOnClickListener(new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        TrackHelper.track("查看大图");
                        // Thumbnails come from zoomPicUrl, but the viewer receives picUrl with the
                        // same index, so the two lists must share order and length. The cast
                        // requires picUrl to be an ArrayList at runtime.
                        CheckImageActivity.start(v.getContext(), (ArrayList<String>) data.picUrl, position);
                    }
                });

                pictureContainer.addView(imageView);
            }
        } else {
            pictureContainer.setVisibility(GONE);
        }
    }
}
