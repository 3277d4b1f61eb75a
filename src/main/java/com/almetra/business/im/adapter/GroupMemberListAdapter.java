/*
 * Shows GroupMember entries as GroupMemberListItemView rows, with a choose mode and a search
 * filter set from outside. choseMode is pushed into each row view once when createView makes it,
 * and bindMember fills in the member on every bind. The TeacherFilter comes from
 * GroupMemberListActivity and is only stored and handed out here.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.almetra.business.im.activity.GroupMemberListActivity;
import com.almetra.business.im.model.GroupMember;
import com.almetra.business.im.view.GroupMemberListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class GroupMemberListAdapter extends CommonAdapter<GroupMember> implements Filterable {

    /**
     * Defaults to false and is read only in createView, so set it before rows are created;
     * existing rows are not switched when it changes later.
     */
    public boolean choseMode;

    /**
     * Null until setTeacherFilter is called; getFilter returns it as stored.
     */
    private GroupMemberListActivity.TeacherFilter teacherFilter;

    public GroupMemberListAdapter(Context context) {
        super(context);
    }

    public GroupMemberListAdapter(Context context, List<GroupMember> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        GroupMemberListItemView memberListItemView = GroupMemberListItemView.inflate(parent);
        memberListItemView.setChoseMode(choseMode);
        return memberListItemView;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, GroupMember member, int position) {
        // A null member leaves the reused row with its earlier member, while its choose mode stays
        // as set at creation.
        if (member != null) {
            ((GroupMemberListItemView) viewHolder.itemView).bindMember(member);
        }
    }

    @Override
    public Filter getFilter() {
        return this.teacherFilter;
    }

    public void setTeacherFilter(GroupMemberListActivity.TeacherFilter filter) {
        this.teacherFilter = filter;
    }

    /**
     * Only affects rows created after this call, because bindView does not reapply the mode.
     */
    public void setChoseMode(boolean choseMode) {
        this.choseMode = choseMode;
    }
}
