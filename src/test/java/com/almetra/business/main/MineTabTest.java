/*
 * Robolectric tests of the parent's Mine tab, each starting from Host.logIn and MainSteps.tab.
 * They check both the views and the rows of the store behind Host.server(). The avatar tests share
 * chooseOnAvatar, which grants permissions and registers a device handler for the expected intent
 * before picking a menu item. That lets the screen's activity-for-result be recorded and answered
 * through ShadowActivity. Direct reads and edits of the store are made under a lock on the store
 * object, as MainSteps.change does.
 */
package com.almetra.business.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.activity.LoginActivity;
import com.almetra.business.goods.activity.OrderListActivity;
import com.almetra.business.main.activity.AboutActivity;
import com.almetra.business.main.activity.AvatarDetailActivity;
import com.almetra.business.main.activity.MyVipActivity;
import com.almetra.business.onecard.activity.BankListActivity;
import com.almetra.host.Host;
import com.almetra.widget.web.CommonWebViewActivity;
import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static com.almetra.business.main.MainSteps.PARENT;
import static com.almetra.business.main.MainSteps.dialogWith;
import static com.almetra.business.main.MainSteps.press;
import static com.almetra.business.main.MainSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void signingInAddsPointsOncePerDay() throws InterruptedException {
        View mine = tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE);
        TextView points = mine.findViewById(R.id.tv_integral);
        TextView sign = mine.findViewById(R.id.btn_signed);
        // The button first has to show the not-yet-signed label. The 1500 ms idle then lets the
        // points field fill in, and it reads 120 before signing.
        Host.waitUntil(() -> "立即签到".equals(sign.getText().toString()));
        Host.idle(1500);
        assertEquals("120", points.getText().toString());

        // One sign-in adds 5 points, so 120 becomes 125 both in the view and in the credits of
        // member row m1 on the server.
        Host.click(sign);
        Host.waitUntil(() -> "已签到".equals(sign.getText().toString()));
        Host.idle(1500);
        assertEquals("125", points.getText().toString());
        assertEquals("125", Host.server().store().get("members", "m1").get("credits").getAsString());

        // After more than a second of real time, a second sign-in on the same day is refused with
        // a toast and the points stay at 125.
        Thread.sleep(1100);
        Host.click(sign);
        Host.waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("125", points.getText().toString());
    }

    @Test
    public void aCroppedPictureBecomesTheNewAvatar() throws IOException {
        View mine = tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE);
        Activity avatar = chooseOnAvatar(mine, R.id.photo_album, new Intent(Intent.ACTION_PICK).setType("image/*"));
        ShadowActivity screen = shadowOf(avatar);
        ShadowActivity.IntentForResult picking = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picking.intent.getAction());
        // A gallery content uri is returned as the picked picture, and the screen is then expected
        // to start UCrop with REQUEST_CROP.
        screen.receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        ShadowActivity.IntentForResult cropping = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, cropping.requestCode);
        // No crop activity runs, so the test writes a solid 40 by 40 JPEG to the crop's output
        // path itself and returns that uri as the crop result.
        Uri cropped = cropping.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(cropped.getPath()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // The upload ends with the member's headPicUrl on the server pointing under /pub/file. The
        // test then waits for the local account to hold that same url. It also waits for the Mine
        // avatar's Glide request to complete with that url as its model.
        JsonObject member = Host.server().store().get("members", "m1");
        Host.waitUntil(() -> member.get("headPicUrl").getAsString().contains("/pub/file"));
        String url = member.get("headPicUrl").getAsString();
        Host.waitUntil(() -> url.equals(AccountManager.getUserInfo().headPicUrl));
        avatar.finish();
        ImageView head = mine.findViewById(R.id.user_avatar);
        // Glide keeps its Request as the ImageView's tag, so the tag shows which request the
        // avatar view holds.
        Host.waitUntil(() -> head.getTag() instanceof Request && ((Request) head.getTag()).isComplete()
                && url.equals(modelOf((Request) head.getTag())));
    }

    /** The address of the picture a Glide request shows. */
    private static Object modelOf(Request request) {
        // getDeclaredField looks only at the request's concrete class, not its superclasses. A
        // missing field is rethrown as IllegalStateException, which fails the test.
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        Host.click(tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE).findViewById(R.id.about_us));
        Activity about = Host.followNext();
        assertTrue(about instanceof AboutActivity);
        // The version text is compared exactly, prefix included.
        assertEquals("版本号：V1.0.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void myMembershipShowsWhatTheServerHoldsNow() {
        View mine = tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE);
        // A score membership row of type 2 for member m1 is added after login and before the
        // screen opens, so the screen has to show it from the server when it opens.
        JsonObject scoreVip = new JsonObject();
        scoreVip.addProperty("memberId", "m1");
        scoreVip.addProperty("type", "2");
        scoreVip.addProperty("endTime", "2099-06-30");
        synchronized (Host.server().store()) {
            Host.server().store().add("vips", scoreVip);
        }
        Host.click(mine.findViewById(R.id.my_equity));
        Activity vip = Host.followNext();
        assertTrue(vip instanceof MyVipActivity);
        TextView score = vip.findViewById(R.id.score_vip_text);
        Host.waitUntil(() -> "成绩权益截止时间：2099-06-30".equals(score.getText().toString()));
        // The one-card end date is expected from data already in the store, not from the type 2
        // row added here.
        assertEquals("2099-12-31", ((TextView) vip.findViewById(R.id.one_card_vip_text)).getText().toString());
    }

    @Test
    public void logoutAfterConfirmingReturnsToTheLoginScreen() {
        View mine = tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE);
        Host.click(mine.findViewById(R.id.account_logout));
        // The logout dialog is found by its message and confirmed by its button label. Afterwards
        // the member's pushId on the server still reads 123.
        press(dialogWith("您确定要退出吗？"), "确定");
        Activity login = Host.followNext();
        assertTrue(login instanceof LoginActivity);
        assertFalse(AccountManager.isLoggedIn());
        assertEquals("123", Host.server().store().get("members", "m1").get("pushId").getAsString());
    }

    @Test
    public void aRefusedLogoutKeepsTheUserLoggedIn() {
        View mine = tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE);
        // settle waits until no HTTP call is in flight, so the store change below comes after the
        // requests that login and opening the tab started.
        MainSteps.settle();
        synchronized (Host.server().store()) {
            // Calling the store's login again for member m1 makes the app's logout request end in
            // a "please log in first" toast. The app then keeps the logout button enabled, stays
            // logged in and starts no screen.
            Host.server().store().login(Host.server().store().get("members", "m1"));
        }
        TextView logout = mine.findViewById(R.id.account_logout);
        Host.click(logout);
        press(dialogWith("您确定要退出吗？"), "确定");
        Host.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logout.isEnabled());
        assertTrue(AccountManager.isLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theCameraPhotoGoesToTheCrop() {
        Activity avatar = chooseOnAvatar(tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE), R.id.take_photo,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        ShadowActivity screen = shadowOf(avatar);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        // The camera is asked to write to a content uri under the app's provider authority.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.almetra.schoolplus.provider", photo.getAuthority());
        // The result carries no data, so the screen has to crop the uri it gave the camera, which
        // must come back as the crop's input uri.
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult cropping = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, cropping.requestCode);
        assertEquals(photo, cropping.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void theCameraPhotoGoesToTheCropAfterTheScreenIsRecreatedWhileTheCameraIsOpen() {
        Activity avatar = chooseOnAvatar(tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE), R.id.take_photo,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        ShadowActivity.IntentForResult camera = shadowOf(avatar).getNextStartedActivityForResult();
        // Host.recreate yields a new activity instance while the camera is still out. The result
        // is delivered to that new instance with the old request code, and the crop input must
        // still equal the uri first handed to the camera.
        ShadowActivity screen = shadowOf(Host.recreate(avatar));
        screen.callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                screen.getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    /** Opens the avatar screen from Mine and picks the menu item, with a device app that handles its intent. */
    private static Activity chooseOnAvatar(View mine, int item, Intent handled) {
        Host.click(mine.findViewById(R.id.user_avatar));
        Activity avatar = Host.followNext();
        assertTrue(avatar instanceof AvatarDetailActivity);
        // The permissions are granted up front so the menu actions go ahead without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A handler registered for the intent makes package manager queries for that intent find
        // an app, and its package and class names are arbitrary.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "device";
        handler.activityInfo.name = "device.Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handled, handler);
        // The first view in the toolbar's right container opens a popup menu, and the item is then
        // clicked inside the latest popup window's content.
        Host.click(((ViewGroup) avatar.findViewById(R.id.toolbar_right_container)).getChildAt(0));
        Host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
        return avatar;
    }

    @Test
    public void theParentsRowsOpenTheirScreens() {
        View mine = tab(Host.logIn(PARENT, false), MainActivity.TAB_MINE);
        // Rows and screens are paired by index. Afterwards the invite row, which the teacher sees,
        // must not be visible for the parent.
        int[] rows = {R.id.manage_bank_card, R.id.parent_order_list_container, R.id.guide};
        Class<?>[] screens = {BankListActivity.class, OrderListActivity.class, CommonWebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Host.click(mine.findViewById(rows[i]));
            Activity next = Host.followNext();
            assertEquals(screens[i], next.getClass());
        }
        assertNotEquals(View.VISIBLE, mine.findViewById(R.id.inviteParent_layout).getVisibility());
    }
}
