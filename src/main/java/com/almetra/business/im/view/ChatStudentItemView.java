/*
 * Row for a student: bind shows the name and avatar and tags the row with the record, and a click
 * opens the parent list for that record's studentId. An empty avatar URL skips loading and resets
 * the icon to the default picture.
 */
package com.almetra.business.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class ChatStudentItemView extends RelativeLayout {

    private TextView nameView;
    private ImageView iconView;

    public ChatStudentItemView(Context context) {
        super(context);
    }

    public ChatStudentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatStudentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatStudentItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_chat_student_item);
    }

    public static ChatStudentItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_chat_student_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.student_name);
        iconView = (ImageView) findViewById(R.id.student_icon);

        // Set once at inflation; it reads the record that the most recent bind stored.
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // No null check on the tag, so a click before bind would fail; bind must run
                // first.
                ChatStudentListResponse.Data data = (ChatStudentListResponse.Data) getTag();
                RouterManager.openParentList(data.studentId);
            }
        });
    }

    public void bind(ChatStudentListResponse.Data data) {
        nameView.setText(data.studentName);
        // With an empty avatar no load starts, and the icon is reset to the default picture.
        if (!TextUtils.isEmpty(data.avatar)) GlideApp.with(this).load(data.avatar).placeholder(R.drawable.icon_default_avatar).into(iconView);
        else {
            // Clearing drops any load still running for the row's previous record, so a late image
            // cannot replace the default picture set next.
            GlideApp.with(this).clear(iconView);
            // Set after the clear, since clearing leaves the view without an image.
            iconView.setImageResource(R.drawable.icon_default_avatar);
        }
        // The tag is the only link from the row to its record for the click handler.
        setTag(data);
    }
}
