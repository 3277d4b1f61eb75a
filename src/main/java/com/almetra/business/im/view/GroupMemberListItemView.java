/*
 * Shows one group member's nickname and avatar. Only when chose mode is on does a debounced click
 * become a ChatAtEvent posted on the default EventBus. bindMember stores the GroupMember as the
 * view's tag and the click listener reads it back, so the event carries the member last bound to
 * this row. Views are looked up in onFinishInflate, so binding needs an inflated instance.
 */
package com.almetra.business.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.framework.util.TextUtil;
import com.bumptech.glide.Glide;
import com.almetra.R;
import com.almetra.business.im.event.ChatAtEvent;
import com.almetra.business.im.model.GroupMember;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class GroupMemberListItemView extends RelativeLayout {

    /**
     * False by default, so clicks do nothing until setChoseMode(true) is called. The flag is read
     * at click time, so it can be changed after binding.
     */
    private boolean choseMode;
    private TextView nameView;
    private ImageView iconView;

    public GroupMemberListItemView(Context context) {
        super(context);
    }

    public GroupMemberListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupMemberListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static GroupMemberListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_group_member_item);
    }

    public static GroupMemberListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_group_member_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.teacher_name);
        iconView = (ImageView) findViewById(R.id.teacher_icon);
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (choseMode) {
                    final GroupMember member = (GroupMember) GroupMemberListItemView.this.getTag();
                    if (member != null) {
                        EventBus.getDefault().post(new ChatAtEvent(member));
                    }
                }
            }
        });
    }

    public void setChoseMode(boolean enable) {
        this.choseMode = enable;
    }

    public void bindMember(GroupMember member) {
        nameView.setText(member.nickName);
        // With a null or empty URL any pending load is cancelled and the icon is cleared.
        if (!TextUtil.isEmptyOrNull(member.headPicUrl)) {
            // Glide ties the load to this view's context, and loading into the same ImageView
            // replaces any earlier request when the row is rebound.
            Glide.with(getContext()).load(member.headPicUrl).into(iconView);
        } else {
            Glide.with(getContext()).load((String) null).into(iconView);
        }
        // Overwriting the tag on every bind keeps a recycled row's click tied to the member it
        // currently shows.
        setTag(member);
    }
}
