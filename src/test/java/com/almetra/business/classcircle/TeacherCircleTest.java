/*
 * Drives the class-circle screens as a teacher under Robolectric: the class list and its history,
 * posts and notices with album or camera pictures, comments and replies, read receipts, likers,
 * deletion, registration info and the my-messages filter. Each test moves between screens with
 * Host.click and Host.followNext, and waits for text before asserting on it. Results are checked
 * both on screen and in the server store through stored(collection, field, value). That helper
 * yields the matching record, or null when none matches, which the deletion checks rely on.
 */
package com.almetra.business.classcircle;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.classcircle.activity.ClassCircleActivity;
import com.almetra.business.classcircle.activity.MyClassCircleActivity;
import com.almetra.business.classcircle.adapter.ChoseImageAdapter;
import com.almetra.host.Host;
import com.almetra.widget.datetimepicker.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static com.almetra.business.classcircle.Circle.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class TeacherCircleTest {

    @Test
    public void theClassListOpensTheCurrentAndHistoryClassesAndAClassFeed() {
        // Checking that the older class is absent here makes the later check meaningful, because
        // that class can then have come only from the history screen.
        Activity list = discover(TEACHER, true);
        assertTrue(text(list).contains(" - 2022级"));
        assertFalse(text(list).contains("二年级(1)班"));
        // On the class list, the title's right control opens the history screen.
        Host.click(right(list));
        Activity history = Host.followNext();
        waitFor(history, "二年级(1)班");
        // History lists past classes only, so the current class is not repeated there.
        assertFalse(text(history).contains("三年级(1)班"));

        Host.click(row(list, "三年级(1)班"));
        Activity feed = Host.followNext();
        assertTrue(feed instanceof ClassCircleActivity);
        waitFor(feed, "明天上午九点在操场集合");
        assertTrue(text(feed).contains("From：语文老师 王丽(班主任)"));
        // In a class feed, the title's right control is the my-messages entry that
        // myMessagesShowOnlyOwnPosts follows.
        assertEquals("我的消息", ((TextView) right(feed)).getText().toString());
    }

    @Test
    public void publishAPostWithAPictureFromTheAlbum() throws Exception {
        // Two album images must exist before the picker runs.
        Pictures.install(2);
        Activity list = discover(TEACHER, true);
        Activity publish = publish(list, false);
        assertTrue(text(publish).contains("发布班级圈"));
        // With false, publish opens the post form, which hides the option row. The notice form,
        // opened with true, is checked in publishANoticeToAChosenStudentAtALaterTime.
        assertEquals(View.GONE, publish.findViewById(R.id.option_layout).getVisibility());
        type(publish, R.id.publish_edit, "春游照片");
        applyPictures(publish, pickPictures(publish, 1));
        // The grid holds one item more than the pictures chosen, so one picture gives a count of
        // 2.
        assertEquals(2, ((GridView) publish.findViewById(R.id.image_gird)).getAdapter().getCount());

        Host.click(right(publish));
        Activity feed = Host.followNext();
        waitFor(feed, "春游照片");
        JsonObject post = stored("moments", "content", "春游照片");
        // A plain post is stored with type "0", against "1" for the notice in
        // publishANoticeToAChosenStudentAtALaterTime.
        assertEquals("0", post.get("type").getAsString());
        assertEquals(1, post.getAsJsonArray("picUrl").size());
        assertEquals(1, ((ViewGroup) row(feed, "春游照片").findViewById(R.id.class_circle_picture_container)).getChildCount());
        // Publishing opens the feed and also finishes the compose screen.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void publishAPostWithAPhotoFromTheCamera() throws Exception {
        // Sets the storage root to the parent of the public DCIM folder, so DCIM lies inside the
        // external storage the app reads.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        // Gives the device one camera, at index 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Implicit activity intents match only filters that carry CATEGORY_DEFAULT, so the capture
        // action needs it to resolve to the registered activity.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity publish = publish(discover(TEACHER, true), false);
        GridView grid = publish.findViewById(R.id.image_gird);
        // The grid has no child views until it is laid out, so getChildAt(0) would return null
        // without this idle.
        Host.idle(50);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_photo));
        // No camera really starts: Robolectric records the intent, and the lines below play the
        // camera's part.
        ShadowActivity.IntentForResult capture = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a small JPEG to the URI the app passed as EXTRA_OUTPUT, as a camera app would,
        // before the result is returned.
        try (OutputStream photo = publish.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
        shadowOf(publish).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The captured photo takes grid position 0, and its URI is exactly the one handed to the
        // camera.
        assertEquals(output, ((ChoseImageAdapter) grid.getAdapter()).getUri(0));

        type(publish, R.id.publish_edit, "课间操");
        Host.click(right(publish));
        // Polls the store rather than a screen; stored stays null until the post is saved.
        Host.waitUntil(() -> stored("moments", "content", "课间操") != null);
        assertEquals(1, stored("moments", "content", "课间操").getAsJsonArray("picUrl").size());
    }

    @Test
    public void publishANoticeToAChosenStudentAtALaterTime() {
        Activity publish = publish(discover(TEACHER, true), true);
        assertTrue(text(publish).contains("发布通知"));
        Host.click(publish.findViewById(R.id.publish_visible_people));
        Activity members = Host.followNext();
        waitFor(members, "陈小兵");
        Host.click(row(members, "张小明"));
        // The confirm button shows the number of selected members, here 1.
        assertEquals("确定(1)", ((TextView) right(members)).getText().toString());
        Host.click(right(members));
        assertEquals("张小明", ((TextView) publish.findViewById(R.id.publish_visible_people)).getText().toString());

        Host.click(publish.findViewById(R.id.publish_time));
        Activity time = Host.followNext();
        Host.click(time.findViewById(R.id.chose_date));
        // Drags the first wheel of the date dialog 5000 px upward. The year assertion below
        // expects the date to land 11 years after the current year.
        drag(wheel(0), -5000);
        answer("确定");
        Host.click(time.findViewById(R.id.chose_time));
        // The time is confirmed without dragging, and the stored publishTime below ends in
        // 00:00:00.
        answer("确定");
        Host.click(right(time));
        // Expected date prefix: the current year plus 11, followed by a hyphen.
        String when = (Calendar.getInstance().get(Calendar.YEAR) + 11) + "-";
        assertTrue(((TextView) publish.findViewById(R.id.publish_time)).getText().toString().startsWith(when));

        type(publish, R.id.publish_edit, "周五下午开家长会");
        Host.click(right(publish));
        Activity feed = Host.followNext();
        waitFor(feed, "周五下午开家长会");
        JsonObject notice = stored("moments", "content", "周五下午开家长会");
        assertEquals("1", notice.get("type").getAsString());
        // studentIds holds the one chosen student's id, stored as a string.
        assertEquals("1001", notice.get("studentIds").getAsString());
        assertTrue(notice.get("publishTime").getAsString().startsWith(when));
        assertTrue(notice.get("publishTime").getAsString().endsWith(" 00:00:00"));
    }

    @Test
    public void commentReplyAndDeleteOwnCommentOnAPost() throws Exception {
        Activity feed = teacherFeed();
        Host.click(row(feed, "今天的美术课"));
        Activity detail = Host.followNext();
        waitFor(detail, "孩子回家也很开心");
        assertTrue(text(detail).contains("评论(1)"));

        // Tapping the comment area gives the input no reply target, so this send posts a plain
        // comment.
        Host.click(detail.findViewById(R.id.comment_container));
        type(detail, R.id.input, "谢谢家长支持");
        Host.click(detail.findViewById(R.id.send));
        Host.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(detail, "评论(2)");
        // A successful send clears the input.
        assertEquals("", ((TextView) detail.findViewById(R.id.input)).getText().toString());
        assertNotNull(row(detail, "谢谢家长支持"));
        assertEquals("m2", stored("comments", "content", "谢谢家长支持").get("memberId").getAsString());

        Host.click(row(detail, "孩子回家也很开心"));
        // Tapping another member's comment makes the next send a reply to that member, and the
        // input hint names the member.
        assertEquals("回复刘小红妈妈", ((TextView) detail.findViewById(R.id.input)).getHint().toString());
        type(detail, R.id.input, "欢迎来参观");
        Thread.sleep(1100);
        Host.click(detail.findViewById(R.id.send));
        Host.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(detail, "王丽 回复 刘小红妈妈");
        // A reply also stores the member replied to, in replyMemberId, here m3.
        assertEquals("m3", stored("comments", "content", "欢迎来参观").get("replyMemberId").getAsString());
        waitFor(detail, "评论(3)");

        // Tapping the teacher's own comment opens a popup menu instead of starting a reply.
        Host.click(row(detail, "谢谢家长支持"));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Host.click(menu.findViewById(R.id.delete));
        Host.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("comments", "content", "谢谢家长支持"));
        assertFalse(text(detail).contains("谢谢家长支持"));
        // The count falls from 3 back to 2 after the delete.
        assertTrue(text(detail).contains("评论(2)"));
        // Lets the feed row behind the detail screen pick up the new comment count.
        Host.idle(100);
        assertEquals("2", ((TextView) row(feed, "今天的美术课").findViewById(R.id.comment_amount)).getText().toString());
    }

    @Test
    public void theReceiptListSeparatesParentsWhoReadANotice() {
        Activity feed = teacherFeed();
        // Receipts open from the notice row's check area; the list first shows the parents who
        // have not read the notice.
        Host.click(row(feed, "明天上午九点").findViewById(R.id.check_container));
        Activity receipts = Host.followNext();
        waitFor(receipts, "陈小兵");
        assertTrue(text(receipts).contains("张小明"));
        // The two unread names above match the count of 2 in the SMS reminder line.
        assertTrue(text(receipts).contains("已短信提醒2位未查看的家长"));
        assertFalse(text(receipts).contains("刘小红"));
        // This tab switches to the parents who have read the notice, which is where the third
        // student appears.
        Host.click(receipts.findViewById(R.id.receipted_tab));
        waitFor(receipts, "刘小红妈妈");
        assertTrue(text(receipts).contains("刘小红"));
    }

    @Test
    public void deleteOwnPostAndSeeOwnPostsLikers() {
        Activity feed = teacherFeed();
        Host.click(row(feed, "今天的美术课").findViewById(R.id.like_container));
        Activity likers = Host.followNext();
        waitFor(likers, "刘小红妈妈");

        Host.click(row(feed, "今天的美术课").findViewById(R.id.delete_container));
        assertTrue(dialogText().contains("您确定要删除此条班级消息吗？"));
        // Confirming removes the post, and the checks below show its comments going with it.
        answer("确定");
        Host.waitUntil(() -> !text(feed).contains("今天的美术课"));
        assertNull(stored("moments", "id", "mo2"));
        // Comments that point at the post through momentId are removed too.
        assertNull(stored("comments", "momentId", "mo2"));
    }

    @Test
    public void registrationInfoCountsTheClassParents() {
        Activity list = discover(TEACHER, true);
        Host.click(row(list, "三年级(1)班").findViewById(R.id.tv_registerInfo));
        Activity info = Host.followNext();
        waitFor(info, "刘小红");
        assertEquals("66", ((TextView) info.findViewById(R.id.tv_registerDev)).getText().toString());
        assertEquals("3", ((TextView) info.findViewById(R.id.tvStudents)).getText().toString());
        assertFalse(text(info).contains("陈小兵"));
        // Each tab lists only its own group, so every student appears on exactly one of the two
        // tabs.
        Host.click(info.findViewById(R.id.tvTabNoRegister));
        waitFor(info, "陈小兵");
        assertFalse(text(info).contains("刘小红"));
    }

    @Test
    public void myMessagesShowOnlyOwnPosts() {
        // Copies post mo2 as another teacher's post. Its id is dropped, so the copy does not carry
        // mo2's id.
        JsonObject other = stored("moments", "id", "mo2").deepCopy();
        other.remove("id");
        other.addProperty("authorMemberId", "m4");
        other.addProperty("teacherId", "102");
        other.addProperty("content", "数学作业已布置");
        // Holds the store's lock while adding, as the other direct store accesses in these tests
        // do.
        synchronized (Host.server().store()) {
            Host.server().store().add("moments", other);
        }
        Activity feed = teacherFeed();
        // The feed shows both teachers' posts, while my-messages below must show only the
        // logged-in teacher's.
        assertTrue(text(feed).contains("数学作业已布置"));
        Host.click(right(feed));
        Activity mine = Host.followNext();
        assertTrue(mine instanceof MyClassCircleActivity);
        waitFor(mine, "今天的美术课");
        assertFalse(text(mine).contains("数学作业已布置"));
    }

    /**
     * Wheels sit at even child positions of the picker container, so index 0, 1 and 2 read
     * children 0, 2 and 4.
     */
    private static WheelView wheel(int index) {
        return (WheelView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ly_picker_container))
                .getChildAt(index * 2);
    }

    /**
     * Sends down, move and up at x 10, moving y from 10 to 10 + dy. With dy = -5000 the touch ends
     * at y = -4990.
     */
    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        // Lets the wheel's scrolling finish before the caller confirms the dialog.
        Host.idle(300);
    }
}
