/*
 * Robolectric tests of the notice flow on a screen 2000dp tall. Each test opens the notice list
 * from the main screen's menu_notice entry, then checks read counts and read marks in the views
 * and in the server store. Taps and text checks come from the Screens helpers in the goods
 * package, and readBy and pressBack serve both tests.
 */
package com.almetra.business.notice;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.almetra.R;
import com.almetra.business.notice.activity.NoticeDetailActivity;
import com.almetra.host.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.almetra.business.goods.Screens.await;
import static com.almetra.business.goods.Screens.tap;
import static com.almetra.business.goods.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NoticeTest {

    @Test
    public void aParentReadsTheClassAndSchoolNoticesAndConfirmsOne() {
        Activity main = Host.logIn("13800000001", false);
        // The test waits for the menu view to exist before clicking it.
        Host.waitUntil(() -> main.findViewById(R.id.menu_notice) != null);
        Host.click(main.findViewById(R.id.menu_notice));
        Activity list = Host.followNext();
        // A class notice shows as a block with its time, comment count and read count. Opening it
        // raises the read count from 1 to 2 and adds 1001 to the reads of moment mo1 on the
        // server.
        await(list, "明天上午九点在操场集合，请穿校服。\n2024-09-20 18:00\n评论\n0\n已读\n1");
        tap(list, "明天上午九点在操场集合，请穿校服。");
        Host.followNext().finish();
        assertTrue(text(list).contains("已读\n2"));
        Host.waitUntil(() -> readBy("mo1").contains("1001"));
        // School notices carry a read or unread mark. Confirming one with notice_refer finishes
        // the detail screen and marks only that notice read, both in the list and in the store's
        // noticeReads rows for member m1.
        tap(list, "学校通知");
        await(list, "国庆节放假通知\n未读");
        assertFalse(text(list).contains("期中考试安排"));
        tap(list, "国庆节放假通知");
        Activity detail = Host.followNext();
        assertTrue(detail instanceof NoticeDetailActivity);
        await(detail, "十月一日至七日放假");
        Host.click(detail.findViewById(R.id.notice_refer));
        Host.waitUntil(detail::isFinishing);
        Host.idle(0);
        assertTrue(text(list).contains("国庆节放假通知\n已读"));
        assertTrue(text(list).contains("家长会通知\n未读"));
        Host.waitUntil(() -> {
            synchronized (Host.server().store()) {
                return Host.server().store().where("noticeReads", "memberId", "m1").toString().contains("\"501\"");
            }
        });
    }

    @Test
    public void anUnreadNoticeKeepsItsReaderUntilConfirmedAndOnceReadLetsHimGo() throws Exception {
        Activity main = Host.logIn("13800000001", false);
        Host.waitUntil(() -> main.findViewById(R.id.menu_notice) != null);
        Host.click(main.findViewById(R.id.menu_notice));
        Activity list = Host.followNext();
        tap(list, "学校通知");
        await(list, "家长会通知");
        tap(list, "家长会通知");
        NoticeDetailActivity unread = (NoticeDetailActivity) Host.followNext();
        await(unread, "本周五下午三点召开家长会。");
        // An unread notice hides its back icon and ignores the back key until it is confirmed.
        assertEquals(View.GONE, unread.getBackIcon().getVisibility());
        pressBack(unread);
        assertFalse(unread.isFinishing());
        JsonObject notice;
        // With notice 502 removed from the store, confirming fails with a toast and the screen
        // stays open. After the notice is put back, a later confirm finishes the screen.
        synchronized (Host.server().store()) {
            notice = Host.server().store().get("notices", "502");
            Host.server().store().remove("notices", notice);
        }
        Host.click(unread.findViewById(R.id.notice_refer));
        Host.waitUntil(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unread.isFinishing());
        synchronized (Host.server().store()) {
            Host.server().store().add("notices", notice);
        }
        Thread.sleep(1100);
        Host.click(unread.findViewById(R.id.notice_refer));
        Host.waitUntil(unread::isFinishing);

        Thread.sleep(1100);
        tap(list, "家长会通知");
        NoticeDetailActivity read = (NoticeDetailActivity) Host.followNext();
        await(read, "本周五下午三点召开家长会。");
        // Once the notice is read, the confirm button is gone and back finishes the screen.
        assertEquals(View.GONE, read.findViewById(R.id.notice_refer).getVisibility());
        pressBack(read);
        assertTrue(read.isFinishing());
    }

    /**
     * Returns the reads field of a moment row, read under the store lock, as JSON text for a
     * contains check.
     */
    static String readBy(String momentId) {
        synchronized (Host.server().store()) {
            return Host.server().store().get("moments", momentId).get("reads").toString();
        }
    }

    /**
     * Sends a full back press, key down then key up, through dispatchKeyEvent so the activity's
     * own key handling runs, then idles before the caller checks whether the activity is
     * finishing.
     */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle(0);
    }
}
