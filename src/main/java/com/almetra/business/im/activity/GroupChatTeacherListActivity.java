/*
 * Lets the user pick contacts from a searchable list, either to create a new group (isAdd false)
 * or to add members to groupId (isAdd true). Each GroupChatMemberEvent updates selectedIds,
 * selectedNames and memberArray together, along with the button label and the remaining slot
 * count. The right button checks the selection and then makes the blocking group call on a single
 * background thread. It returns to the main thread to hand memberArray to detailPresenter.
 * onAddAccountResult then notifies the group or opens the new chat, saves memberArray for the
 * group and closes the screen.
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
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.im.adapter.GroupChatTeacherListAdapter;
import com.almetra.business.im.event.CloseActivityEvent;
import com.almetra.business.im.event.GroupChatMemberEvent;
import com.almetra.business.im.event.GroupUpdateEvent;
import com.almetra.business.im.fragment.SingleChatFragment;
import com.almetra.business.im.model.ChatTeacherListResponse;
import com.almetra.business.im.presenter.AddAccountGroupDetailPresent;
import com.almetra.business.im.presenter.ChatTeacherListPresenter;
import com.almetra.business.im.view.AddAccountGroupDetailView;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/im/teacher_group_list")
public class GroupChatTeacherListActivity extends BaseViewListSchoolActivity implements AddAccountGroupDetailView {

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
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

    @Autowired(name = "isAdd")
    public boolean isAdd;

    @Autowired(name = "maxNum")
    public int maxNum;

    @Autowired(name = "groupId")
    public String groupId;

    private EditText searchEditText;
    private View searchClearView;
    private TextView rightButton;
    private GroupChatTeacherListAdapter teacherAdapter;

    /**
     * Set when the search box is tapped; the next touch on the list clears it and hides the
     * keyboard.
     */
    private boolean intercepting;

    @Autowired(name = "includeList")
    public ArrayList<String> includeList;

    protected BkProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle instance) {
        // Injection runs before the base onCreate so isAdd, maxNum, groupId and includeList
        // already hold the routed values when setup code reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(instance);
        EventBus.getDefault().register(this);
        progressDialog = BkProgressDialog.create(this);
        detailPresenter = new AddAccountGroupDetailPresent(this);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // shutdown accepts no new tasks but lets a create or add call that is already running
        // finish. Its main-thread callbacks can therefore still arrive later.
        executor.shutdown();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onCloseActivity(CloseActivityEvent event) {
        // Guards against calling finish a second time when the screen is already closing.
        if (!isFinishing())
            finish();
    }

    @Subscribe
    public void onMemberChange(GroupChatMemberEvent event) {
        // A selection adds the id, the name and a JSON member record with roleType "1". A
        // deselection removes the first equal id and the first equal name from the lists, and the
        // record by account id.
        if (event.add) {
            selectedIds.add(event.accountId);
            selectedNames.add(event.nickName);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountId", event.accountId);
                jsonObject.put("nickName", event.nickName);
                jsonObject.put("headPicUrl", event.headPicUrl);
                jsonObject.put("roleType", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            memberArray.put(jsonObject);
        } else {
            selectedIds.remove(event.accountId);
            selectedNames.remove(event.nickName);
            removeMember(event.accountId);
        }
        final int size = selectedIds.size();
        if (size > 0) {
            // The label carries the selection count, for example a count of 3 after three picks;
            // with nothing selected the plain label returns.
            rightButton.setText(String.format(isAdd ? "添加(%d)" : "创建(%d)", size));
        } else {
            rightButton.setText(isAdd ? "添加" : "创建");
        }
        // The adapter receives the number of slots left. For example, maxNum 10 with 3 selected
        // gives 7. The rows are bound again so that each one checks the new count.
        teacherAdapter.setRemainingSlots(maxNum - size);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onListReady() {
        // A page size of 1000 together with load-more and refresh being disabled means the list
        // comes from a single request.
        pageSize = 1000;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(isAdd ? "添加成员" : "创建新群");
        rightButton = new TextView(this);
        rightButton.setText(isAdd ? "添加" : "创建");
        rightButton.setTextColor(getResources().getColor(R.color.text_333333));
        rightButton.setTextSize(16f);
        rightButton.setGravity(Gravity.CENTER_VERTICAL);
        rightButton.setOnClickListener(new SaveClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                // Adding needs at least one pick. Creating needs at least two, because the current
                // user is added to memberArray afterwards.
                if (selectedIds.isEmpty()) {
                    ToastUtil.showToast(isAdd ? "您尚未选择新的群聊对象" : "您尚未选择群聊对象");
                    return;
                }
                if (!isAdd && selectedIds.size() < 2) {
                    ToastUtil.showToast("请您至少选择两名群聊对象");
                    return;
                }
                if (!isAdd) {
                    TrackHelper.track("聊天-确定创建新群");
                    JSONObject jsonObject = new JSONObject();
                    // If the current user cannot be found, the click ends here before the progress
                    // dialog is shown.
                    EaseUser user = HuanXinUserManager.getUser(AccountManager.getHuanxinId());
                    if (user == null) {
                        return;
                    }
                    try {
                        jsonObject.put("accountId", user.getUsername());
                        jsonObject.put("nickName", user.getNickname());
                        jsonObject.put("headPicUrl", user.getAvatar());
                        jsonObject.put("roleType", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Removing any earlier owner record before appending keeps a repeated create
                    // click from adding the current user twice.
                    removeMember(user.getUsername());
                    memberArray.put(jsonObject);
                }
                progressDialog.show();
                // In create mode a groupId that is already set means an earlier attempt created
                // the group, so only the details are submitted again.
                if (!isAdd && !TextUtil.isEmptyOrNull(groupId)) {
                    detailPresenter.submitGroupDetails(groupId, memberArray, "1");
                    return;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdd) {
                            EMGroupOptions groupOptions = new EMGroupOptions();
                            // The group holds up to 200 members, invitees join without confirming,
                            // and only the owner can invite.
                            groupOptions.maxUsers = 200;
                            groupOptions.inviteNeedConfirm = false;
                            groupOptions.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
                            String desc = String.format("%s邀请您入群", AccountManager.getUserDisplayName());
                            StringBuilder builder = new StringBuilder();
                            // The name joins at most the first 5 selected names, each followed by
                            // "、". For example, "A" and "B" give "A、B、", and the trailing
                            // separator is then dropped to give "A、B".
                            for (int i = 0; i < 5 && i < selectedNames.size(); i++) {
                                builder.append(selectedNames.get(i));
                                builder.append("、");
                            }
                            // Beyond 32 characters, the characters from index 32 up to but not
                            // including the last one are deleted, and "..." is appended. A
                            // 40-character builder becomes its first 32 characters, the final "、"
                            // and "...".
                            if (builder.length() > 32) {
                                builder.delete(32, builder.length() - 1);
                                builder.append("...");
                            } else {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            String name = builder.toString();
                            try {
                                String[] members = new String[selectedIds.size()];
                                selectedIds.toArray(members);
                                // createGroup blocks and throws HyphenateException on failure,
                                // which is why it runs on the executor and not on the main thread.
                                final EMGroup group = EMClient.getInstance().groupManager().createGroup(name, "", members, desc, groupOptions);
                                if (group != null) {
                                    MainThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // groupId is set only once, so a later success cannot
                                            // replace the id already used for submitting details.
                                            if (TextUtil.isEmptyOrNull(groupId)) {
                                                groupId = group.getGroupId();
                                                detailPresenter.submitGroupDetails(groupId, memberArray, "1");
                                            }
                                        }
                                    });
                                }
                            } catch (final HyphenateException e) {
                                e.printStackTrace();
                                MainThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(e.getDescription());
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            try {
                                String[] members = new String[selectedIds.size()];
                                selectedIds.toArray(members);
                                // After members are added, GroupUpdateEvent(true) makes
                                // GroupChatListActivity reload, and the details are submitted for
                                // the same group.
                                EMClient.getInstance().groupManager().addUsersToGroup(groupId, members);
                                MainThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new GroupUpdateEvent(true));
                                        detailPresenter.submitGroupDetails(groupId, memberArray, "1");
                                    }
                                });
                            } catch (final HyphenateException e) {
                                e.printStackTrace();
                                MainThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(e.getDescription());
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                };
                executor.execute(runnable);
            }
        });
        setRightView(rightButton);
    }

    /**
     * A single thread runs create and add calls one at a time, in the order they were clicked.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    private List<ChatTeacherListResponse.Data> teacherList = new ArrayList<>();

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // While intercepting is true, the list is told to intercept; the touch it then receives
        // resets the flag and dismisses the keyboard.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return intercepting;
            }

            @Override
            public void onInterceptTouch(MotionEvent ev) {
                intercepting = false;
                SoftkeyboardUtil.hideSoftKeyboard(GroupChatTeacherListActivity.this);
            }
        });
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new ChatTeacherListPresenter("");
    }

    @Override
    public void showList(List list) {
        super.showList(list);
        // Keeps a copy of a non-empty first page as the full source for TeacherFilter; an empty
        // result keeps the previous copy.
        if (page == FIRST_PAGE && !CollectionUtils.isEmpty(list)) {
            teacherList = new ArrayList<ChatTeacherListResponse.Data>(list);
        }
    }

    @Override
    protected BaseAdapter<ChatTeacherListResponse.Data> createAdapter() {
        teacherAdapter = new GroupChatTeacherListAdapter(this);
        // A missing includeList is passed on as an empty list.
        teacherAdapter.setIncludeList(includeList == null ? new ArrayList<String>() : includeList);
        teacherAdapter.setTeacherFilter(new TeacherFilter());
        // The initial slot count is maxNum itself, which is 0 when the extra was not supplied.
        teacherAdapter.setRemainingSlots(maxNum);
        return teacherAdapter;
    }

    @Override
    protected View createTopView(FrameLayout container) {
        View view = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, container, false);
        searchEditText = (EditText) view.findViewById(R.id.query);
        searchClearView = view.findViewById(R.id.search_clear);
        bindSearchListeners();
        return view;
    }

    private void bindSearchListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                teacherAdapter.getFilter().filter(s);
                if (!TextUtils.isEmpty(s)) {
                    searchClearView.setVisibility(View.VISIBLE);
                } else {
                    searchClearView.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intercepting = true;
            }
        });

        searchClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.getText().clear();
                searchEditText.clearFocus();
                SoftkeyboardUtil.hideSoftKeyboard(GroupChatTeacherListActivity.this);
            }
        });
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
        tv.setText("暂无结果");
    }

    @Override
    protected void showEmpty(boolean empty) {
        super.showEmpty(empty);
    }

    public class TeacherFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) { // not search
                results.values = teacherList;
                results.count = teacherList.size();
            } else {
                // As in the group list, the adapter's items become the source when they outnumber
                // the saved copy. The match is a case-sensitive substring test on the trimmed
                // query against nickName.
                if (teacherAdapter.getItemCount() > teacherList.size()) {
                    teacherList = teacherAdapter.getItems();
                }
                String query = constraint.toString().trim();
                List<ChatTeacherListResponse.Data> source = teacherList;
                int size = source.size();
                List<ChatTeacherListResponse.Data> items = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    ChatTeacherListResponse.Data item = source.get(i);
                    if (item.nickName.contains(query)) {
                        items.add(item);
                    }
                }
                results.values = items;
                results.count = items.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            teacherAdapter.clearItems();
            if (results.values != null) {
                List<ChatTeacherListResponse.Data> items = (List<ChatTeacherListResponse.Data>) results.values;
                teacherAdapter.addItems(items);
                // Shows the empty view when no teacher matches and hides it otherwise.
                showEmpty(CollectionUtils.isEmpty(items));
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private List<String> selectedIds = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();

    private AddAccountGroupDetailPresent detailPresenter;

    @Override
    public void onAddAccountResult(boolean success, String msg) {
        progressDialog.dismiss();
        if (success) {
            if (isAdd) {
                // When adding, the stored member records for this group are appended to
                // memberArray. The command message and the saved array then hold both the new and
                // the existing members.
                JSONArray array = HuanXinUserManager.getJsonArray(groupId);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            if (obj != null) {
                                memberArray.put(obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                message.setChatType(EMMessage.ChatType.GroupChat);
                EMCmdMessageBody body = new EMCmdMessageBody("update_group_info");
                message.setAttribute("group_id", groupId);
                try {
                    // If the group lookup throws, the message still goes out without group_name.
                    message.setAttribute("group_name", EMClient.getInstance().groupManager().getGroup(groupId).getGroupName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.setAttribute("group_member_array", memberArray);
                message.setTo(groupId);
                message.addBody(body);
                EMClient.getInstance().chatManager().sendMessage(message);
            } else {
                // A false flag closes GroupChatListActivity, and the new group's chat is then
                // opened.
                EventBus.getDefault().post(new GroupUpdateEvent(false));
                RouterManager.openSingleChatCreatingGroup(groupId, SingleChatFragment.TYPE_GROUP, true);
            }
            // The merged array is stored under the group id, which is where the add branch reads
            // existing members on a later add.
            HuanXinUserManager.saveJsonArray(groupId, memberArray);
            finish();
        } else {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * JSON member records sent with the group details; it is kept in step with selectedIds by
     * onMemberChange and removeMember.
     */
    private JSONArray memberArray = new JSONArray();

    private void removeMember(String accountId) {
        // A null or empty id, or an empty array, leaves the array untouched.
        if (TextUtil.isEmptyOrNull(accountId) || memberArray.length() <= 0)
            return;
        for (int i = 0; i < memberArray.length(); i++) {
            try {
                JSONObject object = memberArray.getJSONObject(i);
                if (object != null) {
                    // A record without accountId throws here; the error is logged and the loop
                    // moves on to the next record.
                    String account = object.getString("accountId");
                    if (accountId.equals(account)) {
                        // Only the first record with a matching accountId is removed, and the
                        // method then returns.
                        memberArray.remove(i);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
