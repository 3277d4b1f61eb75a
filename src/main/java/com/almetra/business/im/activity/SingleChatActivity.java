/*
 * Hosts one chat conversation as a fragment, built from the toUser, chatType and isCreatGroup
 * values ARouter injects from the intent. The activity listens on the default EventBus between
 * onCreate and onDestroy and closes itself when the group it is showing is deleted. Leaving with
 * back posts an UpdateUnreadEvent so other screens can refresh unread counts.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.im.event.DeleteGroupEvent;
import com.almetra.business.im.fragment.SingleChatFragment;
import com.almetra.business.main.event.UpdateUnreadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/im/single_chat")
public class SingleChatActivity extends AbsEaseActivity {

    @Autowired(name = "toUser")
    public String toUser;

    @Autowired(name = "chatType")
    public int chatType;

    @Autowired(name = "isCreatGroup")
    public boolean isCreateGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so the three fields are set before the base onCreate
        // runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        // Registration here is paired with unregister in onDestroy; a missed unregister would keep
        // the activity receiving events after it closes.
        EventBus.getDefault().register(this);

        immersionBar
                .keyboardEnable(true)
                .init();
        hideToolbar();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onGroupDelete(DeleteGroupEvent event) {
        // Only the chat whose toUser matches the deleted group's id closes; other open chats
        // ignore the event.
        if (toUser.equals(event.groupId)) {
            finish();
        }
    }

    @Override
    protected Fragment getContentFragment() {
        return SingleChatFragment.newInstance(toUser, chatType, isCreateGroup);
    }

    @Override
    public void onBackPressed() {
        // Posted before the default back handling so subscribers are told when the user leaves
        // this chat.
        EventBus.getDefault().post(new UpdateUnreadEvent());
        super.onBackPressed();
    }
}
