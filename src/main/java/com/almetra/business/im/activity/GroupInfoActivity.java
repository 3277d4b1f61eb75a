/*
 * Shows a chat group's name and member count, fetched from the Hyphenate server, and lets the user
 * leave the group or, as owner, dissolve or rename it. A single-thread executor runs the server
 * calls in order: loadGroupInfo fetches the group, then on the UI thread sets up the owner or
 * member controls and queues loadGroupMembers. That step pages through member IDs and wires the
 * add, delete and member-list buttons. EventBus events keep the screen in step with renames,
 * updates and deletions, and the leave and dissolve flows post a DeleteGroupEvent and finish the
 * screen on success.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.im.event.DeleteGroupEvent;
import com.almetra.business.im.event.ExitGroupEvent;
import com.almetra.business.im.event.GroupNameChangeEvent;
import com.almetra.business.im.event.GroupUpdateEvent;
import com.almetra.business.im.presenter.AddAccountGroupDetailPresent;
import com.almetra.business.im.view.AddAccountGroupDetailView;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息主页
 */

@Route(path = "/im/group_info")
public class GroupInfoActivity extends BaseSchoolActivity implements AddAccountGroupDetailView {

    /**
     * Read from the intent's "groupId" extra by ARouter injection in onCreate; every server call
     * and event match in this screen depends on it.
     */
    @Autowired(name = "groupId")
    public String groupId;

    /**
     * A single thread, so fetching the group, fetching members, leaving and dissolving run one at
     * a time in the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written on the executor thread by loadGroupInfo and read by later UI callbacks; it stays
     * null until the first fetch succeeds.
     */
    private EMGroup group;
    private TextView groupNameView;
    private TextView memberCountView;
    private TextView exitButton;
    private View infoOptionView;

