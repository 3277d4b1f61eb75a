/*
 * Selectable teacher row for picking group-chat members. Each record's choseStatus is used
 * directly as a key into statusIconResIds, so only the keys 0, 1 and 2 find an icon.
 * setIncludeList must come before bind, which marks records whose account is in that list as
 * MEMBER_INCLUDE, a state clicks never change. A click toggles between MEMBER_NORMAL and
 * MEMBER_CHOSE on the record itself, refuses to select when remainingSlots is zero or less,
 * redraws the icon and posts a GroupChatMemberEvent with the new selected flag.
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

import com.almetra.R;
import com.almetra.business.im.event.GroupChatMemberEvent;
import com.almetra.business.im.model.ChatTeacherListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupChatTeacherItemView extends RelativeLayout {

    private ImageView chooseStatusView;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Three keys, 0 to 2; SparseIntArray.get returns 0 for any other key, which leaves the status
     * icon empty.
     */
    private SparseIntArray statusIconResIds = new SparseIntArray(3);
    // 已有的群成员用户账号
    private List<String> includedAccounts;
    private int memberCapacity;
    // 剩余可添加的成员名额
    private int remainingSlots;

    public GroupChatTeacherItemView(Context context) {
        super(context);
    }

    public GroupChatTeacherItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatTeacherItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static GroupChatTeacherItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_group_chat_teacher_item);
    }

    public static GroupChatTeacherItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_group_chat_teacher_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusIconResIds.append(0, R.drawable.icon_group_chat_add_member_normal);
        statusIconResIds.append(1, R.drawable.icon_group_chat_add_member_chose);
        statusIconResIds.append(2, R.drawable.icon_group_chat_add_member_chosed);

        nameView = (TextView) findViewById(R.id.teacher_name);
        avatarView = (ImageView) findViewById(R.id.teacher_icon);
        chooseStatusView = (ImageView) findViewById(R.id.chose_status);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatTeacherListResponse.Data data = (ChatTeacherListResponse.Data) getTag();
                // Included members are locked: tapping them does nothing and posts no event.
                if (null != data && data.choseStatus != ChatTeacherListResponse.MEMBER_INCLUDE) {
                    // 当前为未选择状态，检测是否剩可添加的名额
                    if (data.choseStatus == ChatTeacherListResponse.MEMBER_NORMAL) {
                        // Only selecting checks the limit. Example: with remainingSlots 0 a tap
                        // shows the toast, keeps the status and posts nothing; deselecting never
                        // checks.
                        if (remainingSlots <= 0) {
                            ToastUtil.showToast("超出群成员人数限制");
                            return;
                        }
                        data.choseStatus = ChatTeacherListResponse.MEMBER_CHOSE;
                    } else {
                        data.choseStatus = ChatTeacherListResponse.MEMBER_NORMAL;
                    }

                    // The record is the same object that was passed to bind, so the caller's data
                    // sees the new status too.
                    chooseStatusView.setImageResource(statusIconResIds.get(data.choseStatus));

                    // 通过EventBus把选择状态抛出去
                    GroupChatMemberEvent event = new GroupChatMemberEvent(
                            data.account,
                            data.nickName,
                            data.headPicUrl,
                            data.choseStatus == ChatTeacherListResponse.MEMBER_CHOSE);
                    // Posted for both selecting and deselecting; the flag tells subscribers which
                    // one happened.
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    public void setIncludeList(List<String> userAccounts) {
        this.includedAccounts = userAccounts;
    }

    public void bind(ChatTeacherListResponse.Data data, int remainingSlots) {
        nameView.setText(data.nickName);
        GlideApp.with(this).load(data.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(avatarView);
        // Once a record is MEMBER_INCLUDE, bind never sets it back, even if a later include list
        // lacks the account.
        if (data.choseStatus != ChatTeacherListResponse.MEMBER_INCLUDE && includedAccounts.contains(data.account)) {
            data.choseStatus = ChatTeacherListResponse.MEMBER_INCLUDE;
        }
        // Redrawn from the record, so a recycled row shows its new record's state rather than the
        // old one.
        chooseStatusView.setImageResource(statusIconResIds.get(data.choseStatus));
        this.remainingSlots = remainingSlots;
        setTag(data);
    }
}
