/*
 * Shows Hyphenate EMGroup objects as GroupItemView rows and exposes a search filter. The filter
 * object itself comes from GroupChatListActivity.GroupFilter and is only stored and handed out
 * here, so filtering logic and list updates live in that class.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.hyphenate.chat.EMGroup;
import com.almetra.business.im.activity.GroupChatListActivity;
import com.almetra.business.im.view.GroupItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class GroupChatListAdapter extends CommonAdapter<EMGroup> implements Filterable {

    /**
     * Stays null until setGroupFilter is called, and getFilter returns it as is.
     */
    private GroupChatListActivity.GroupFilter groupFilter;

    public GroupChatListAdapter(Context context) {
        super(context);
    }

    public GroupChatListAdapter(Context context, List<EMGroup> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return GroupItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, EMGroup Group, int position) {
        // A null group leaves the reused row showing its previous binding.
        if (Group != null) {
            ((GroupItemView) viewHolder.itemView).bindGroup(Group);
        }
    }

    @Override
    public Filter getFilter() {
        return this.groupFilter;
    }

    public void setGroupFilter(GroupChatListActivity.GroupFilter filter) {
        this.groupFilter = filter;
    }
}
