/*
 * Rule tests of the class circle screens, run on a 1500dp-high screen. They cover five rules: an
 * empty post is refused, leaving with a draft asks first, at most nine pictures are kept, others'
 * posts and comments cannot be deleted, and notices need chosen students and a valid send time.
 * Each test reaches its screen through Circle's steps, then checks toasts, dialogs, views and the
 * server's moments and comments rows.
 */
package com.almetra.business.classcircle;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.classcircle.adapter.ChoseImageAdapter;
import com.almetra.host.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.almetra.business.classcircle.Circle.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CircleRulesTest {

    @Test
    public void anEmptyPostIsRefusedAndLeavingWithTextAsksFirst() throws Exception {
        Activity publish = publish(discover(TEACHER, true), false);
        Host.click(right(publish));
        assertEquals("请输入班级通知内容", ShadowToast.getTextOfLatestToast());
        Host.idle(500);
        // The store holds two moments before any post here, so a count still at 2 means the
        // refused post saved nothing.
        assertEquals(2, Host.server().store().all("moments").size());

        type(publish, R.id.publish_edit, "草稿");
        // With text typed, back asks first: 否 keeps the screen and 确认 finishes it.
        publish.onBackPressed();
        assertTrue(dialogText().contains("取消将不再保留此次填写的内容，是否要取消？"));
        answer("否");
        assertFalse(publish.isFinishing());
        publish.onBackPressed();
        answer("确认");
        assertTrue(publish.isFinishing());
    }

    @Test
    public void atMostNinePicturesAndTheAddCellComesBackAfterARemoval() throws Exception {
        Pictures.install(10);
        Activity publish = publish(discover(TEACHER, true), false);
        GridView grid = publish.findViewById(R.id.image_gird);
        ChoseImageAdapter cells = (ChoseImageAdapter) grid.getAdapter();
        applyPictures(publish, pickPictures(publish, 2));
        // Two pictures plus the add cell make three cells.
        assertEquals(3, cells.getCount());

        // With two kept, picking eight more is capped at seven. The toast says at most seven and
        // the button shows 确定(7/7), giving nine pictures and no add cell.
        Activity picker = pickPictures(publish, 8);
        assertEquals("最多只能选择7张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(text(picker).contains("确定(7/7)"));
        applyPictures(publish, picker);
        Host.idle(100);
        assertEquals(9, cells.getCount());
        // All nine cells hold pictures, so the last one is not Uri.EMPTY.
        assertNotEquals(Uri.EMPTY, cells.getUri(8));

        // Deleting one keeps the count at nine: eight pictures plus the add cell back at position
        // 8 with Uri.EMPTY.
        Host.click(grid.getChildAt(0).findViewById(R.id.image_delete));
        assertEquals(9, cells.getCount());
        assertEquals(Uri.EMPTY, cells.getUri(8));

        type(publish, R.id.publish_edit, "运动会");
        Host.click(right(publish));
        Host.waitUntil(() -> stored("moments", "content", "运动会") != null);
        // Only the eight remaining pictures go out with the post.
        assertEquals(8, stored("moments", "content", "运动会").getAsJsonArray("picUrl").size());
    }

    @Test
    public void othersPostsAndCommentsCannotBeDeletedAndOnlyAcceptedCommentsClearTheInput() throws Exception {
        Activity feed = discover(PARENT, false);
        // On a parent's view of the teacher's post, the delete control is INVISIBLE.
        assertEquals(View.INVISIBLE, row(feed, "今天的美术课").findViewById(R.id.delete_container).getVisibility());
        Host.click(row(feed, "今天的美术课"));
        Activity detail = Host.followNext();
        waitFor(detail, "孩子回家也很开心");

        Host.click(row(detail, "孩子回家也很开心"));
        // Tapping another member's comment opens no popup, and instead turns the input into a
        // reply to that member.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals("回复刘小红妈妈", ((TextView) detail.findViewById(R.id.input)).getHint().toString());
        // A blank comment is not sent: send stays enabled and the store still holds its one
        // comment.
        type(detail, R.id.input, "   ");
        Host.click(detail.findViewById(R.id.send));
        Host.idle(500);
        assertTrue(detail.findViewById(R.id.send).isEnabled());
        assertEquals(1, Host.server().store().all("comments").size());

        // Removing moment mo2 under the store's lock makes the server refuse the next comment with
        // the deleted-message toast.
        synchronized (Host.server().store()) {
            Host.server().store().remove("moments", stored("moments", "id", "mo2"));
        }
        type(detail, R.id.input, "好的");
        Thread.sleep(1100);
        Host.click(detail.findViewById(R.id.send));
        Host.waitUntil(() -> "该消息已删除".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitUntil(() -> detail.findViewById(R.id.send).isEnabled());
        // The refused comment's text stays in the input, since only accepted comments clear it.
        assertEquals("好的", ((TextView) detail.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void visibleStudentsAndSendTimeMustBeChosen() throws Exception {
        Activity publish = publish(discover(TEACHER, true), true);
        Host.click(publish.findViewById(R.id.publish_visible_people));
        Activity members = Host.followNext();
        waitFor(members, "陈小兵");
        Host.click(right(members));
        // Confirming with no students chosen is refused and the screen stays open.
        assertEquals("您尚未选择可见对象", ShadowToast.getTextOfLatestToast());
        assertFalse(members.isFinishing());
        Host.click(members.findViewById(R.id.chose_all));
        // Choose-all selects all three students, and the count shows in the button.
        assertEquals("确定(3)", ((TextView) right(members)).getText().toString());
        Thread.sleep(1100);
        Host.click(right(members));
        assertTrue(text(publish).contains("张小明、刘小红、陈小兵"));

        Host.click(publish.findViewById(R.id.publish_time));
        Activity time = Host.followNext();
        Host.click(right(time));
        // Confirming without a date brings up a dialog asking for one.
        assertTrue(dialogText().contains("请选择日期"));
        Host.click(time.findViewById(R.id.chose_time));
        answer("确定");
        // The picked time is refused as earlier than the current time, and the time screen is then
        // closed without a choice.
        assertEquals("发布时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        time.finish();

        type(publish, R.id.publish_edit, "明天放假");
        Host.click(right(publish));
        Host.waitUntil(() -> stored("moments", "content", "明天放假") != null);
        JsonObject notice = stored("moments", "content", "明天放假");
        // With all students chosen, the notice stores ALL instead of a list of ids, and its
        // publishTime compares after the string 2025.
        assertEquals("ALL", notice.get("studentIds").getAsString());
        assertTrue(notice.get("publishTime").getAsString().compareTo("2025") > 0);
    }
}
