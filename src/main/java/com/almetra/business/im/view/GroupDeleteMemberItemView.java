/*
 * Selectable group member row used to choose members through GroupDelMemberEvent. bind shows
 * nickname, avatar and the status icon for the record's choseStatus and stores the GroupMember as
 * the tag. A click flips choseStatus between MEMBER_NORMAL and MEMBER_CHOSE on that same object,
 * redraws the icon and posts an event with account, nickname, avatar and the selected flag. Unlike
 * the add-member row there is no slot limit and no locked state.
 */
package com.almetra.business.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.framework.util.TextUtil;
import com.bumptech.glide.Glide;
import com.almetra.R;
import com.almetra.business.im.event.GroupDelMemberEvent;
import com.almetra.business.im.model.GroupMember;
import com.almetra.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class GroupDeleteMemberItemView extends RelativeLayout {

    private ImageView chooseStatusView;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Keys 0 and 1 only; any other choseStatus makes get return 0 and leaves the icon empty.
     */
    private SparseIntArray statusIconResIds = new SparseIntArray(2);

    public GroupDeleteMemberItemView(Context context) {
        super(context);
    }

    public GroupDeleteMemberItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupDeleteMemberItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static GroupDeleteMemberItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_group_delete_member_item);
    }

    public static GroupDeleteMemberItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_group_delete_member_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusIconResIds.append(0, R.drawable.icon_group_chat_add_member_normal);
        statusIconResIds.append(1, R.drawable.icon_group_chat_add_member_chose);

        nameView = (TextView) findViewById(R.id.teacher_name);
        chooseStatusView = (ImageView) findViewById(R.id.chose_status);
        avatarView = (ImageView) findViewById(R.id.teacher_icon);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMember groupMember = (GroupMember) getTag();
                // An untagged row has never been bound, so the tap is ignored.
                if (null != groupMember) {
                    // Any status other than MEMBER_NORMAL, not just MEMBER_CHOSE, is turned back
                    // to MEMBER_NORMAL.
                    if (groupMember.choseStatus == GroupMember.MEMBER_NORMAL) {
                        groupMember.choseStatus = GroupMember.MEMBER_CHOSE;
                    } else {
                        groupMember.choseStatus = GroupMember.MEMBER_NORMAL;
                    }
                    // The GroupMember is the caller's object, so the change is visible in the
                    // caller's list as well as on screen.
                    chooseStatusView.setImageResource(statusIconResIds.get(groupMember.choseStatus));

                    // 通过EventBus把选择状态抛出去
                    GroupDelMemberEvent event = new GroupDelMemberEvent(groupMember.account,
                            groupMember.nickName, groupMember.headPicUrl, groupMember.choseStatus == GroupMember.MEMBER_CHOSE);
                    // Posted on every toggle, selecting and deselecting alike, so subscribers must
                    // read the flag to add or remove the account.
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    public void bind(GroupMember groupMember) {
        nameView.setText(groupMember.nickName);
        // A null or empty URL cancels any pending load and clears the current image.
        if (!TextUtil.isEmptyOrNull(groupMember.headPicUrl)) {
            // Loaded through the view's context with no placeholder, so the previous image stays
            // until the new one arrives.
            Glide.with(getContext()).load(groupMember.headPicUrl).into(avatarView);
        } else {
            Glide.with(getContext()).load((String) null).into(avatarView);
        }
        // Restored from the record on each bind, so a recycled row shows its new member's state.
        chooseStatusView.setImageResource(statusIconResIds.get(groupMember.choseStatus));
        // The stored object is what the click handler mutates, keeping view and data in step.
        setTag(groupMember);
    }
}
