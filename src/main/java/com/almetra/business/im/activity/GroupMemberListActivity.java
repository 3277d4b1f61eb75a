/*
 * Lists a chat group's owner and members with nickname and avatar; in choice mode it also shows a
 * search bar that filters them by nickname. loadMembers builds the list on a background thread
 * from the cached or server group, using paged fetches if the group's member list is empty, then
 * adds it on the main thread to both the adapter and allMembers. TeacherFilter reads allMembers as
 * the unfiltered source and replaces the adapter's items with the matches. Both sides lock on the
 * activity so list loading and filtering don't interleave, and any ChatAtEvent closes the screen.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.im.adapter.GroupMemberListAdapter;
import com.almetra.business.im.event.ChatAtEvent;
import com.almetra.business.im.model.GroupMember;
import com.almetra.business.im.presenter.GroupMemberListPresenter;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.utils.ExecutorUtils;
import com.almetra.utils.MainThreadUtils;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 群成员列表，选择模式下可按昵称搜索
 */
@Route(path = "/im/group_member_list")
public class GroupMemberListActivity extends BaseViewListSchoolActivity {

    private View clearButton;
    private GroupMemberListAdapter memberAdapter;
    /**
     * Unfiltered member list that the filter searches and restores; guarded by the activity's
     * monitor together with the adapter's items.
     */
    private List<GroupMember> allMembers = new ArrayList<>();
    private EditText searchEdit;
    /**
     * Set when the search box is tapped and cleared when a list touch is intercepted, so the first
     * list touch after searching hides the keyboard.
     */
    private boolean searchActive;

    @Autowired(name = "groupId")
    public String groupId;

    @Autowired(name = "isChoseMode")
    public boolean choiceMode;

    /**
     * Builds a new GroupMemberListPresenter on each call instead of returning a kept instance.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection before super.onCreate gives groupId and choiceMode their intent values before
        // any base-class setup reads them, such as createAdapter and createTopView, which both
        // depend on choiceMode.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any ChatAtEvent closes the list; the event's group is not checked.
     */
    @Subscribe
    public void onMemberAt(ChatAtEvent event) {
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("群成员");
        loadMembers();
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        // Intercepts list touches only while a search is active in choice mode; each intercepted
        // touch ends the search state and hides the keyboard.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return choiceMode && searchActive;
            }

