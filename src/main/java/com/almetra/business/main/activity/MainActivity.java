package com.almetra.business.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.widget.TabInfo;
import com.almetra.business.im.fragment.ConversationListFragment;
import com.almetra.business.main.event.AlphaChangeEvent;
import com.almetra.business.main.event.UpdateUnreadEvent;
import com.almetra.business.main.fragment.DiscoverFragment;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.main.fragment.MineFragment;
import com.almetra.business.main.view.MainTabItemView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (home, discover, chat, mine) switched by hide/show. The int extra
 * "position" picks the tab, on create and on a new intent.
 */
@Route(path = "/main/index")
public class MainActivity extends BaseSchoolActivity {

    public static final String KEY_POSITION = "position";
    public static final int TAB_INDEX = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_CHAT = 2;
    public static final int TAB_MINE = 3;

    private List<TabInfo> tabs = new ArrayList<>();
    private List<MainTabItemView> tabViews = new ArrayList<>();
    private int currentPosition = -1;
    private View titleBar;

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUnread();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        hideToolbar();
        titleBar = findViewById(R.id.main_title_bar);
        tabs.add(new TabInfo(IndexFragment.class, null));
        tabs.add(new TabInfo(DiscoverFragment.class, null));
        tabs.add(new TabInfo(ConversationListFragment.class, null));
        tabs.add(new TabInfo(MineFragment.class, null));
        String[] names = getResources().getStringArray(R.array.main_tab_names);
        LinearLayout tabContainer = (LinearLayout) findViewById(R.id.main_tab_container);
        for (int i = 0; i < tabs.size(); i++) {
            MainTabItemView tabView = MainTabItemView.inflate(tabContainer);
            tabView.setTabPosition(i);
            tabView.setTab(R.drawable.selector_main_tab, names[i], false);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(((MainTabItemView) v).getTabPosition());
                }
            });
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tabView);
        }
        switchTab(getIntent().getIntExtra(KEY_POSITION, TAB_INDEX));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchTab(intent.getIntExtra(KEY_POSITION, TAB_INDEX));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnread();
    }

    /**
     * Shows the tab at position and hides the one shown before. A fragment is created on the first
     * visit and kept for later switches.
     */
    private void switchTab(int position) {
        if (position < 0 || position >= tabs.size() || position == currentPosition) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentPosition >= 0) {
            transaction.hide(tabs.get(currentPosition).fragment);
            tabViews.get(currentPosition).setSelectedState(false);
        }
        TabInfo tab = tabs.get(position);
        if (tab.fragment == null) {
            tab.fragment = fragmentManager.findFragmentByTag(tab.fragmentClass.getName());
        }
        if (tab.fragment == null) {
            tab.fragment = Fragment.instantiate(this, tab.fragmentClass.getName(), tab.arguments);
            transaction.add(R.id.main_fragment_container, tab.fragment, tab.fragmentClass.getName());
        } else {
            transaction.show(tab.fragment);
        }
        transaction.commit();
        tabViews.get(position).setSelectedState(true);
        // The title bar belongs to the home tab, where it fades in as the list scrolls.
        titleBar.setVisibility(position == TAB_INDEX ? View.VISIBLE : View.GONE);
        currentPosition = position;
    }

    private void refreshUnread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tabViews.size() > TAB_CHAT) {
                    tabViews.get(TAB_CHAT).refreshUnread();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnread(UpdateUnreadEvent event) {
        refreshUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlphaChange(AlphaChangeEvent event) {
        titleBar.setAlpha(event.alpha);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.white;
    }
}
