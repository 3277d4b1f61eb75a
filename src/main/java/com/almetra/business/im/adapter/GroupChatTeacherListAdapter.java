/*
 * Shows teachers as selectable GroupChatTeacherItemView rows for adding to a group chat. The
 * adapter carries three pieces of state set from outside: a list of string ids handed to each row
 * view when it is created, a remaining-slots count passed on every bind, and a TeacherFilter from
 * GroupChatTeacherListActivity that getFilter returns. setIncludeList has to be called before rows
 * are created, while a new remainingSlots value reaches rows on their next bind.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.almetra.business.im.activity.GroupChatTeacherListActivity;
import com.almetra.business.im.model.ChatTeacherListResponse;
import com.almetra.business.im.view.GroupChatTeacherItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class GroupChatTeacherListAdapter extends CommonAdapter<ChatTeacherListResponse.Data> implements Filterable {

    /**
     * Given to each row only in createView, so rows already created keep the list they got then;
     * replacing it later reaches only newly created rows.
     */
    private List<String> includeList;

    private GroupChatTeacherListActivity.TeacherFilter teacherFilter;

    /**
     * Starts at 0 until setRemainingSlots is called, and is read at each bind, so a changed count
     * shows once rows are rebound.
     */
    private int remainingSlots;

    public GroupChatTeacherListAdapter(Context context) {
        super(context);
    }

    public GroupChatTeacherListAdapter(Context context, List<ChatTeacherListResponse.Data> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        GroupChatTeacherItemView groupChatTeacherItemView = GroupChatTeacherItemView.inflate(parent);
        groupChatTeacherItemView.setIncludeList(includeList);
        return groupChatTeacherItemView;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, ChatTeacherListResponse.Data teacher, int position) {
        // A null teacher skips binding, leaving the reused row with its previous teacher and slot
        // count.
        if (teacher != null) {
            ((GroupChatTeacherItemView) viewHolder.itemView).bind(teacher, remainingSlots);
        }
    }

    @Override
    public Filter getFilter() {
        // Returns the TeacherFilter from setTeacherFilter, or null before it is set.
        return this.teacherFilter;
    }

    public void setTeacherFilter(GroupChatTeacherListActivity.TeacherFilter filter) {
        this.teacherFilter = filter;
    }

    public void setIncludeList(List<String> includeList) {
        this.includeList = includeList;
    }

    public void setRemainingSlots(int remainingSlots) {
        this.remainingSlots = remainingSlots;
    }
}
