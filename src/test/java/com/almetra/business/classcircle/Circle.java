/*
 * Steps for the class circle tests: logging in through Host, opening Discover's class circle
 * entry, publishing, picking pictures, and finding rows, views and dialog buttons by their shown
 * text. Most lookups walk the whole view tree with find. When one fails it throws an
 * AssertionError carrying the screen text. The picture steps drive the picker as its own activity
 * and pass its result back to the publish screen by hand. stored searches the server's store under
 * the store's own lock.
 */
package com.almetra.business.classcircle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.host.Host;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user's steps through the class circle screens. */
final class Circle {

    /**
     * TEACHER is used with teacher set to true and PARENT with it set to false.
     */
    static final String TEACHER = "13800000002";
    static final String PARENT = "13800000001";

    private Circle() {
    }

    static String text(Activity screen) {
        return Host.screenText(screen.getWindow().getDecorView());
    }

    static void waitFor(Activity screen, String shown) {
        Host.waitUntil(() -> text(screen).contains(shown));
        Host.idle(50);
    }

    /** Logs in and taps Discover's class circle entry: the class list (teacher) or the first class's feed (parent). */
    static Activity discover(String mobile, boolean teacher) {
        Activity main = Host.logIn(mobile, teacher);
        Host.click(((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(MainActivity.TAB_DISCOVER));
        Host.click(main.findViewById(R.id.class_circle_container));
        Activity next = Host.followNext();
        // A teacher lands on the class list, known by the class name, and a parent lands on the
        // feed, known by a post's text.
        waitFor(next, teacher ? "三年级(1)班" : "今天的美术课");
        return next;
    }

    static Activity teacherFeed() {
        Activity list = discover(TEACHER, true);
        Host.click(row(list, "三年级(1)班"));
        Activity feed = Host.followNext();
        waitFor(feed, "今天的美术课");
        return feed;
    }

    /** From the class list: "发布消息" on the class, then the notice or class circle entry of the menu. */
    static Activity publish(Activity list, boolean notice) {
        Host.click(row(list, "三年级(1)班").findViewById(R.id.option_container));
        // The option tap opens a popup window, not an activity, so the menu is read from the
        // latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Host.click(menu.findViewById(notice ? R.id.publish_notice_container : R.id.publish_classcirlce_container));
        return Host.followNext();
    }

    /** Taps the grid's "+" cell, then the album entry, and ticks the first count pictures in the picker. */
    static Activity pickPictures(Activity publish, int count) throws InterruptedException {
        Thread.sleep(1100);
        // Storage and camera permissions are granted before the grid is used, so the album path is
        // not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = publish.findViewById(R.id.image_gird);
        Host.idle(50);
        // The add cell is the adapter's last position, so with two pictures already chosen it sits
        // at position 2.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        Host.idle(50);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Host.click(menu.findViewById(R.id.photo_album));
        // The album entry must start the picker for a result with request code 23.
        assertEquals(23, shadowOf(publish).getNextStartedActivityForResult().requestCode);
        Activity picker = Host.followNext();
        // The first GridView in the picker's tree holds the pictures. Its first count cells are
        // clicked in order, and the picker's cap may refuse some of them.
        GridView pictures = find(picker.getWindow().getDecorView(), GridView.class).get(0);
        for (int i = 0; i < count; i++) {
            pictures.performItemClick(pictures.getChildAt(i), i, i);
        }
        return picker;
    }

    /** The picker's "确定", and its result handed back to the publish screen. */
    static void applyPictures(Activity publish, Activity picker) {
        // The confirm button reads 確定 style text such as 确定(7/7), so it is matched by the prefix
        // 确定(.
        Host.click(view(picker, "确定("));
        // The picker's starting intent is passed as the request, with the result code and intent
        // taken from the picker's shadow.
        shadowOf(publish).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        Host.idle(50);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The title bar's right button. */
    static View right(Activity screen) {
        // Callers both click this view and read it as a TextView.
        return ((ViewGroup) screen.findViewById(R.id.toolbar_right_container)).getChildAt(0);
    }

    /** The list row (of the screen's recycler views) that shows the text. */
    static View row(Activity screen, String shown) {
        // Only laid-out children of each RecyclerView are searched, in tree order. The first row
        // whose text contains the string is returned.
        for (RecyclerView list : find(screen.getWindow().getDecorView(), RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Host.screenText(list.getChildAt(i)).contains(shown)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row shows " + shown + " in\n" + text(screen));
    }

    /** The visible text view whose text starts with the given text. */
    static View view(Activity screen, String shown) {
        for (TextView view : find(screen.getWindow().getDecorView(), TextView.class)) {
            // Only shown views match, and by prefix, so 确定( finds 确定(7/7).
            if (view.isShown() && view.getText().toString().startsWith(shown)) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + shown + " in\n" + text(screen));
    }

    /** Taps the latest dialog's button with the text. */
    static void answer(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exact match on the latest dialog's text views. The first match is clicked.
        for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(button)) {
                Host.click(view);
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    static String dialogText() {
        return Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first with the root before its children, so index 0 is the first match in layout
     * order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The stand-in's row of the table whose field has the value, or null. */
    static JsonObject stored(String table, String field, String value) {
        synchronized (Host.server().store()) {
            for (JsonObject row : Host.server().store().all(table)) {
                // Matches when the field's JSON text contains value, whether the field is a string
                // or an array such as praises. The first match in store order is returned.
                if (row.has(field) && row.get(field).toString().contains(value)) {
                    return row;
                }
            }
            return null;
        }
    }
}
