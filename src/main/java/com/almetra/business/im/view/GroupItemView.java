/*
 * Renders one row of a group-chat list. bindGroup writes the group's name, sets a fixed group icon
 * and keeps the EMGroup as the view's tag. A debounced click reads that tag back, records a
 * tracking event and opens the group's chat through RouterManager with the group ID and
 * SingleChatFragment.TYPE_GROUP. Child views are looked up in onFinishInflate, so a row must be
 * inflated from this layout before bindGroup is called.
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

import com.hyphenate.chat.EMGroup;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.im.fragment.SingleChatFragment;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class GroupItemView extends RelativeLayout {

    private TextView groupNameView;
    private ImageView groupIconView;

    public GroupItemView(Context context) {
        super(context);
    }

    public GroupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static GroupItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_group_chat_item);
    }

    public static GroupItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_group_chat_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        groupNameView = (TextView) findViewById(R.id.group_name);
        groupIconView = (ImageView) findViewById(R.id.group_icon);
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tag is the only link from the row to its data. A row clicked before
                // bindGroup has a null tag, and the click is ignored.
                final EMGroup group = (EMGroup) GroupItemView.this.getTag();
                if (group != null) {
                    TrackHelper.track("聊天-选择群聊");
                    RouterManager.openSingleChatCreatingGroup(group.getGroupId(), SingleChatFragment.TYPE_GROUP, true);
                }
            }
        });
    }

    public void bindGroup(EMGroup group) {
        groupNameView.setText(group.getGroupName());
        groupIconView.setImageResource(R.drawable.ease_group_icon);
        setTag(group);
    }
}
