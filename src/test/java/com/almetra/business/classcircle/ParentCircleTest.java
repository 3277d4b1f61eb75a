/*
 * Tests of a parent's path through the class circle: Discover opens the child's class feed, the
 * title button lists the classes, a post can be liked and unliked, and opening a notice records it
 * as read. Each test logs in as PARENT through Circle.discover, then checks both the screen and
 * the server's moments rows.
 */
package com.almetra.business.classcircle;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.classcircle.activity.ClassCircleActivity;
import com.almetra.business.classcircle.activity.ClassCircleDetailActivity;
import com.almetra.business.classcircle.activity.ClassListActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.almetra.business.classcircle.Circle.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ParentCircleTest {

    @Test
    public void discoverOpensTheChildsClassFeedAndSwitchClassListsTheClasses() {
        Activity feed = discover(PARENT, false);
        assertTrue(feed instanceof ClassCircleActivity);
        waitFor(feed, "明天上午九点在操场集合");
        // The feed header shows the class name with 2022, and the child's name appears.
        assertTrue(text(feed).contains("三年级(1)班 2022"));
        assertTrue(text(feed).contains("张小明"));

        Host.click(right(feed));
        Activity list = Host.followNext();
        assertTrue(list instanceof ClassListActivity);
        waitFor(list, "三年级(1)班");
        assertTrue(text(list).contains("联系老师"));
        // A parent sees 联系老师 on the class list but no publish entry.
        assertFalse(text(list).contains("发布消息"));
        Host.click(row(list, "三年级(1)班"));
        Activity other = Host.followNext();
        waitFor(other, "今天的美术课");
    }

    @Test
    public void likeAndUnlikeAPost() throws Exception {
        Activity feed = discover(PARENT, false);
        View like = row(feed, "今天的美术课").findViewById(R.id.like_container);
        TextView count = row(feed, "今天的美术课").findViewById(R.id.like_account);
        // The post starts with one like. The first tap adds member m1 to its praises, and the
        // second tap removes it.
        assertEquals("1", count.getText().toString());
        Host.click(like);
        Host.waitUntil(() -> "2".equals(count.getText().toString()));
        assertTrue(stored("moments", "id", "mo2").getAsJsonArray("praises").toString().contains("m1"));
        Thread.sleep(1100);
        Host.click(like);
        Host.waitUntil(() -> "1".equals(count.getText().toString()));
        assertFalse(stored("moments", "id", "mo2").getAsJsonArray("praises").toString().contains("m1"));
    }

    @Test
    public void readingANoticeSendsItsReceipt() {
        Activity feed = discover(PARENT, false);
        View notice = row(feed, "明天上午九点");
        assertEquals(View.VISIBLE, notice.findViewById(R.id.class_circle_read_status).getVisibility());
        Host.click(notice);
        // Opening the notice records m1 in its reads. Back on the feed the read count shows 2 and
        // the unread mark is GONE.
        Host.waitUntil(() -> stored("moments", "id", "mo1").get("reads").toString().contains("\"m1\""));
        assertTrue(Host.followNext() instanceof ClassCircleDetailActivity);
        assertEquals("2", ((TextView) notice.findViewById(R.id.check_account)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.class_circle_read_status).getVisibility());
    }
}
