/*
 * Lets the user view and replace their avatar. The title-bar icon opens a bottom popup, and its
 * album or camera choice first asks for runtime permissions, then starts the intent the presenter
 * builds. The picked or captured image goes back to the presenter for cropping; the crop result is
 * shown at once, then shrunk, JPEG-compressed toward 256 KB, Base64-encoded and uploaded.
 * onAvatarUploaded writes the new URL into the cached account info and the HuanXin user record,
 * then posts an UploadAvatarEvent. tempFile, the camera's output file, is shared by
 * setCameraPhotoFile, onActivityResult and the saved instance state.
 */
package com.almetra.business.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.BitmapUtils;
import com.basic.framework.util.SystemUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.almetra.R;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.classcircle.view.ImageChoseMenuView;
import com.almetra.business.main.contract.AvatarContract;
import com.almetra.business.main.event.UploadAvatarEvent;
import com.almetra.business.main.presenter.AvatarPresenter;
import com.almetra.glide.GlideApp;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.provider.ImageFileProvider;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/avatar")
public class AvatarDetailActivity extends BaseViewSchoolActivity<AvatarContract.Presenter> implements AvatarContract.View {

    /**
     * These two request codes must stay distinct from each other and from UCrop.REQUEST_CROP so
     * onActivityResult can route each result.
     */
    private static final int REQUEST_PICK_IMAGE = 0x0D;
    private static final int REQUEST_TAKE_PHOTO = 0x0E;

    /**
     * Orientation strings keyed by image URI string, read when encoding the cropped image to
     * decide whether to rotate it.
     */
    private ArrayMap<String, String> rotationCache = new ArrayMap<>();

    private PopupWindow popupWindow;
    private ImageView avatarView;
    /**
     * Output file for the camera photo. The presenter hands it over through setCameraPhotoFile,
     * and it is cleared once the photo is sent to cropping.
     */
    private File tempFile;

