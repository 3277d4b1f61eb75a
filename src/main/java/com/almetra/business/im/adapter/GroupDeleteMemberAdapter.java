/*
 * Shows GroupMember entries as GroupDeleteMemberItemView rows on the screen for removing members
 * from a group. Search filtering is done by a GroupDeleteMemberActivity.TeacherFilter that the
 * activity supplies; this adapter only stores it and returns it from getFilter.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.almetra.business.im.activity.GroupDeleteMemberActivity;
import com.almetra.business.im.model.GroupMember;
import com.almetra.business.im.view.GroupDeleteMemberItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class GroupDeleteMemberAdapter extends CommonAdapter<GroupMember> implements Filterable {

    /**
     * Null until setTeacherFilter is called; getFilter hands back whatever was last stored.
     */
    private GroupDeleteMemberActivity.TeacherFilter teacherFilter;

    public GroupDeleteMemberAdapter(Context context) {
        super(context);
    }

    public GroupDeleteMemberAdapter(Context context, List<GroupMember> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return GroupDeleteMemberItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, GroupMember member, int position) {
        // A null member leaves the reused row showing its earlier member; the cast relies on
        // createView always returning GroupDeleteMemberItemView.
        if (member != null) {
            ((GroupDeleteMemberItemView) viewHolder.itemView).bind(member);
        }
    }

    @Override
    public Filter getFilter() {
        return this.teacherFilter;
    }

    public void setTeacherFilter(GroupDeleteMemberActivity.TeacherFilter filter) {
        this.teacherFilter = filter;
    }
}
