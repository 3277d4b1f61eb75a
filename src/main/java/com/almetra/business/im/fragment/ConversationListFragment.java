/*
 * Turns the chat library's conversation list into the app's chat tab. Tapping a row opens a chat,
 * long-pressing a row deletes that conversation, and a drop-down menu starts new chats. The
 * fragment listens on the default EventBus while its view exists and refreshes when a group is
 * deleted or user details change. Deleting a conversation posts UpdateUnreadEvent so that unread
 * counts can be recounted. The add menu popup is built once, and it dims the host window while it
 * is shown.
 */
package com.almetra.business.im.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.framework.util.ScreenUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.im.event.DeleteGroupEvent;
import com.almetra.business.im.view.AddChatMenuView;
import com.almetra.business.main.event.UpdateUnreadEvent;
import com.almetra.huanxin.UpdateUserEvent;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends EaseConversationListFragment {

    private TextView errorMsgView;

    private PopupWindow addMenuPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so events reach the
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 删除群组时刷新列表
     */
    @Subscribe
    public void onGroupDelete(DeleteGroupEvent event) {
        refresh();
    }

    /**
     * 更新用户信息后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUser(UpdateUserEvent event) {
        // Runs on the main thread, so the list can be redrawn directly with the updated user
        // details.
        conversationListView.refresh();
    }

    @Override
    protected void initView() {
        super.initView();
        View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorMsgView = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
        // The left area is hidden, and the right button opens the add menu.
        titleBar.getLeftLayout().setVisibility(View.GONE);
        titleBar.setRightImageResource(R.drawable.icon_im_add);
        titleBar.setTitle("聊天");
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });
    }

    /**
     * 初始化相应设置
     */
    @Override
    protected void setUpView() {
        super.setUpView();
        // Registering the list for a context menu is what makes a long press reach
        // onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                //判断是不是自己
                if (conversation.conversationId().equals(EMClient.getInstance().getCurrentUser())) {
                    ToastUtil.showToast(getResources().getString(R.string.Cant_chat_with_yourself));
                } else {
                    // Group rows open the same chat screen with TYPE_GROUP and all other rows with
                    // TYPE_SINGLE, keyed by the conversation id.
                    if (conversation.isGroup()) {
                        RouterManager.openSingleChat(conversation.conversationId(), SingleChatFragment.TYPE_GROUP);
                    } else {
                        RouterManager.openSingleChat(conversation.conversationId(), SingleChatFragment.TYPE_SINGLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // If a network is present, the failure is reported as a chat-server connection problem; if
        // not, it is reported as the device network being unavailable.
        if (NetUtils.hasNetwork(getActivity())) {
            errorMsgView.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorMsgView.setText(R.string.the_current_network);
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // delete_message removes the conversation together with its stored messages.
        // delete_conversation keeps the messages, and any other item also leaves this false.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
        }
        EMConversation conversationToDelete = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (conversationToDelete == null) {
            return true;
        }
        // For group conversations, the @-me record for that group is cleared as well.
        if (conversationToDelete.getType() == EMConversation.EMConversationType.GroupChat) {
            EaseAtMessageHelper.get().removeAtMeGroup(conversationToDelete.conversationId());
        }
        // A failure during deletion is only printed; the list is refreshed and the unread event
        // posted either way.
        try {
            // 删除此会话
            EMClient.getInstance().chatManager().deleteConversation(conversationToDelete.conversationId(), deleteMessage);
            if (deleteMessage) {
                // Ding-message data is cleared only when the messages are deleted too.
                EaseDingMessageHelper.get().delete(conversationToDelete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();

        // 更新消息未读数
        EventBus.getDefault().post(new UpdateUnreadEvent());
        return true;
    }

    private void showAddMenu() {
        if (addMenuPopup != null && addMenuPopup.isShowing()) {
            return;
        }

        if (addMenuPopup == null) {
            AddChatMenuView popupView = AddChatMenuView.inflate(getContext());
            popupView.setWithTeacherListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    TrackHelper.track("聊天-跟老师聊");
                    // Parents reach teachers through their class list; other accounts go straight
                    // to the teacher list with an empty search keyword.
                    if (AccountManager.isParent()) {
                        RouterManager.openImClassList();
                    } else {
                        RouterManager.openTeacherList("");
                    }
                    // Each item dismisses the popup after navigating, which fires the listener
                    // that restores the window alpha.
                    addMenuPopup.dismiss();
                }
            });
            popupView.setWithParentListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    TrackHelper.track("聊天-跟家长聊");
                    RouterManager.openImClassList();
                    addMenuPopup.dismiss();
                }
            });
            popupView.setGroupChatListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    TrackHelper.track("聊天-群聊");
                    RouterManager.openGroupList();
                    addMenuPopup.dismiss();
                }
            });
            // Width is fixed at 120 dp converted to pixels; height wraps the menu content.
            addMenuPopup = new PopupWindow(popupView, ScreenUtil.dip2px(getContext(), 120.0f), WindowManager.LayoutParams.WRAP_CONTENT);
            addMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            // Being outside-touchable and focusable, with a background drawable set, lets the
            // popup close on a tap outside it or on the back key.
            addMenuPopup.setOutsideTouchable(true);
            addMenuPopup.setFocusable(true);
            addMenuPopup.setBackgroundDrawable(new ColorDrawable());
        }
        // The popup is anchored under the title bar and aligned to its right edge. The window
        // behind it is then dimmed to 0.7 alpha until dismissal resets it to 1.0.
        addMenuPopup.showAsDropDown(titleBar, 0, 0, Gravity.RIGHT);
        setWindowAlpha(0.7f);
    }

    /**
     * Changes the host activity window's alpha through its layout params; the attributes must be
     * set back on the window for the change to take effect.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
