/*
 * Shows one comment row and turns a tap on it into a reply or delete request. bind fills author,
 * time and content and stores the comment as the view tag. The click handler reads the tag back
 * and posts a ReplyCommentEvent with the commentator id, the commentator name, whether the comment
 * is the user's own, and the comment id. It also records a tracking event named for delete or for
 * reply, depending on that ownership flag.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.business.classcircle.event.ReplyCommentEvent;
import com.almetra.business.classcircle.model.ClassCircleCommentListResponse;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class CommentItemView extends LinearLayout {

    private TextView author;
    private TextView time;
    private TextView content;

    public CommentItemView(Context context) {
        super(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CommentItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_class_circle_comment_item);
    }

    public static CommentItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_class_circle_comment_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        author = findViewById(R.id.comment_author);
        time = findViewById(R.id.comment_time);
        content = findViewById(R.id.comment_content);

        // Taps before bind find no tag and do nothing. isMine chooses the tracking label: an own
        // comment is tracked as starting a delete, anyone else's as starting a reply.
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClassCircleCommentListResponse.Comment comment = (ClassCircleCommentListResponse.Comment) getTag();
                if (comment != null) {
                    boolean mine = comment.isMine();
                    EventBus.getDefault().post(new ReplyCommentEvent(comment.commentatorId, comment.commentatorName, mine, comment.id));

                    //增加统计
                    if (mine) {
                        TrackHelper.track("评论-发起删除");
                    } else {
                        TrackHelper.track("评论-发起回复");
                    }
                }
            }
        });
    }

    public void bind(ClassCircleCommentListResponse.Comment data) {
        // data must be non-null. With no parent name, only the commentator is shown. Otherwise the
        // text reads "name 回复 parent", and the coloured span starts at the name's length and runs
        // three characters. For "Tom", start is 3 and end is 6, covering the space and the two
        // reply characters.
        if (TextUtils.isEmpty(data.commentatorParentName)) {
            author.setText(data.commentatorName);
        } else {
            SpannableString spannableString = new SpannableString(String.format("%s 回复 %s", data.commentatorName, data.commentatorParentName));
            int start = data.commentatorName.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#194F82")), start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            author.setText(spannableString);
        }
        time.setText(data.createTime);
        content.setText(data.commentContent);
        // The tag is stored after the texts, so the tap handler works on the same comment that is
        // displayed.
        setTag(data);
    }
}
