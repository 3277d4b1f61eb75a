/*
 * Registers twelve chat routes for the "im" group into the caller's map. The keys are inserted in
 * sorted order, but every key is distinct, so the order does not change the resulting map. Each
 * non-null parameter map is a new anonymous HashMap built on every call, so two calls never share
 * one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.im.activity.ChatClassListActivity;
import com.almetra.business.im.activity.ChatParentListActivity;
import com.almetra.business.im.activity.ChatSearchListActivity;
import com.almetra.business.im.activity.ChatStudentListActivity;
import com.almetra.business.im.activity.ChatTeacherListActivity;
import com.almetra.business.im.activity.GroupChatListActivity;
import com.almetra.business.im.activity.GroupChatTeacherListActivity;
import com.almetra.business.im.activity.GroupDeleteMemberActivity;
import com.almetra.business.im.activity.GroupInfoActivity;
import com.almetra.business.im.activity.GroupMemberListActivity;
import com.almetra.business.im.activity.ModifyGroupNameActivity;
import com.almetra.business.im.activity.SingleChatActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // class_list and group_list declare no extras and pass null for their parameter types.
    atlas.put("/im/class_list", RouteMeta.build(RouteType.ACTIVITY, ChatClassListActivity.class, "/im/class_list", "im", null, -1, Integer.MIN_VALUE));
    // groupId has code 8 on all five routes here that take it: group_delete_member, group_info,
    // group_member_list, modify_group_name and teacher_group_list. memberList uses 9.
    atlas.put("/im/group_delete_member", RouteMeta.build(RouteType.ACTIVITY, GroupDeleteMemberActivity.class, "/im/group_delete_member", "im", new HashMap<String, Integer>() {{put("memberList", 9); put("groupId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/group_info", RouteMeta.build(RouteType.ACTIVITY, GroupInfoActivity.class, "/im/group_info", "im", new HashMap<String, Integer>() {{put("groupId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/group_list", RouteMeta.build(RouteType.ACTIVITY, GroupChatListActivity.class, "/im/group_list", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/group_member_list", RouteMeta.build(RouteType.ACTIVITY, GroupMemberListActivity.class, "/im/group_member_list", "im", new HashMap<String, Integer>() {{put("isChoseMode", 0); put("groupId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/modify_group_name", RouteMeta.build(RouteType.ACTIVITY, ModifyGroupNameActivity.class, "/im/modify_group_name", "im", new HashMap<String, Integer>() {{put("groupName", 8); put("groupId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/parent_list", RouteMeta.build(RouteType.ACTIVITY, ChatParentListActivity.class, "/im/parent_list", "im", new HashMap<String, Integer>() {{put("studentId", 8); }}, -1, Integer.MIN_VALUE));
    // search_list declares three extras, all with code 8. The name classId has 8 here as well as
    // on student_list and teacher_list.
    atlas.put("/im/search_list", RouteMeta.build(RouteType.ACTIVITY, ChatSearchListActivity.class, "/im/search_list", "im", new HashMap<String, Integer>() {{put("classId", 8); put("name", 8); put("type", 8); }}, -1, Integer.MIN_VALUE));
    // single_chat mixes three codes: toUser 8, isCreatGroup 0 and chatType 3. The 3 is the same
    // code maxNum uses on teacher_group_list.
    atlas.put("/im/single_chat", RouteMeta.build(RouteType.ACTIVITY, SingleChatActivity.class, "/im/single_chat", "im", new HashMap<String, Integer>() {{put("toUser", 8); put("isCreatGroup", 0); put("chatType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/student_list", RouteMeta.build(RouteType.ACTIVITY, ChatStudentListActivity.class, "/im/student_list", "im", new HashMap<String, Integer>() {{put("classId", 8); }}, -1, Integer.MIN_VALUE));
    // With four extras, teacher_group_list declares the most of any route in this group. A HashMap
    // keeps one code per name, so repeating a name inside one initializer would keep only the last
    // code put.
    atlas.put("/im/teacher_group_list", RouteMeta.build(RouteType.ACTIVITY, GroupChatTeacherListActivity.class, "/im/teacher_group_list", "im", new HashMap<String, Integer>() {{put("includeList", 9); put("groupId", 8); put("isAdd", 0); put("maxNum", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/teacher_list", RouteMeta.build(RouteType.ACTIVITY, ChatTeacherListActivity.class, "/im/teacher_list", "im", new HashMap<String, Integer>() {{put("classId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