    private AddAccountGroupDetailPresent presenter;
    //退出群聊参数
    private JSONArray accountList = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so groupId already holds the intent value for any
        // setup the base class runs during creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods fire only while
        // the screen exists.
        EventBus.getDefault().register(this);
        TrackHelper.track("聊天-进入群信息");
        presenter = new AddAccountGroupDetailPresent(this);
    }

    @Override
    protected void onDestroy() {
        // Shutdown lets queued or running tasks finish but rejects new ones, which is why
        // loadGroupInfo checks isShutdown before queuing the member load.
        executor.shutdown();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAddAccountResult(boolean isSuccess, String msg) {

    }

    /**
     * Delivered on the main thread because it writes to a view; only renames of this group change
     * the shown name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNameChange(GroupNameChangeEvent event) {
        if (groupId.equals(event.groupId)) {
            groupNameView.setText(event.newName);
        }
    }

    /**
     * Runs on the posting thread, which works because loadGroupInfo only queues work on the
     * executor. A changed flag reloads name, count, controls and members.
     */
    @Subscribe
    public void onCreateGroup(GroupUpdateEvent event) {
        if (event.changed) {
            loadGroupInfo();
        }
    }

    /**
     * Closes the screen when this group is deleted, whether by this screen's leave or dissolve
     * flow or from elsewhere.
     */
    @Subscribe
    public void onGroupDelete(DeleteGroupEvent event) {
        if (groupId.equals(event.groupId)) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        // findViews must run before loadGroupInfo, whose UI callback writes to the views it looks
        // up.
        setTitleText("群信息");
        findViews();
        loadGroupInfo();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_chat_info;
    }

    private void findViews() {
        groupNameView = (TextView) findViewById(R.id.group_name);
        memberCountView = (TextView) findViewById(R.id.group_member);
        exitButton = (TextView) findViewById(R.id.group_exit);
        infoOptionView = findViewById(R.id.info_option);
    }

    /**
     * Fetches the group on the executor, then on the UI thread fills name and count and picks
     * controls by ownership: the owner gets a dissolve button and a name row that opens the rename
     * screen; anyone else gets a leave button, with the option area and name arrow hidden. A
     * failed fetch is only printed, leaving the screen as it was.
     */
    private void loadGroupInfo() {
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            groupNameView.setText(group.getGroupName());
                            memberCountView.setText(group.getMemberCount() + "人");
                            // Compares the logged-in Hyphenate user with the group owner; this
                            // alone decides which control set is shown.
                            if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                                //自己为群主
                                exitButton.setText("解散群聊");
                                exitButton.setOnClickListener(new SaveClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {
                                        showDissolveConfirm();
                                    }
                                });
                                infoOptionView.setVisibility(View.VISIBLE);
                                findViewById(R.id.group_name_arrow).setVisibility(View.VISIBLE);
                                findViewById(R.id.name_container).setOnClickListener(new SaveClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {
                                        RouterManager.openModifyGroupName(groupId, group.getGroupName());
                                    }
                                });
                            } else {
                                //自己不是群主
                                exitButton.setText("退出群聊");
                                exitButton.setOnClickListener(new SaveClickListener() {
                                    @Override
                                    public void onDebouncedClick(View v) {
                                        showExitConfirm();
                                    }
                                });
                                infoOptionView.setVisibility(View.GONE);
                                findViewById(R.id.group_name_arrow).setVisibility(View.GONE);
                            }

                            // Queues the member load only while the executor still accepts work,
                            // since the screen may have been destroyed between the fetch and this
                            // callback.
                            if (group != null && !executor.isShutdown()) {
                                loadGroupMembers();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(loadTask);
    }

    /**
     * Collects member IDs in pages of 20 on the executor, then sets the add, delete and
     * member-list click handlers on the UI thread with that list. Paging stops when the cursor is
     * empty or a page is short: with 45 members it fetches 20, 20, then 5 and stops. A fetch error
     * ends paging and keeps what was already collected.
     */
    private void loadGroupMembers() {
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> members = new ArrayList<>();
                EMCursorResult<String> result = null;
                do {
                    try {
                        // The first request passes an empty cursor; each later one passes the
                        // cursor returned with the previous page.
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId,
                                result != null ? result.getCursor() : "", 20);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        break;
                    }
                    members.addAll(result.getData());
                } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.add_container).setOnClickListener(new SaveClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                TrackHelper.track("聊天-进入添加群成员");
                                // Passes 200 minus the current member count, e.g. 165 for a group
                                // of 35, together with the collected member IDs.
                                RouterManager.openTeacherGroupList(true, 200 - group.getMemberCount(), group.getGroupId(), members);
                            }
                        });
                        findViewById(R.id.delete_container).setOnClickListener(new SaveClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                TrackHelper.track("聊天-进入删除群成员");
                                RouterManager.openGroupDeleteMember(groupId, members);
                            }
                        });
                        findViewById(R.id.member_container).setOnClickListener(new SaveClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                TrackHelper.track("聊天-进入群成员列表");
                                RouterManager.openGroupMemberList(groupId, false);
                            }
                        });
                    }
                });
            }
        };
        executor.execute(loadTask);

    }

    /**
     * On confirm, shows progress, posts ExitGroupEvent, queues leaveGroup on the executor and,
     * without waiting for it, sends the backend request with the current user's entry. Success
     * dismisses progress, posts DeleteGroupEvent and finishes; failure dismisses progress and
     * toasts the error message.
     */
    private void showExitConfirm() {
        ConfirmCancelDialog.Builder builder = new ConfirmCancelDialog.Builder(this);
        builder.setMessage("您确定要退出本群吗？")
                .setCancelable(true)
                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        TrackHelper.track("聊天-确定退出群聊");
                        progressDialog.show();
                        EventBus.getDefault().post(new ExitGroupEvent());
                        //Quit group
                        Runnable exitTask = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMClient.getInstance().groupManager().leaveGroup(groupId);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            EventBus.getDefault().post(new DeleteGroupEvent(groupId));
                                            finish();
                                        }
                                    });
                                } catch (final Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            ToastUtil.showToast("退出群聊失败：" + e.getMessage());
                                        }
                                    });
                                }
                            }
                        };
                        executor.execute(exitTask);

                        //当前用户信息
                        JSONObject currentUserJson = new JSONObject();
                        // Rebuilt on each confirm so a repeated attempt sends a single entry
                        // instead of appending to the previous list.
                        accountList = new JSONArray();
                        // If the current user is not found locally, no entry is appended and
                        // accountList is sent empty.
                        EaseUser easeUser = HuanXinUserManager.getUser(AccountManager.getHuanxinId());
                        if(easeUser!=null){
                            try {
                                currentUserJson.put("accountId", easeUser.getUsername());
                                currentUserJson.put("nickName", easeUser.getNickname());
                                currentUserJson.put("roleType", "1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            accountList.put(currentUserJson);
                        }
                        //调用退出群聊后台接口
                        presenter.submitGroupDetails(groupId, accountList, "0");
                    }
                })
                .create().show();
    }

    /**
     * The tracking event is sent when the dialog opens, before the user confirms. destroyGroup
     * runs on the executor, and the outcome is handled as in leaving: DeleteGroupEvent and finish
     * on success, a toast with the error on failure.
     */
    private void showDissolveConfirm(){
        ConfirmCancelDialog.Builder builder = new ConfirmCancelDialog.Builder(this);
        TrackHelper.track("聊天-确定解散群聊");
        builder.setMessage("您确定要解散本群吗？")
                .setCancelable(true)
                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        progressDialog.show();
                        Runnable dissolveTask = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMClient.getInstance().groupManager().destroyGroup(groupId);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            EventBus.getDefault().post(new DeleteGroupEvent(groupId));
                                            finish();
                                        }
                                    });
                                } catch (final Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            ToastUtil.showToast("解散群聊失败：" + e.getMessage());
                                        }
                                    });
                                }
                            }
                        };
                        executor.execute(dissolveTask);
                    }
                })
                .create().show();
    }

}
