package com.almetra.business.main;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.im.fragment.ConversationListFragment;
import com.almetra.business.main.fragment.DiscoverFragment;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.main.fragment.MineFragment;
import com.almetra.host.Host;
import com.google.gson.JsonObject;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Steps on the main screen shared by this part's tests. */
final class MainSteps {

    static final String PARENT = "13800000001";
    static final String TEACHER = "13800000002";

    private static final Class<?>[] TABS = {IndexFragment.class, DiscoverFragment.class,
            ConversationListFragment.class, MineFragment.class};

    private MainSteps() {
    }

    /** Clicks the tab at position and returns the view of the screen it shows. */
    static View tab(Activity main, int position) {
        ViewGroup tabs = main.findViewById(R.id.main_tab_container);
        Host.click(tabs.getChildAt(position));
        return ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(TABS[position].getName()).getView();
    }

    /** The first visible text view under root showing exactly text, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last once it shows the text. */
    static Dialog dialogWith(String text) {
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button of the dialog that shows the label. */
    static void press(Dialog dialog, String label) {
        Host.click(withText(dialog.getWindow().getDecorView(), label));
    }

    /** Pulls the list down as a user does to refresh it. */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main thread and the backend work until no request is left in flight. */
    static void settle() {
        try {
            Class<?> wrapper = Class.forName("com.basic.framework.http.OkHttpWrapper");
            Method instance = wrapper.getDeclaredMethod("getInstance");
            Method client = wrapper.getDeclaredMethod("getClient");
            instance.setAccessible(true);
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.invoke(instance.invoke(null))).dispatcher();
            for (int i = 0; i < 2; i++) {
                Host.waitUntil(() -> calls.runningCallsCount() == 0);
                Host.idle(0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the change on the stand-in's data while no request touches it. */
    static void change(String table, String id, String field, String value) {
        synchronized (Host.server().store()) {
            JsonObject row = "settings".equals(table) ? Host.server().store().setting(id)
                    : Host.server().store().get(table, id);
            row.addProperty(field, value);
        }
    }
}
