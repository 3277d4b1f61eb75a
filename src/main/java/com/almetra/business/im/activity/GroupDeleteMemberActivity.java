/*
 * Shows a group's members and lets the user choose some to remove from a Hyphenate chat group.
 * Injection fills memberList and groupId, initViews then loads each account's nickname and avatar
 * on a worker thread into the adapter and allMembers, and the search bar filters allMembers
 * through TeacherFilter. Selections arrive as GroupDelMemberEvent posts on EventBus and are kept
 * twice, as account ids and as JSON objects, in the same order. The title-bar delete button
 * removes the chosen accounts one by one off the main thread. It then hands the removed members'
 * JSON to the detail presenter, posts GroupUpdateEvent on full success, and closes.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.basic.framework.util.TextUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.im.adapter.GroupDeleteMemberAdapter;
import com.almetra.business.im.event.GroupDelMemberEvent;
import com.almetra.business.im.event.GroupUpdateEvent;
import com.almetra.business.im.model.GroupMember;
import com.almetra.business.im.presenter.AddAccountGroupDetailPresent;
import com.almetra.business.im.presenter.GroupDeleteMemberPresenter;
import com.almetra.business.im.view.AddAccountGroupDetailView;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.utils.ExecutorUtils;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊--删除成员选择
 */
@Route(path = "/im/group_delete_member")
public class GroupDeleteMemberActivity extends BaseViewListSchoolActivity implements AddAccountGroupDetailView {
    @Autowired(name = "memberList")
    public ArrayList<String> memberList;
    @Autowired(name = "groupId")
    public String groupId;
    protected BkProgressDialog progressDialog;
    private GroupDeleteMemberAdapter memberAdapter;
    private AddAccountGroupDetailPresent detailPresenter;

    private EditText searchEdit;
    private View searchClearButton;

    /**
     * Set when the search box is clicked; while true the list intercepts its next touch, which
     * clears the flag and hides the keyboard.
     */
    private boolean searchTouched;
    private TextView deleteButton;

    /**
     * Source list for filtering; a new list replaces it rather than being changed in place.
     */
    private List<GroupMember> allMembers = new ArrayList<>();
    /**
     * Kept parallel to selectedMembersJson: selecting A, B, C gives [A,B,C] in both, and
     * deselecting B leaves [A,C] in both.
     */
    private List<String> selectedAccounts = new ArrayList<>();
    private JSONArray selectedMembersJson = new JSONArray();

