/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * The conversation list screen built in code: title bar, an error area shown while the IM
 * connection is lost, and the list. initView and setUpView run in that order once the activity
 * exists; the list refreshes on resume and when messages arrive. Item clicks are the host's to set.
 */
public class EaseConversationListFragment extends Fragment {
    protected EaseTitleBar titleBar;
    protected FrameLayout errorItemContainer;
    protected EaseConversationList conversationListView;

    private LinearLayout rootView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EMConnectionListener connectionListener;
    private EMMessageListener messageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Builds the title bar, the (hidden) error area and the list. */
    protected void initView() {
        titleBar = new EaseTitleBar(getActivity());
        errorItemContainer = new FrameLayout(getActivity());
        errorItemContainer.setVisibility(View.GONE);
        conversationListView = new EaseConversationList(getActivity());
        rootView.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(errorItemContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(conversationListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Fills the list and starts listening; calling it again only refreshes. */
    protected void setUpView() {
        if (connectionListener == null) {
            connectionListener = new EMConnectionListener() {
                @Override
                public void onConnected() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorItemContainer != null) {
                                errorItemContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onDisconnected(int error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorItemContainer != null) {
                                onConnectionDisconnected();
                            }
                        }
                    });
                }
            };
            messageListener = new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    refresh();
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
            EMClient.getInstance().addConnectionListener(connectionListener);
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
        conversationListView.refresh();
    }

    /** Shows the error area; runs on the main thread. */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the list; may be called from any thread. */
    public void refresh() {
        if (conversationListView != null) {
            conversationListView.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            connectionListener = null;
            messageListener = null;
        }
        super.onDestroyView();
    }

    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
