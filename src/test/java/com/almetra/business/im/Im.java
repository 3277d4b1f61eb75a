package com.almetra.business.im;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.host.Host;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCloud;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatPrimaryMenu;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A chat user's steps through the app's screens, and another user on the IM stand-in. */
final class Im {
    static final String PARENT = "hx13800000001";
    static final String TEACHER = "hx13800000002";
    static final String LI = "hx13900000003";
    static final String ZHOU = "hx13900000005";

    private Im() {
    }

    /** Another user logged in to the IM stand-in on a device of their own. */
    static EMClient peer(String user) {
        EMClient client = EMCloud.newClient();
        client.login(user, "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return client;
    }

    static void say(EMClient from, String to, boolean group, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setTo(to);
        message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        from.chatManager().sendMessage(message);
    }

    /** Opens the main screen's chat tab and returns what it shows. */
    static View chatTab(Activity main) {
        Host.click(((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(MainActivity.TAB_CHAT));
        return main.findViewById(R.id.main_fragment_container);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible text view under the root that shows exactly the text. */
    static TextView byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text on the screen or dialog. */
    static void tap(View root, String text) {
        TextView view = byText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in\n" + Host.screenText(root));
        }
        Host.click(view);
    }

    /** Waits for the latest dialog to show the text, and returns its window's root. */
    static View dialog(String text) {
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The chat tab's conversation list, with its rows laid out. */
    static ListView conversations(View chatTab) {
        ListView list = find(chatTab, EaseConversationList.class);
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the chat tab's conversation at the position. */
    static void tapConversation(View chatTab, int position) {
        ListView list = conversations(chatTab);
        list.performItemClick(list.getChildAt(position), position, position);
        Host.idle(0);
    }

    /** The right-hand icon of the chat kit's title bar under the root. */
    static View titleRight(View root) {
        return find(root, EaseTitleBar.class).getChildAt(2);
    }

    /** Taps the chat tab's "+" and then the menu entry; returns the screen it opens. */
    static Activity plusMenu(View chatTab, int entry) {
        Host.click(titleRight(chatTab));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(popup.getContentView().findViewById(entry));
        return Host.followNext();
    }

    /** Waits for a row of the screen's list that shows the text, and returns it. */
    static View row(Activity list, String text) {
        RecyclerView recycler = list.findViewById(R.id.list_recycler_view);
        View[] found = new View[1];
        Host.waitUntil(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 4000);
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (Host.screenText(recycler.getChildAt(i)).contains(text)) {
                    found[0] = recycler.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the row that shows the text; returns the screen it opens. */
    static Activity open(Activity list, String text) {
        Host.click(row(list, text));
        return Host.followNext();
    }

    /** Types the text into the chat screen and taps send. */
    static void send(Activity chat, String text) {
        EaseChatPrimaryMenu input = find(chat.getWindow().getDecorView(), EaseChatPrimaryMenu.class);
        ((EditText) input.getChildAt(0)).setText(text);
        Host.click(input.getChildAt(1));
    }

    static String text(Activity activity) {
        return Host.screenText(activity.getWindow().getDecorView());
    }

    /** Records the started activities so that a test can send the whole app to the background. */
    static final class Foreground implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> started = new ArrayList<>();

        Foreground() {
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this);
        }

        /** Pauses and stops every started activity, as the Home key does. */
        void leave() {
            for (Activity activity : new ArrayList<>(started)) {
                ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
                ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performStop",
                        ReflectionHelpers.ClassParameter.from(boolean.class, true),
                        ReflectionHelpers.ClassParameter.from(String.class, "stop"));
            }
            Host.idle(0);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
