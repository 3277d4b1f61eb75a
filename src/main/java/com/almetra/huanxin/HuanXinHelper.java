/*
 * Wraps the chat SDK client as a process-wide singleton. init sets up EaseUI and then installs the
 * avatar, profile and notification providers plus the connection, message and group listeners, so
 * it must succeed before getNotifier is used or any listener runs. Chat peers and group members
 * are looked up through two signed backend queries and kept through HuanXinUserManager: single
 * users as EaseUser records, and groups as a JSON array of member objects keyed by group id.
 * Lookups either read that cache, block on a synchronous Retrofit call, or start an async call
 * that fills an EaseUser and reports through an EaseUI.NickCallback. Incoming and command messages
 * refresh these caches and post EventBus events, while disconnect and group-removal events show
 * confirm-only dialogs on the current activity.
 */
package com.almetra.huanxin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.TextUtil;
import com.basic.framework.widget.NormalDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.almetra.SchoolPlusApp;
import com.almetra.TrackHelper;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.im.event.DeleteGroupEvent;
import com.almetra.business.im.event.GroupNameChangeEvent;
import com.almetra.business.im.model.AccountGroupDetailBean;
import com.almetra.business.im.model.AccountSingleDetailBean;
import com.almetra.business.im.model.GroupMember;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.MainThreadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HuanXinHelper {
    protected static final String TAG = "HuanXinHelper";
    /**
     * Holds the listener built in registerMessageListener; it stays null until init succeeds and
     * reaches that method.
     */
    protected EMMessageListener messageListener = null;
    private EaseUI easeUI;
    /**
     * Created once per singleton; every backend profile query in this class goes through it, with
     * a body signed by HttpUtils.buildSignedBody.
     */
    private HuanXinApi api = ApiCreator.getInstance().createApi(HuanXinApi.class);
    /**
     * Ids whose profile load through getUserWithCallback is still running, so repeated UI lookups
     * for the same sender start one request instead of many. An id leaves the set once its
     * request has finished.
     */
    private Set<String> pendingUserIds = new HashSet<>();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization runs that creation once even with concurrent callers.
     */
    private static final class HuanXinHelperHolder {
        private static final HuanXinHelper INSTANCE = new HuanXinHelper();
    }

    public static HuanXinHelper getInstance() {
        return HuanXinHelperHolder.INSTANCE;
    }

    private HuanXinHelper() {
        //防止使用反射破坏单例模式
        if (HuanXinHelperHolder.INSTANCE != null) {
            try {
                throw new IllegalAccessException("非法反射构造函数");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * easeUI is set only inside init when EaseUI init succeeds, so this must not be called before
     * that.
     */
    public EaseNotifier getNotifier() {
        return easeUI.getNotifier();
    }

    public void init() {
        EMOptions options = new EMOptions();
        if (EaseUI.getInstance().init(SchoolPlusApp.getInstance(), options)) {
            EMClient.getInstance().setDebugMode(SchoolPlusApp.debuggable);
            // easeUI must be assigned before initUiOptions, which dereferences it; providers and
            // listeners are installed only when the EaseUI init call returned true.
            easeUI = EaseUI.getInstance();
            initUiOptions();
            registerListeners();
        }
    }

    /**
     * Starts an asynchronous SDK login. On success the locally stored groups and conversations are
     * loaded into memory; a failure is only logged, so callers learn nothing from this method.
     */
    public void login(String username, String password) {
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int i, String s) {
                Log.d("TAG", "onError: " + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Signs out of the chat SDK asynchronously; every callback is empty, so neither success nor
     * failure is reported.
     */
    public void logout() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onError(int arg0, String arg1) {

            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }

            @Override
            public void onSuccess() {

            }

        });
    }

    /**
     * Performs the same loading as the login success path, for callers whose SDK session already
     * exists.
     */
    public void loadConversations() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    /**
     * Called from registerListeners; disconnect handling lives in MyConnectionListener below.
     */
    public void registerConnectionListener() {
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());
    }

    public int getUnreadMessageCount() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * register connection, message and group change listeners
     */
    protected void registerListeners() {
        registerConnectionListener();
        // set message listener
        registerMessageListener();
        // set group change listener
        GroupListener groupChangeListener = new GroupListener();
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
    }

    /**
     * create and register the global message listener
     */
    private void registerMessageListener() {
        messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Each message is handled on its own: the sender's profile or the group's member
                // list is put into the cache first, then rename notices and background
                // notifications are processed.
                for (EMMessage message : messages) {
                    String userId = message.getFrom();
                    EaseUser user = HuanXinUserManager.getUser(userId);

                    // Group messages skip the per-sender lookup. When the group has no cached
                    // entries, the whole member list is fetched, blocking the thread that delivers
                    // messages, so later name and avatar lookups for any member can be served from
                    // the cache.
                    if (EMMessage.ChatType.GroupChat == message.getChatType()) {
                        JSONArray json = HuanXinUserManager.getJsonArray(message.conversationId());
                        if (json == null || json.length() < 1) {
                            fetchGroupMembers(message.conversationId());
                        }
                    } else if (EMMessage.ChatType.Chat == message.getChatType()) {
                        // Single chats fetch only a missing sender profile, again synchronously; a
                        // user already cached is not refreshed here.
                        if (user == null) {
                            fetchUser(userId);
                        }
                    }

                    //通讯录显示群名消息
                    EMMessage.Type msgType = message.getType();
                    // Large-emoji messages are TXT messages too but carry the em_is_big_expression
                    // flag, so they are excluded before the body is cast to a text body.
                    if (EMMessage.Type.TXT == msgType && (!message.getBooleanAttribute("em_is_big_expression", false))) {
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                        // Text starting with this fixed prefix is treated as a group-rename
                        // notice. The group is reloaded from the server to get its current name;
                        // if that reload throws, no event is posted.
                        if (textMessageBody.getMessage().startsWith("我将群名修改为：")) {
                            try {
                                EMGroup emGroup = EMClient.getInstance().groupManager().getGroupFromServer(message.conversationId());
                                //群名被修改，通知更新群聊名
                                EventBus.getDefault().post(new GroupNameChangeEvent(emGroup.getGroupId(), emGroup.getGroupName(), false));
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // in background, do not refresh UI, notify it in notification bar
                    if (!easeUI.hasForegroundActivies()) {
                        // With no foreground activity the bar notification is the only signal;
                        // getNotifier depends on easeUI, which init has set by the time this
                        // listener exists.
                        getNotifier().notify(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

                // Command messages carry no visible content; their action string selects which
                // cache update to run.
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "receive command message");
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    final String action = cmdMsgBody.action();
                    if ("user_action".equals(action)) {
                        try {
                            // This is the call in the block that can throw HyphenateException;
                            // when it does, the rest of this action is skipped for that message
                            // and only the log line below runs.
                            String userAvatar = message.getStringAttribute("user_avatar");
                            String userId = message.getFrom();
                            EaseUser user = HuanXinUserManager.getUser(userId);

                            if (EMMessage.ChatType.GroupChat == message.getChatType()) {
                                JSONArray json = HuanXinUserManager.getJsonArray(message.conversationId());
                                // With no cached member list, the whole group is fetched, and the
                                // server data already carries the new avatar. Otherwise only this
                                // member's headPicUrl is patched in the cached array.
                                if (json == null || json.length() < 1) {
                                    fetchGroupMembers(message.conversationId());
                                } else {
                                    updateUserAvatar(message.conversationId(), userId, userAvatar);
                                }
                            } else if (EMMessage.ChatType.Chat == message.getChatType()) {
                                // A missing single-chat user is fetched synchronously, and
                                // fetchUser may return null, in which case no event is posted. A
                                // cached user gets the new avatar and is saved back.
                                if (user == null) {
                                    user = fetchUser(userId);
                                } else {
                                    user.setAvatar(userAvatar);
                                    HuanXinUserManager.saveUser(userId, user);
                                }
                                if (user != null) {
                                    // The event carries the avatar from the command rather than
                                    // the fetched one, and is posted only for single chats.
                                    UpdateUserEvent event = new UpdateUserEvent(user.getNickname(), userAvatar);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    } else if ("update_group_info".equals(action)) {
                        // Any group-info change refetches the group and replaces its whole cached
                        // member list.
                        fetchGroupMembers(message.conversationId());
                    }
                    EMLog.d(TAG, String.format("Command：action:%s,message:%s", action, message.toString()));
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                EMLog.d(TAG, "onMessageRead: global");
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                EMLog.d(TAG, "onMessageDelivered: global");
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                EMLog.d(TAG, "change:" + change);
            }
        };

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Blocking lookup that runs the signed group-detail query on the calling thread. An
     * IOException, a null body or null data gives an empty list and leaves the cache untouched.
     * Otherwise each non-null entry becomes both a GroupMember in the returned list and a JSON
     * object in the array that is cached for the group.
     */
    private ArrayList<GroupMember> fetchGroupMembers(String groupId) {
        ArrayList<GroupMember> list = new ArrayList<>();
        JSONArray members = new JSONArray();
        TreeMap<String, String> data = new TreeMap();
        data.put("groupId", groupId);
        Call<BaseResponse<List<AccountGroupDetailBean>>> call = api.queryAccountGroupDetail(HttpUtils.buildSignedBody(data));
        Response<BaseResponse<List<AccountGroupDetailBean>>> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.body() != null && response.body().getData() != null) {
            List<AccountGroupDetailBean> dtos = response.body().getData();
            if (dtos != null && dtos.size() > 0) {
                for (int i = 0; i < dtos.size(); i++) {
                    AccountGroupDetailBean dto = dtos.get(i);
                    if (dto != null) {
                        GroupMember user = new GroupMember();
                        JSONObject member = new JSONObject();
                        try {
                            member.put("accountId", dto.accountId);
                            member.put("nickName", dto.nickName);
                            member.put("headPicUrl", dto.headPicUrl);
                            // roleType is always written as "1"; nothing in this class reads it
                            // back.
                            member.put("roleType", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        members.put(member);
                        user.account = dto.accountId;
                        user.nickName = dto.nickName;
                        user.headPicUrl = dto.headPicUrl;
                        list.add(user);
                    }
                }
                // The saved array holds only this response's members and replaces the earlier
                // array. An empty server list saves nothing, so the empty-cache checks in callers
                // fetch again next time.
                HuanXinUserManager.saveJsonArray(groupId, members);
            }
        }

        return list;
    }

    /**
     * Asynchronous counterpart of fetchGroupMembers for when one member is wanted. The response
     * rebuilds and saves the group's whole JSON cache, copies the matching member's name and
     * avatar into the caller's user object, and calls nickCallback for that match. Errors are
     * ignored, so the callback never fires if the request fails or the account is absent.
     */
    private void loadGroupMemberUser(String groupId, String accountId, EaseUser user, EaseUI.NickCallback nickCallback) {
        JSONArray members = new JSONArray();
        TreeMap<String, String> data = new TreeMap();
        data.put("groupId", groupId);
        api.queryAccountGroupDetail(HttpUtils.buildSignedBody(data)).enqueue(new BaseCallback<BaseResponse<List<AccountGroupDetailBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<AccountGroupDetailBean>> response) {
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        AccountGroupDetailBean dto = response.getData().get(i);
                        if (dto != null) {
                            JSONObject member = new JSONObject();
                            try {
                                member.put("accountId", dto.accountId);
                                member.put("nickName", dto.nickName);
                                member.put("headPicUrl", dto.headPicUrl);
                                member.put("roleType", "1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            members.put(member);

                            // user is an object the caller already holds and is filled in place;
                            // fetchUserInGroup, for instance, returns this same instance before
                            // the response arrives.
                            if (accountId.equals(dto.accountId)) {
                                user.setNickname(dto.nickName);
                                user.setAvatar(dto.headPicUrl);
                                if (nickCallback != null) {
                                    nickCallback.onGetUser(user);
                                }
                            }
                        }
                    }
                    HuanXinUserManager.saveJsonArray(groupId, members);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Asynchronous single-chat profile query. The two ids are ordered by String.compareTo, so the
     * smaller goes in masterAccountId and the larger in slaveAccountId. With own id "b1" and peer
     * "c2", "c2".compareTo("b1") > 0, so master is "b1", slave is "c2", and the peer's data is
     * read from the slave fields. With peer "a9" the roles swap and the master fields are used. If
     * either id is empty, the body is sent without these two keys.
     */
    private void loadUserFromServer(String userId, EaseUI.NickCallback callback) {
        TreeMap<String, String> data = new TreeMap();
        if (!TextUtil.isEmptyOrNull(AccountManager.getHuanxinId()) && !TextUtil.isEmptyOrNull(userId)) {
            if (userId.compareTo(AccountManager.getHuanxinId()) > 0) {
                data.put("masterAccountId", AccountManager.getHuanxinId());
                data.put("slaveAccountId", userId);
            } else {
                data.put("masterAccountId", userId);
                data.put("slaveAccountId", AccountManager.getHuanxinId());
            }
        }
        api.queryAccountSingleDetail(HttpUtils.buildSignedBody(data)).enqueue(new BaseCallback<BaseResponse<AccountSingleDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<AccountSingleDetailBean> response) {
                // Unlike fetchUser, the response must report success before its data is used; the
                // callback receives the user before it is cached.
                if (response != null && response.isSuccess()) {
                    AccountSingleDetailBean dto = response.getData();
                    if (dto != null) {
                        EaseUser user = new EaseUser(userId);
                        if (userId.compareTo(AccountManager.getHuanxinId()) > 0) {
                            user.setNickname(dto.slaveNickName);
                            user.setAvatar(dto.slaveHeadPicUrl);
                        } else {
                            user.setNickname(dto.masterNickName);
                            user.setAvatar(dto.masterHeadPicUrl);
                        }
                        if (callback != null) {
                            callback.onGetUser(user);
                        }
                        HuanXinUserManager.saveUser(userId, user);
                    }
                }
                // Both outcomes clear the pending mark set by getUserWithCallback, so a later
                // lookup can retry. Calls from loadUser never set the mark, and removing an id
                // that was never added changes nothing.
                pendingUserIds.remove(userId);
            }

            @Override
            public void onError(int code, String msg) {
                pendingUserIds.remove(userId);
            }
        });
    }

    /**
     * Blocking single-chat lookup with the same master/slave ordering as loadUserFromServer, run
     * on the calling thread. It accepts any body whose data is non-null, then caches and returns
     * the built user. It returns null after an IOException or when there is no data.
     */
    public EaseUser fetchUser(String accountId) {
        TreeMap<String, String> data = new TreeMap();
        if (!TextUtil.isEmptyOrNull(AccountManager.getHuanxinId()) && !TextUtil.isEmptyOrNull(accountId)) {
            if (accountId.compareTo(AccountManager.getHuanxinId()) > 0) {
                data.put("masterAccountId", AccountManager.getHuanxinId());
                data.put("slaveAccountId", accountId);
            } else {
                data.put("masterAccountId", accountId);
                data.put("slaveAccountId", AccountManager.getHuanxinId());
            }
        }
        Call<BaseResponse<AccountSingleDetailBean>> call = api.queryAccountSingleDetail(HttpUtils.buildSignedBody(data));
        Response<BaseResponse<AccountSingleDetailBean>> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.body() != null) {
            AccountSingleDetailBean dto = response.body().getData();
            if (dto != null) {
                EaseUser user = new EaseUser(accountId);
                if (accountId.compareTo(AccountManager.getHuanxinId()) > 0) {
                    user.setNickname(dto.slaveNickName);
                    user.setAvatar(dto.slaveHeadPicUrl);
                } else {
                    user.setNickname(dto.masterNickName);
                    user.setAvatar(dto.masterHeadPicUrl);
                }
                HuanXinUserManager.saveUser(accountId, user);
                return user;
            }
        }
        return null;
    }

    /**
     * Reads the cache first, then falls back to a blocking fetchUser, so this call may block and
     * can still return null.
     */
    public EaseUser getOrFetchUser(String accountId) {
        EaseUser user = HuanXinUserManager.getUser(accountId);
        if (user != null) {
            return user;
        } else {
            return fetchUser(accountId);
        }
    }

    /**
     * Builds members from the cached JSON array. An entry missing any of the three keys makes
     * getString throw, and only that entry is skipped. Only an absent or empty cache falls through
     * to the blocking fetchGroupMembers.
     */
    public ArrayList<GroupMember> getGroupMembers(String groupId) {
        JSONArray json = HuanXinUserManager.getJsonArray(groupId);
        ArrayList<GroupMember> list = new ArrayList<>();
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    GroupMember user = new GroupMember();
                    JSONObject obj = json.getJSONObject(i);
                    if (obj != null) {
                        user.account = obj.getString("accountId");
                        user.nickName = obj.getString("nickName");
                        user.headPicUrl = obj.getString("headPicUrl");
                        list.add(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        } else {
            return fetchGroupMembers(groupId);
        }
    }

    /**
     * The callback can fire twice: at once with the cached user, and again when a successful
     * server answer arrives. The request is sent even on a cache hit, so it also refreshes the
     * cache. This path does not use pendingUserIds.
     */
    public void loadUser(String accountId, EaseUI.NickCallback callback) {
        EaseUser user = HuanXinUserManager.getUser(accountId);
        if (user != null && callback != null) {
            callback.onGetUser(user);
        }
        loadUserFromServer(accountId, callback);
    }

    /**
     * Installs the avatar shape, the profile provider EaseUI uses to resolve names and avatars,
     * and the notification text provider; everything here goes through easeUI.
     */
    protected void initUiOptions() {
        //set avatar shape
        EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
        avatarOptions.setAvatarShape(2);
        easeUI.setAvatarOptions(avatarOptions);

        // set user's nickName and avatar
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username, String groupId, boolean found, final EaseUI.NickCallback nickCallback) {
                // When found is true, the lookup goes through the member cache of groupId;
                // otherwise it goes through the single-user cache.
                if (found) {
                    return fetchUserInGroup(groupId, username, nickCallback);
                }
                return getUserWithCallback(username, nickCallback);
            }
        });

        //set notification options
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                // Only group chats get a title, read from the server on each call; single chats
                // and failed lookups return null.
                String title = null;
                boolean isGroupChat = message.getChatType() == EMMessage.ChatType.GroupChat;
                if (isGroupChat) {
                    try {
                        EMGroup emGroup = EMClient.getInstance().groupManager().getGroupFromServer(message.conversationId());
                        title = emGroup.getGroupName();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                return title;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                //设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = EaseCommonUtils.getMessageDigest(message, SchoolPlusApp.getInstance());
                // In text digests, bracketed tokens of two or three characters are replaced by a
                // fixed placeholder. For example, "hi [abc]" becomes "hi [表情]", while "[abcd]" is
                // left alone because four characters do not match.
                if (message.getType() == EMMessage.Type.TXT) {
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                EaseUser user = null;
                boolean isGroupChat = message.getChatType() == EMMessage.ChatType.GroupChat;
                if (isGroupChat) {
                    try {
                        // getGroupMemberUser may block on a fetch when the group has no cache, and
                        // returns a user holding only the id when the sender is not listed.
                        user = getGroupMemberUser(message.conversationId(), message.getFrom());
                        if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                            // An @-mention of this user replaces the normal text. Any exception
                            // here, including one from a null user, is caught, and the code falls
                            // through to the sender-prefixed text.
                            return String.format("%s在群聊中@了你", user.getNickname());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (user != null) {
                        return user.getNickname() + ": " + ticker;
                    } else {
                        return "匿名用户: " + ticker;
                    }
                } else {
                    // A null callback makes this a pure cache read, because getUserWithCallback
                    // starts no load without a callback; an uncached sender gets the fallback
                    // label.
                    user = getUserWithCallback(message.getFrom(), null);
                    if (user != null) {
                        return user.getNickname() + ": " + ticker;
                    } else {
                        return "匿名用户: " + ticker;
                    }
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                Intent intent = new Intent(SchoolPlusApp.getInstance(), MainActivity.class);
                intent.putExtra("position", 2);
                return intent;
            }
        });
    }

    /**
     * Cache read that, on a miss, starts at most one async load per id. The id is marked pending
     * before loadUserFromServer runs, and the callback gets the user later while this call returns
     * null. Without a callback, nothing is loaded.
     */
    public EaseUser getUserWithCallback(String userId, EaseUI.NickCallback nickCallback) {
        EaseUser user = HuanXinUserManager.getUser(userId);
        if (user != null) {
            return user;
        } else {
            if (!pendingUserIds.contains(userId) && nickCallback != null) {
                pendingUserIds.add(userId);
                loadUserFromServer(userId, nickCallback);
            }
        }

        return user;
    }

    /**
     * Always queries the server synchronously and ignores the cache. It returns null only for an
     * empty accountId; a member missing from the response yields an EaseUser holding just the id.
     */
    public EaseUser findGroupMember(String groupId, String accountId) {
        if (TextUtil.isEmptyOrNull(accountId)) {
            return null;
        }
        ArrayList<GroupMember> list = fetchGroupMembers(groupId);
        EaseUser user = new EaseUser(accountId);
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                GroupMember member = list.get(i);
                if (accountId.equals(member.account)) {
                    user.setNickname(member.nickName);
                    user.setAvatar(member.headPicUrl);
                    return user;
                }
            }
        }
        return user;
    }

    /**
     * Gives the same result as findGroupMember but reads the cached array first; the blocking
     * fetch runs only when the group has no cached entries. Cache entries with missing keys are
     * skipped.
     */
    public EaseUser getGroupMemberUser(String groupId, String accountId) {
        if (TextUtil.isEmptyOrNull(accountId)) {
            return null;
        }
        JSONArray json = HuanXinUserManager.getJsonArray(groupId);
        EaseUser user = new EaseUser(accountId);
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject obj = json.getJSONObject(i);
                    if (obj != null && accountId.equals(obj.getString("accountId"))) {
                        user.setAvatar(obj.getString("headPicUrl"));
                        user.setNickname(obj.getString("nickName"));
                        return user;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A non-empty cache that lacks this account does not trigger a refetch; the id-only
            // user is returned.
            return user;
        } else {
            ArrayList<GroupMember> list = fetchGroupMembers(groupId);
            if (!CollectionUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    GroupMember member = list.get(i);
                    if (accountId.equals(member.account)) {
                        user.setNickname(member.nickName);
                        user.setAvatar(member.headPicUrl);
                        return user;
                    }
                }
            }
            return user;
        }
    }

    /**
     * Non-blocking variant used by the EaseUI profile provider. A cache hit returns a filled user.
     * An empty cache returns an id-only user at once, and loadGroupMemberUser later fills that
     * same object and calls nickCallback.
     */
    public EaseUser fetchUserInGroup(String groupId, String accountId, EaseUI.NickCallback nickCallback) {
        if (TextUtil.isEmptyOrNull(accountId)) {
            return null;
        }
        JSONArray json = HuanXinUserManager.getJsonArray(groupId);
        EaseUser user = new EaseUser(accountId);
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject obj = json.getJSONObject(i);
                    if (obj != null && accountId.equals(obj.getString("accountId"))) {
                        user.setAvatar(obj.getString("headPicUrl"));
                        user.setNickname(obj.getString("nickName"));
                        return user;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // As in getGroupMemberUser, an account missing from a non-empty cache is not looked
            // up.
            return user;
        } else {
            loadGroupMemberUser(groupId, accountId, user, nickCallback);
            return user;
        }
    }


    /**
     * Copies the user's avatar and nickname into every cached entry whose accountId equals the
     * username, then saves the array. With no cache, the async load runs without a callback and
     * writes the server's name and avatar into the passed user, so the caller's values are
     * overwritten rather than stored.
     */
    public void updateUser(String groupId, EaseUser user) {
        if (user == null || TextUtil.isEmptyOrNull(groupId)) {
            return;
        }
        JSONArray json = HuanXinUserManager.getJsonArray(groupId);
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject obj = json.getJSONObject(i);
                    if (obj != null && user.getUsername().equals(obj.getString("accountId"))) {
                        obj.put("headPicUrl", user.getAvatar());
                        obj.put("nickName", user.getNickname());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            HuanXinUserManager.saveJsonArray(groupId, json);
        } else {
            loadGroupMemberUser(groupId, user.getUsername(), user, null);
        }
    }

    /**
     * Patches only the first matching cached entry and saves. If any argument is empty or the
     * group has no cached array, nothing changes and no request is made.
     */
    public void updateUserAvatar(String groupId, String accountId, String headPicUrl) {
        if (TextUtil.isEmptyOrNull(accountId) || TextUtil.isEmptyOrNull(groupId) || TextUtil.isEmptyOrNull(headPicUrl)) {
            return;
        }
        JSONArray json = HuanXinUserManager.getJsonArray(groupId);
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject obj = json.getJSONObject(i);
                    if (obj != null && accountId.equals(obj.getString("accountId"))) {
                        obj.put("headPicUrl", headPicUrl);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            HuanXinUserManager.saveJsonArray(groupId, json);
        }
    }

    /**
     * Added by registerConnectionListener; onConnected does nothing.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // The dialog must be built on the main thread, so the handling is posted there.
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Default text for every code that forces a relogin; only code 206 swaps in
                    // its own message.
                    String msg = "检测到您的账号异常，请重新登录";
                    boolean forceRelogin = true;
                    // only these error codes force the user to log in again
                    switch (error) {
                        case 206:
                            msg = "您的账号已在其他客户端登录";
                            TrackHelper.track("环信-账号在其他设备登录");
                            break;
                        case 207:
                            TrackHelper.track("环信-账号从服务器端被删除");
                            break;
                        case 216:
                            TrackHelper.track("环信-账号密码被修改");
                            break;
                        case 217:
                            TrackHelper.track("环信-账号被其他设备踢掉");
                            break;
                        default:
                            forceRelogin = false;
                            break;
                    }
                    // For the four listed codes, a non-cancelable dialog appears, and confirming
                    // calls AccountManager.logoutAndRestart. Other codes show nothing. With no
                    // current activity the notice is dropped, unlike the group dialogs below,
                    // which retry.
                    if (forceRelogin) {
                        Activity currentActivity = SchoolPlusApp.getInstance().getCurrentActivity();
                        if (currentActivity == null) {
                            return;
                        }
                        new NormalDialog.Builder(currentActivity)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setOnConfirmListener(new NormalDialog.onConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        AccountManager.logoutAndRestart();
                                    }
                                }).create().show();
                    }
                }
            });
        }
    }

    /**
     * Handles removal from a group and dissolution of a group by showing a confirm-only dialog;
     * once the user confirms, a DeleteGroupEvent is posted for subscribers.
     */
    class GroupListener extends EaseGroupListener {

        @Override
        public void onUserRemoved(final String groupId, final String groupName) {
            Log.d("TAG", "onUserRemoved: " + groupName);
            // Callbacks with an empty group name are ignored, so neither a dialog nor a
            // DeleteGroupEvent follows.
            if (TextUtils.isEmpty(groupName)) {
                return;
            }
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRemovedDialog(groupId, groupName);
                }
            }, 2000);
        }

        @Override
        public void onGroupDestroyed(final String groupId, final String groupName) {
            Log.d("TAG", "onGroupDestroyed: " + groupName);
            if (TextUtils.isEmpty(groupName)) {
                return;
            }
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDestroyedDialog(groupId, groupName);
                }
            }, 2000);
        }

        private void showRemovedDialog(final String groupId, String groupName) {
            Activity currentActivity = SchoolPlusApp.getInstance().getCurrentActivity();
            // With no current activity, the attempt is re-posted after the same delay and keeps
            // retrying until an activity appears.
            if (currentActivity == null) {
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRemovedDialog(groupId, groupName);
                    }
                }, 2000);
                return;
            }
            new NormalDialog.Builder(currentActivity)
                    .setMessage(String.format("您已被群主移出'%s'群", groupName))
                    .setCancelable(false)
                    .setOnConfirmListener(new NormalDialog.onConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            EventBus.getDefault().post(new DeleteGroupEvent(groupId));
                        }
                    }).create().show();
        }

        /**
         * Uses the same retry-and-confirm flow as showRemovedDialog; only the message text
         * differs.
         */
        private void showDestroyedDialog(final String groupId, String groupName) {
            Activity currentActivity = SchoolPlusApp.getInstance().getCurrentActivity();
            if (currentActivity == null) {
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDestroyedDialog(groupId, groupName);
                    }
                }, 2000);
                return;
            }
            new NormalDialog.Builder(currentActivity)
                    .setMessage(String.format("群主已解散'%s'群", groupName))
                    .setCancelable(false)
                    .setOnConfirmListener(new NormalDialog.onConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            EventBus.getDefault().post(new DeleteGroupEvent(groupId));
                        }
                    }).create().show();
        }
    }
}