    @Override
    public AvatarContract.Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path when the activity was destroyed while the camera app was
        // in front, so the REQUEST_TAKE_PHOTO result can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void initViews() {
        setTitleText("头像");
        ImageView setting = new ImageView(this);
        setting.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setting.setImageResource(R.drawable.icon_more);
        setting.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showPopupMenu();
            }
        });
        // This icon on the right of the title bar is the only entry point to the album/camera
        // popup.
        setRightView(setting);

        avatarView = findViewById(R.id.avatar_detail);
        // Without cached user info the view keeps its layout default. Otherwise the current avatar
        // URL loads with a placeholder and corners rounded by 20 px.
        if (AccountManager.getUserInfo() != null) {
            GlideApp.with(this).load(AccountManager.getUserInfo().headPicUrl).placeholder(R.drawable.icon_default_avatar).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(avatarView);
        }
    }

    @Override
    public void setCameraPhotoFile(File photoFile) {
        tempFile = photoFile;
    }

    public AvatarContract.Presenter createPresenter() {
        return new AvatarPresenter();
    }

    @Override
    public void onAvatarUploaded(String avatarUrl) {
        // The progress dialog is dismissed whatever URL comes back. An empty URL leaves the cached
        // account, the HuanXin user and event subscribers untouched.
        progressDialog.dismiss();
        if (!TextUtils.isEmpty(avatarUrl)) {
            AccountManager.getUserInfo().headPicUrl = avatarUrl;
            String hxId = AccountManager.getHuanxinId();
            EaseUser user = HuanXinUserManager.getUser(hxId);
            if (user != null) {
                user.setAvatar(avatarUrl);
                HuanXinUserManager.saveUser(hxId, user);
            }
            // Posted only after local state is updated, so subscribers that read AccountManager
            // already see the new URL.
            EventBus.getDefault().post(new UploadAvatarEvent(avatarUrl));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so an aborted capture leaves tempFile in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE && data != null) {
                //图库
                Uri uri = data.getData();
                presenter.cropAvatar(this, uri);
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                //相机
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ImageFileProvider.getUriForFile(AvatarDetailActivity.this, getPackageName() + ".schoolplus.provider", tempFile) : Uri.fromFile(tempFile);
                presenter.cropAvatar(this, uri);
                // Cleared after use so a later result cannot pick up an old photo and nothing
                // outdated is written in onSaveInstanceState.
                tempFile = null;
            } else if (requestCode == UCrop.REQUEST_CROP) {
                final Uri uri = UCrop.getOutput(data);
                // The cropped image is shown before encoding and upload, so the user sees it even
                // if either later fails.
                GlideApp.with(this).load(uri).placeholder(R.drawable.icon_default_avatar).into(avatarView);
                String base64 = loadAvatarBase64(uri);
                if (!TextUtils.isEmpty(base64)) {
                    // The dialog is shown only when there is something to upload, and
                    // onAvatarUploaded dismisses it.
                    progressDialog.show();
                    presenter.uploadAvatar(base64);
                }
            }
        }
    }

    private void showPopupMenu() {
        // Does nothing while the popup is already showing. The window and its listeners are built
        // once and reused on later calls.
        if (!(popupWindow != null && popupWindow.isShowing())) {
            if (popupWindow == null) {
                final ImageChoseMenuView view = ImageChoseMenuView.inflate(this);
                view.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                view.setAlbumListener(new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        requestAlbumPermission();
                        popupWindow.dismiss();
                    }
                });
                view.setTakePhotoListener(new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        requestCameraPermission();
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.PopupWindow);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                // Being focusable and outside-touchable with a background drawable lets outside
                // taps and back dismiss the popup. Older Android versions need that drawable for
                // outside touches to dismiss.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
            }
            // Shown at the bottom of the root container, raised by the navigation bar height so it
            // sits above that bar. The window is dimmed to 0.7 alpha while it shows, and the
            // dismiss listener restores 1.
            popupWindow.showAtLocation(rootContainer, Gravity.BOTTOM, 0, SystemUtils.getNavigationBarHeight(this));
            setWindowAlpha(0.7f);
        }
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, from 0 (transparent) to 1 (opaque), not
        // just one view.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    private void requestAlbumPermission() {
        // Asks for the storage permission group. On grant, the presenter's gallery intent is
        // started for REQUEST_PICK_IMAGE; a null intent starts nothing, and denial only shows a
        // toast.
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        onGranted((List<String>) data);
                    }

                    public void onGranted(List<String> data) {
                        Intent intent = presenter.createGalleryIntent(AvatarDetailActivity.this);
                        if (intent != null) {
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(Object data) {
                        onDenied((List<String>) data);
                    }

                    public void onDenied(List<String> data) {
                        ToastUtil.showToast("请打开文件读取权限");
                    }
                })
                .start();
    }

    private void requestCameraPermission() {
        // The camera path asks for storage read and write as well as the camera, because the photo
        // is written to a file. A null camera intent starts nothing.
        AndPermission.with(this).runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        onGranted((List<String>) data);
                    }

                    public void onGranted(List<String> data) {
                        Intent intent = presenter.createCameraIntent(AvatarDetailActivity.this);
                        if (intent != null) {
                            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(Object data) {
                        onDenied((List<String>) data);
                    }

                    public void onDenied(List<String> data) {
                        ToastUtil.showToast("请打开相机及文件访问权限");
                    }
                })
                .start();
    }

    /**
     * Decodes in two passes. The first reads only the bounds; the second decodes pixels with a
     * BitmapUtils sample size that keeps the image within the max texture size, so a large crop is
     * not decoded at full size. Any exception, including a failed decode that leaves the bitmap
     * null, is printed and null is returned; the decoded bitmap is recycled in the finally block.
     */
    private String loadAvatarBase64(Uri uri) {
        String avatarBase64 = null;
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes it, and each stream is
            // closed in its own finally block.
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                if (boundsStream != null) {
                    boundsStream.close();
                }
            }
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, BitmapUtils.getMaxTextureSize());
            options.inJustDecodeBounds = false;
            InputStream pixelStream = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(pixelStream, null, options);
            } finally {
                if (pixelStream != null) {
                    pixelStream.close();
                }
            }
            String orientation = rotationCache.get(uri.toString());
            // A non-zero rotation derived from the cached orientation for this URI is applied
            // before encoding.
            int degree = BitmapUtils.getExifRotation(orientation);
            if (degree != 0) {
                avatarBase64 = encodeBitmapBase64(BitmapUtils.rotateBitmap(bitmap, degree), 256);
            } else {
                avatarBase64 = encodeBitmapBase64(bitmap, 256);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return avatarBase64;
    }

    /**
     * Encodes at JPEG quality 100, then steps quality down by 10 until the size in whole KB is at
     * most k or quality 0 has been tried. Integer division means 256.9 KB counts as 256. Example
     * with k = 256: 400 KB at 100, then 240 KB at 90, stops at 90. The Base64 text is about a
     * third larger than those bytes, so the string that gets uploaded can exceed k KB.
     */
    private String encodeBitmapBase64(Bitmap bitmap, int k) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        int length = baos.toByteArray().length / 1024;
        // The quality > 0 check ends the loop after the quality-0 attempt, so an image still over
        // k is sent at quality 0.
        while (length > k && quality > 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 10, baos);
            length = baos.toByteArray().length / 1024;
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_avatar_detail;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }
}
