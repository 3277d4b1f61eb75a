/*
 * Header for the group-chat list. Once inflated, it wires a debounced click on the create-group
 * container that records a tracking event and opens the teacher group list through RouterManager.
 * It also exposes a toggle for the list tip view. The tip view is found in onFinishInflate, so
 * setListTipVisible only works on an inflated instance.
 */
package com.almetra.business.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;

public class GroupListHeaderView extends LinearLayout {

    private View listTipView;

    public GroupListHeaderView(Context context) {
        super(context);
    }

    public GroupListHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupListHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static GroupListHeaderView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_group_chat_list_header);
    }

    public static GroupListHeaderView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_group_chat_list_header);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listTipView = findViewById(R.id.list_tip);
        findViewById(R.id.create_group_chat_container).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TrackHelper.track("聊天-点击创建新群");
                // The arguments are fixed, and a fresh empty ArrayList is passed on every tap
                // rather than one shared between taps.
                RouterManager.openTeacherGroupList(false, 200, "", new ArrayList<String>());
            }
        });
    }

    public void setListTipVisible(boolean visible) {
        listTipView.setVisibility(visible ? GONE : VISIBLE);
    }
}