            @Override
            public void onInterceptTouch(MotionEvent event) {
                searchActive = false;
                SoftkeyboardUtil.hideSoftKeyboard(GroupMemberListActivity.this);
            }
        });
    }

    /**
     * The list is filled by loadMembers, not through this callback.
     */
    @Override
    public void showList(List list) {
    }

    /**
     * Tries the locally cached group first and falls back to the server; if neither yields a
     * group, the method returns and the list stays empty. The owner is placed first, then the
     * members. In choice mode only the first occurrence of the current user is removed, and any ID
     * without a local user record from HuanXinHelper is dropped.
     */
    private void loadMembers() {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
                if (group == null) {
                    try {
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    if (group == null) {
                        return;
                    }
                }
                ArrayList<String> uids = new ArrayList<>();
                List<String> members = group.getMembers();
                if (CollectionUtils.isEmpty(members)) {
                    EMCursorResult<String> result = null;
                    // Pages of 20 until the cursor is empty or a page comes back short; a fetch
                    // error keeps the pages already added.
                    do {
                        try {
                            result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId,
                                    result != null ? result.getCursor() : "", 20);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            break;
                        }
                        members.addAll(result.getData());

                    } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);
                }

                uids.add(group.getOwner());
                uids.addAll(members);
                if (choiceMode) {
                    uids.remove(EMClient.getInstance().getCurrentUser());
                }

                final List<GroupMember> memberList = new ArrayList<GroupMember>();
                for (String uid : uids) {
                    GroupMember member = new GroupMember();
                    member.account = uid;
                    member.groupId = groupId;
                    EaseUser easeUser = HuanXinHelper.getInstance().findGroupMember(groupId, uid);
                    if (easeUser != null) {
                        member.nickName = easeUser.getNickname();
                        member.headPicUrl = easeUser.getAvatar();
                        memberList.add(member);
                    }
                }
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when the screen is finishing.
                        if (!isFinishing()) {
                            // Adapter and allMembers are filled under the same lock the filter
                            // takes, so a filter run sees both in step.
                            synchronized (GroupMemberListActivity.this) {
                                memberAdapter.addItems(memberList);
                                allMembers.addAll(memberList);
                            }
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setupEmptyView(View emptyView) {
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new GroupMemberListPresenter(groupId);
    }

    /**
     * Only choice mode gets the TeacherFilter and the chosen-mode flag; outside it getFilter is
     * never reached, because the search bar that calls it exists only in choice mode.
     */
    @Override
    protected BaseAdapter<GroupMember> createAdapter() {
        memberAdapter = new GroupMemberListAdapter(this);
        if (choiceMode) {
            memberAdapter.setTeacherFilter(new TeacherFilter());
            memberAdapter.setChoseMode(choiceMode);
        }
        return memberAdapter;
    }

    @Override
    protected void showEmpty(boolean show) {
        super.showEmpty(show);

    }

    @Override
    protected View createTopView(FrameLayout rootView) {
        // Without choice mode there is no search bar, so searchEdit and clearButton stay null and
        // bindSearchListeners is never called.
        if (!choiceMode) {
            return null;
        }
        View searchView = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, rootView, false);
        searchEdit = searchView.findViewById(R.id.query);
        clearButton = searchView.findViewById(R.id.search_clear);

        bindSearchListeners();

        return searchView;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    private void bindSearchListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every keystroke refilters; the clear button shows only while text is present, and
            // INVISIBLE keeps its space in the layout.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                memberAdapter.getFilter().filter(s);
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchActive = true;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty query, which restores the
                // full list and hides this button.
                searchEdit.getText().clear();
                searchEdit.clearFocus();
                SoftkeyboardUtil.hideSoftKeyboard(GroupMemberListActivity.this);
            }
        });
    }

    /**
     * Filters members by nickname off the main thread, then swaps the adapter contents for the
     * result in publishResults.
     */
    public class TeacherFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // An empty or null query returns a copy of the full list, restoring every member.
            if (charSequence == null || charSequence.length() == 0) {
                List<GroupMember> all;
                synchronized (GroupMemberListActivity.this) {
                    all = new ArrayList<GroupMember>(allMembers);
                }
                results.values = all;
                results.count = all.size();
            } else {
                List<GroupMember> source;
                synchronized (GroupMemberListActivity.this) {
                    // If the adapter holds more items than allMembers, the adapter's list becomes
                    // the new full source.
                    if (memberAdapter.getItemCount() > allMembers.size()) {
                        allMembers = memberAdapter.getItems();
                    }
                    source = new ArrayList<GroupMember>(allMembers);
                }

                // Trims the query and keeps members whose nickname contains it, case-sensitively:
                // " li" matches "Alice" but not "Lily".
                String prefixString = charSequence.toString().trim();
                int count = source.size();
                final ArrayList<GroupMember> newTeachers = new ArrayList<GroupMember>();
                for (int i = 0; i < count; i++) {
                    GroupMember member = source.get(i);
                    String nickName = member.nickName;
                    if (nickName.contains(prefixString)) {
                        newTeachers.add(member);
                    }
                }
                results.values = newTeachers;
                results.count = newTeachers.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the adapter items under the lock shared with loadMembers; a null values
            // field leaves the adapter empty.
            synchronized (GroupMemberListActivity.this) {
                memberAdapter.clearItems();
                if (filterResults.values != null) {
                    memberAdapter.addItems((List<GroupMember>) filterResults.values);
                }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