    @Override
    public BasePresenter getPresenter() {
        // Builds a new presenter on every call rather than returning a stored one.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so groupId and memberList are already set for any setup the
        // base class starts from there.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        //EventBus注册
        EventBus.getDefault().register(this);
        //进度条
        progressDialog = BkProgressDialog.create(this);
        // Used here only to submit the removed members' JSON.
        detailPresenter = new AddAccountGroupDetailPresent(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        //解注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMemberChange(GroupDelMemberEvent event) {
        if (event.selected) {
            // Each selection appends to both lists without checking whether the account is already
            // present.
            selectedAccounts.add(event.accountId);
            JSONObject json = new JSONObject();
            try {
                json.put("accountId", event.accountId);
                json.put("nickName", event.nickName);
                json.put("headPicUrl", event.headPicUrl);
                // Every selected member's JSON carries roleType "1".
                json.put("roleType", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            selectedMembersJson.put(json);
        } else {
            // List.remove(Object) drops only the first equal entry, matching removeSelectedJson,
            // which also stops at the first match.
            selectedAccounts.remove(event.accountId);
            removeSelectedJson(event.accountId);
        }
        // The label shows the count, so three selections read "删除(3)" and zero reverts to the bare
        // label.
        int count = selectedAccounts.size();
        if (count > 0) {
            deleteButton.setText(String.format("删除(%d)", count));
        } else {
            deleteButton.setText("删除");
        }
    }

    @Override
    protected void onListReady() {
        // 取全部数据
        pageSize = 500;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("删除群成员");
        // The button must exist before any GroupDelMemberEvent arrives, because onMemberChange
        // writes its label.
        setupDeleteButton();
        //加载群聊成员信息
        loadMemberInfo();
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * 创建标题栏右侧的删除按钮
     */
    private void setupDeleteButton() {
        deleteButton = new TextView(this);
        deleteButton.setText("删除");
        deleteButton.setTextColor(getResources().getColor(R.color.text_333333));
        deleteButton.setTextSize(16);
        deleteButton.setGravity(Gravity.CENTER_VERTICAL);
        deleteButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // An empty selection stops here with a toast, so no dialog or worker thread is
                // started.
                if (selectedAccounts.isEmpty()) {
                    ToastUtil.showToast("您尚未选择要删除的群聊对象");
                    return;
                }
                progressDialog.show();
                // Removals run off the main thread because removeUserFromGroup blocks and can
                // throw. The loop stops at the first failure, so members removed before it stay
                // removed, and the server is told of those alone.
                ExecutorUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Counts only calls that returned; on an exception it equals the index of
                        // the failing account.
                        int removed = 0;
                        try {
                            for (String member : selectedAccounts) {
                                EMClient.getInstance().groupManager().removeUserFromGroup(groupId, member);
                                removed++;
                            }
                            // 回到UI线程处理结果
                            MainThreadUtils.runOnMainThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    // Listeners hear of the removals only when every one
                                    // succeeded; the activity then closes.
                                    EventBus.getDefault().post(new GroupUpdateEvent(true));
                                    // Sends every selected member, since reaching this point means
                                    // no removal threw.
                                    detailPresenter.submitGroupDetails(groupId, selectedMembersJson, "0");
                                    finish();
                                }
                            });
                        } catch (final HyphenateException ex) {
                            ex.printStackTrace();
                            // selectedMembersJson is in step with selectedAccounts.
                            final JSONArray removedMembers = new JSONArray();
                            // With A, B, C selected and B failing, removed is 1 and only A's
                            // object is copied.
                            for (int i = 0; i < removed; i++) {
                                removedMembers.put(selectedMembersJson.opt(i));
                            }
                            MainThreadUtils.runOnMainThread(new Runnable() {
                                public void run() {
                                    // Nothing is submitted when the very first removal failed.
                                    if (removedMembers.length() > 0) {
                                        detailPresenter.submitGroupDetails(groupId, removedMembers, "0");
                                    }
                                    // The activity stays open and both selection lists keep every
                                    // entry, including those already removed.
                                    ToastUtil.showToast(ex.getDescription());
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }
                });

            }
        });
        // Places the button in the base activity's title bar.
        setRightView(deleteButton);
    }

    /**
     * 加载群聊成员信息
     */
    private void loadMemberInfo() {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<GroupMember> teachers = new ArrayList<GroupMember>();
                // Accounts with no group-member record from HuanXinHelper are skipped, so the list
                // can be shorter than memberList.
                for (String account : memberList) {
                    GroupMember member = new GroupMember();
                    member.account = account;
                    EaseUser user = HuanXinHelper.getInstance().findGroupMember(groupId, account);
                    if (user != null) {
                        member.nickName = user.getNickname();
                        member.headPicUrl = user.getAvatar();
                        teachers.add(member);
                    }
                }
                MainThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        // The lookup may finish after the user has left, so a finishing activity
                        // is not updated.
                        if (!isFinishing()) {
                            memberAdapter.addItems(teachers);
                            // A fresh list replaces allMembers so a filter pass already holding
                            // the old reference on its worker thread never sees it change.
                            List<GroupMember> next = new ArrayList<>(allMembers);
                            next.addAll(teachers);
                            allMembers = next;
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setupViews(View self) {
        super.setupViews(self);
        // Lets a tap on the list after using the search box dismiss the keyboard instead of
        // reaching an item.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {

            @Override
            public boolean shouldIntercept() {
                return searchTouched;
            }

            @Override
            public void onInterceptTouch(MotionEvent ev) {
                searchTouched = false;
                SoftkeyboardUtil.hideSoftKeyboard((GroupDeleteMemberActivity.this));
            }
        });
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // Relies on groupId having been injected before this is called.
        return new GroupDeleteMemberPresenter(groupId);
    }

    @Override
    protected BaseAdapter<GroupMember> createAdapter() {
        // memberAdapter is set only here; the filter, search watcher and member loader all depend
        // on it.
        memberAdapter = new GroupDeleteMemberAdapter(this);
        // TeacherFilter is an inner class, so it reads allMembers and memberAdapter from this
        // activity.
        memberAdapter.setTeacherFilter(new TeacherFilter());
        return memberAdapter;
    }

    @Override
    protected View createTopView(FrameLayout parent) {
        // The search bar layout is expected to contain the query and search_clear views looked up
        // below.
        View view = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, parent, false);
        searchEdit = (EditText) view.findViewById(R.id.query);
        searchClearButton = (View) view.findViewById(R.id.search_clear);
        //绑定监听
        bindSearchListeners();
        return view;
    }

    private void bindSearchListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change refilters, and an empty query restores the whole of allMembers.
                memberAdapter.getFilter().filter(s);
                if (!TextUtils.isEmpty(s)) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the bar's layout width steady as the button
                    // toggles.
                    searchClearButton.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTouched = true;
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which refilters with an empty query and
                // hides this button.
                searchEdit.getText().clear();
                searchEdit.clearFocus();
                SoftkeyboardUtil.hideSoftKeyboard((GroupDeleteMemberActivity.this));
            }
        });
    }

    @Override
    protected void setupEmptyView(View view) {
        TextView emptyText = view.findViewById(R.id.empty_text);
        // The empty view shows this text both when no members load and when a search matches
        // nothing.
        emptyText.setText("暂无结果");
    }

    @Override
    protected void showEmpty(boolean showEmpty) {
        super.showEmpty(showEmpty);
    }

    private void removeSelectedJson(String accountId) {
        // A blank id or an empty array returns at once without scanning.
        if (TextUtil.isEmptyOrNull(accountId) || selectedMembersJson.length() <= 0) {
            return;
        }
        for (int i = 0; i < selectedMembersJson.length(); i++) {
            try {
                JSONObject member = selectedMembersJson.getJSONObject(i);
                if (member != null) {
                    String account = member.getString("accountId");
                    if (accountId.equals(account)) {
                        // Returning right after the removal matters, because the following entries
                        // have shifted down one index.
                        selectedMembersJson.remove(i);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Results from the detail presenter are ignored in this screen.
     */
    @Override
    public void onAddAccountResult(boolean isSuccess, String message) {

    }

    @Override
    public void showList(List data) {

    }

    /***
     * 搜索过滤类
     */
    public class TeacherFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A null or empty query returns allMembers itself, not a copy.
            if (prefix == null || prefix.length() == 0) {
                results.values = allMembers;
                results.count = allMembers.size();

            } else {
                // If the adapter holds more items than allMembers, its item list becomes the
                // search source, so items it gained by another path are also searched.
                if (memberAdapter.getItemCount() > allMembers.size()) {
                    allMembers = memberAdapter.getItems();
                }
                // Matching is a trimmed, case-sensitive substring test on nickName, so "张" matches
                // both "张老师" and "小张".
                String prefixString = prefix.toString().trim();
                final List<GroupMember> source = allMembers;
                final int count = source.size();
                final ArrayList<GroupMember> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final GroupMember item = source.get(i);
                    if (item.nickName.contains(prefixString)) {
                        newValues.add(item);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // Runs on the main thread; the adapter is emptied and refilled with the filtered list
            // each time.
            memberAdapter.clearItems();
            if (results.values != null) {
                List<GroupMember> teachers = (List<GroupMember>) results.values;
                memberAdapter.addItems(teachers);
                // The empty view appears whenever the filtered list has no members.
                showEmpty(CollectionUtils.isEmpty(teachers));
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
