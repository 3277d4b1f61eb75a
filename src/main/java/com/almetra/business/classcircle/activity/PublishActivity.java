/*
 * Lets a user write a class-circle post or, when isNotice is set, a class notice, and then sends
 * it through the presenter. A notice can also carry a visible-student list and a send time.
 * Results come back two ways: EventBus events from the member and time choosers, and
 * onActivityResult from the album picker, the camera and the preview screen. The image adapter
 * holds the chosen image Uris and at most one Uri.EMPTY placeholder tile, which opens the image
 * menu; imageCount tracks the real images alongside it. On publish, each image is decoded,
 * downscaled and re-encoded as a base64 JPEG before presenter.publishClassCircle is called.
 * showPublishing closes the flow.
 */
package com.almetra.business.classcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.BitmapUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.basic.framework.util.SystemUtils;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.classcircle.adapter.ChoseImageAdapter;
import com.almetra.business.classcircle.contract.PublishContract;
import com.almetra.business.classcircle.event.ChoseMemberResultEvent;
import com.almetra.business.classcircle.event.ChoseTimeEvent;
import com.almetra.business.classcircle.event.DeleteImageEvent;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.business.classcircle.presenter.PublishPresenter;
import com.almetra.business.classcircle.view.ImageChoseMenuView;
import com.almetra.provider.ImageFileProvider;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.PublishEditText;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.handygridview.HandyGridView;
import com.almetra.widget.handygridview.listener.OnItemCapturedListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.Glide4Engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发送班级圈和班级通知界面
 *
 */
@Route(path = "/classcircle/publish")
public class PublishActivity extends BaseViewSchoolActivity<PublishContract.Presenter> implements PublishContract.View {

    /**
     * Filled from the intent by ARouter injection. It picks the title, whether the option layout
     * shows, the category id, and whether visibility and time are sent.
     */
    @Autowired(name = "isNotice")
    public boolean isNotice;
    private PublishEditText contentEdit;
    /**
     * Students picked in the member chooser. For notices, their ids become the visibility string
     * unless visibleToAll is true.
     */
    private ArrayList<ChatStudentListResponse.Data> chosenStudents = new ArrayList<>();
    private TextView visiblePeopleView;
    private TextView timeView;
    /**
     * Once imageCount reaches this cap, no placeholder tile is appended. The album picker is
     * limited to the slots that remain.
     */
    public static final int MAX_IMAGE_COUNT = 9;

    private ImageView imageView;
    /**
     * These request codes are how onActivityResult tells the album, camera and preview results
     * apart.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 23;
    private static final int REQUEST_CODE_TAKE_PHOTO = 24;
    private static final int REQUEST_CODE_PREVIEW_IMAGE = 25;
    private PopupWindow imageChoosePopup;
    private HandyGridView imageGrid;
    private ChoseImageAdapter imageAdapter;
    /**
     * Set from the chooser's selectAll flag. While true, a notice is sent to "ALL" whatever
     * chosenStudents holds.
     */
    private boolean visibleToAll = true;
    /**
     * Its id is sent as the class identifier, and the object itself goes to the member chooser and
     * the message screen.
     */
    @Autowired(name = "classData")
    public ClassListResponse.Data classData;
    /**
     * Set from ChoseTimeEvent. The date and time are parsed together as "yyyy-MM-dd HH:mm", and
     * empty values mean send now.
     */
    private String chosenDate;
    private String chosenTime;
    /**
     * 拍照的临时文件
     */
    private File cameraImageFile;
    private TextView publishButton;
    /**
     * Kept current by the text watcher so that a back press can ask before discarding typed text.
     */
    private boolean hasContent;
    /**
     * Maps a camera photo's Uri string to its file path so getImageBase64 can read EXIF rotation.
     * Album picks are never added here.
     */
    private ArrayMap<String, String> uriPathMap = new ArrayMap<>();
    /**
     * Counts real images only, never the placeholder, and is mirrored into the adapter's max
     * count.
     */
    private int imageCount;
    private View imageContainer;

    @Override
    public PublishContract.Presenter getPresenter() {
        // Builds a new presenter on every call through createPresenter.
        return createPresenter();
    }

    /**
     * Starts the screen without extras, so isNotice stays false and classData stays unset. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublishActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so isNotice and classData are set before the base
        // class's creation logic runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Restores the pending camera file so a photo taken while the activity was recreated can
        // still be added in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("cameraImageFile") != null) {
            cameraImageFile = new File(savedInstanceState.getString("cameraImageFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraImageFile != null) {
            // Saves the camera file path that onCreate reads back after recreation.
            outState.putString("cameraImageFile", cameraImageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that no more events are delivered after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除选中的图片
     */
    @Subscribe
    public void onDeleteImage(DeleteImageEvent event) {
        // With 9 images there is no placeholder, so deleting one appends Uri.EMPTY before
        // imageCount drops to 8. Below the cap, the existing placeholder is kept.
        imageAdapter.removeUri(event.imageUri);
        uriPathMap.remove(event.imageUri.toString());
        if (imageCount >= MAX_IMAGE_COUNT) {
            imageAdapter.addUri(Uri.EMPTY);
        }
        imageCount--;
        imageAdapter.setMaxCount(imageCount);
    }

    @Subscribe
    public void onChoseMemberResult(ChoseMemberResultEvent event) {
        // Replaces the whole selection rather than merging it, because the chooser is opened with
        // the current list.
        chosenStudents.clear();
        chosenStudents.addAll(event.members);
        visibleToAll = event.selectAll;
        StringBuilder stringBuilder = new StringBuilder();
        for (ChatStudentListResponse.Data student : chosenStudents) {
            stringBuilder.append(student.studentName).append("、");
        }
        // Removes the trailing separator, so names A and B read "A、B" rather than "A、B、".
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        visiblePeopleView.setText(stringBuilder);
        visiblePeopleView.setTextColor(getResources().getColor(R.color.blue_194f82));
    }

    @Subscribe
    public void onChoseTimeResult(ChoseTimeEvent event) {
        if (event != null) {
            chosenDate = event.date;
            chosenTime = event.time;
            timeView.setText(chosenDate + " " + chosenTime);
            timeView.setTextColor(getResources().getColor(R.color.blue_194f82));
        }
    }

    @Override
    public void onBackPressed() {
        // A dialog asks for confirmation when text has been typed or at least one image is chosen
        // (max count above 0). Otherwise the screen closes at once.
        if (hasContent || imageAdapter.getMaxCount() > 0) {
            ConfirmCancelDialog dialog = new ConfirmCancelDialog.Builder(this)
                    .setMessage("取消将不再保留此次填写的内容，是否要取消？")
                    .setConfirmText("确认")
                    .setCancelText("否")
                    .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (isNotice) {
                                TrackHelper.track("班级圈-取消发布通知");
                            } else {
                                TrackHelper.track("班级圈-取消发布班级圈");
                            }
                            // The qualified super call is needed here: an unqualified
                            // onBackPressed from this inner class would re-enter the override and
                            // show the dialog again.
                            PublishActivity.super.onBackPressed();
                        }
                    })
                    .create();
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        setTitleText(isNotice ? "发布通知" : "发布班级圈");
        initContentViews();
        imageAdapter = new ChoseImageAdapter(this, new ArrayList<Uri>());
        // The grid starts with only the placeholder tile, and tapping it opens the image menu.
        imageAdapter.addUri(Uri.EMPTY);
        imageGrid.setAdapter(imageAdapter);
        publishButton = new TextView(this);
        publishButton.setText("发布");
        publishButton.setTextColor(getResources().getColor(R.color.text_333333));
        publishButton.setTextSize(16);
        publishButton.setGravity(Gravity.CENTER_VERTICAL);
        publishButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final String content = contentEdit.getText().toString();
                // Empty text blocks publishing for both posts and notices.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入班级通知内容");
                    return;
                }
                // A scheduled time is checked only when both parts are set. For example, 08:00
                // today picked at 09:00 is in the past, so the user is asked whether to send now
                // instead.
                if (!TextUtils.isEmpty(chosenDate) && !TextUtils.isEmpty(chosenTime)) {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    try {
                        Date sendDate = inputFormat.parse(chosenDate + " " + chosenTime);
                        long sendTime = sendDate.getTime();
                        long currentTime = System.currentTimeMillis();
                        if (sendTime < currentTime) {
                            ConfirmCancelDialog dialog = new ConfirmCancelDialog.Builder(PublishActivity.this)
                                    .setMessage("您选择的发布时间早于或等于当前时间，是否改为立即发送？")
                                    .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Clearing both values makes submitPublish send "NOW"
                                            // as the time.
                                            chosenDate = chosenTime = "";
                                            timeView.setText("立即发送");
                                            submitPublish(content);
                                        }
                                    })
                                    .create();
                            dialog.show();
                            // Returning here means nothing is sent unless the dialog is confirmed,
                            // and prevents a second submitPublish call.
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                submitPublish(content);
            }
        });
        setRightView(publishButton);
    }

    private void submitPublish(String content) {
        //发布中不让点击按钮
        publishButton.setEnabled(false);
        // The category id is "1" for a notice and "0" for a class-circle post.
        String categoryId = isNotice ? "1" : "0";
        String visibleDesc = "";
        String timeStr = "";
        // Class-circle posts leave the visibility and time strings empty; only notices fill them.
        if (isNotice) {
            if (chosenStudents.isEmpty() || visibleToAll) {
                visibleDesc = "ALL";
            } else {
                // Student ids 11 and 12 become "11;12" once the trailing semicolon is removed.
                StringBuilder stringBuilder = new StringBuilder();
                for (ChatStudentListResponse.Data student : chosenStudents) {
                    stringBuilder.append(student.studentId).append(";");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                visibleDesc = stringBuilder.toString();
            }
            // If either part of the schedule is empty, "NOW" is sent.
            if (TextUtils.isEmpty(chosenDate) || TextUtils.isEmpty(chosenTime)) {
                timeStr = "NOW";
            } else {
                timeStr = chosenDate + " " + chosenTime;
            }
        }
        List<String> imageList = new ArrayList<>();
        for (Uri uri : imageAdapter.getUris()) {
            // An identity check skips the placeholder tile.
            if (Uri.EMPTY == uri) {
                continue;
            }
            String base64 = getImageBase64(uri);
            // An image that fails to encode returns null and is left out of the upload without a
            // message.
            if (!TextUtils.isEmpty(base64)) {
                imageList.add(base64);
            }
        }
        String[] images = new String[imageList.size()];
        imageList.toArray(images);
        progressDialog.show();
        // The outcome comes back through showPublishing.
        presenter.publishClassCircle(categoryId, content, images, classData.id, visibleDesc, timeStr);
    }

    private void initContentViews() {
        // The option layout (visible people and send time) appears only for notices.
        if (!isNotice) {
            View pubOption = findViewById(R.id.option_layout);
            pubOption.setVisibility(View.GONE);
        }
        contentEdit = findViewById(R.id.publish_edit);
        contentEdit.setMaxVisibleLine(6);
        contentEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                // onBackPressed reads this flag to decide whether to confirm.
                hasContent = !TextUtils.isEmpty(text);
            }
        });
        contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());

        imageContainer = findViewById(R.id.publish_image_container);

        visiblePeopleView = findViewById(R.id.publish_visible_people);
        visiblePeopleView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The chooser's result arrives later as a ChoseMemberResultEvent.
                RouterManager.openChoseMember(classData, chosenStudents);
            }
        });

        timeView = findViewById(R.id.publish_time);
        timeView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The current choice is passed in, and the result returns as a ChoseTimeEvent.
                RouterManager.openChoseTime(chosenDate, chosenTime);
            }
        });

        imageGrid = findViewById(R.id.image_gird);
        imageGrid.setAutoOptimize(false);
        imageGrid.setMode(HandyGridView.MODE.LONG_PRESS);
        imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the long press as handled only when no drag or animation is in progress
                // and the tile is not the placeholder.
                return !(imageGrid.isCapturing() || imageGrid.isAnimating() || imageAdapter.isPlaceholder(position));
            }
        });
        imageGrid.setOnItemCapturedListener(new OnItemCapturedListener() {
            @Override
            public void onItemCaptured(View view, int position) {
                // A captured tile is drawn 10% larger while dragged and returns to normal size on
                // release.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            }

            @Override
            public void onItemReleased(View view, int position) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        });
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri imageUri = imageAdapter.getUri(position);
                // Tapping the placeholder hides the keyboard and opens the image menu. Tapping an
                // image opens the preview with the placeholder removed from the list.
                if (Uri.EMPTY.equals(imageUri)) {
                    SoftkeyboardUtil.hideSoftKeyboard(PublishActivity.this);
                    showImageChoseMenu();
                } else {
                    ArrayList<Uri> uris = new ArrayList<>(imageAdapter.getUris());
                    uris.remove(Uri.EMPTY);
                    ChosePreviewActivity.startForResult(PublishActivity.this, REQUEST_CODE_PREVIEW_IMAGE, uris, position);
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_publish;
    }

    public PublishContract.Presenter createPresenter() {
        return new PublishPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker, camera or preview changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && data != null) {
                List<Uri> pickedUris = Matisse.obtainResult(data);
                Log.d("TAG", "onActivityResult: " + Arrays.toString(pickedUris.toArray()));
                // The placeholder is removed first so that it is appended last again. For example,
                // 3 images plus 4 picked gives 7 and the placeholder is re-added; 5 plus 4 gives 9
                // and it is not.
                int totalImages = pickedUris.size() + imageCount;
                imageAdapter.removeUri(Uri.EMPTY);
                imageAdapter.addUris(pickedUris);
                if (totalImages < MAX_IMAGE_COUNT) {
                    imageAdapter.addUri(Uri.EMPTY);
                }
                imageAdapter.setMaxCount(totalImages);
                imageCount = totalImages;
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Android 7.0 及以上通过 FileProvider 获取 Uri
                    imageUri = ImageFileProvider.getUriForFile(this, getPackageName() + ".schoolplus.provider", cameraImageFile);
                } else {
                    imageUri = Uri.fromFile(cameraImageFile);
                }
                // Records the file path so the photo's EXIF rotation can be read when it is
                // encoded.
                uriPathMap.put(imageUri.toString(), cameraImageFile.getAbsolutePath());
                imageCount++;
                imageAdapter.removeUri(Uri.EMPTY);
                imageAdapter.addUri(imageUri);
                if (imageCount < MAX_IMAGE_COUNT) {
                    imageAdapter.addUri(Uri.EMPTY);
                }
                imageAdapter.setMaxCount(imageCount);
                imageAdapter.notifyDataSetChanged();
                // The file comes from onPhotoFileCreated, and each capture uses it only once.
                cameraImageFile = null;
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGE) {
                // The preview returns its kept Uris under "state_selection" inside
                // "extra_result_bundle", and they are applied only when "extra_result_apply" is
                // true.
                Bundle bundle = data.getBundleExtra("extra_result_bundle");
                if (data.getBooleanExtra("extra_result_apply", false)) {
                    ArrayList<Uri> selectedUris = bundle.getParcelableArrayList("state_selection");
                    //过滤掉未被选中的文件
                    imageAdapter.getUris().retainAll(selectedUris);
                    imageCount = selectedUris.size();
                    if (imageCount < MAX_IMAGE_COUNT) {
                        imageAdapter.addUri(Uri.EMPTY);
                    }
                    imageAdapter.setMaxCount(imageCount);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void showPublishing(boolean success) {
        // The progress dialog closes and the button is re-enabled whatever the outcome. Only on
        // success does the screen open the message list and finish.
        progressDialog.dismiss();
        publishButton.setEnabled(true);
        if (success) { //关闭发布页面
            RouterManager.openClassCircleMessage(classData, false);
            finish();
            if (isNotice) {
                TrackHelper.track("班级圈-成功发布通知");
            } else {
                TrackHelper.track("班级圈-成功发布班级圈");
            }
        }
    }

    @Override
    public void onPhotoFileCreated(File photoFile) {
        // Holds the file the camera writes to. The TAKE_PHOTO result reads it and it is saved
        // across recreation.
        cameraImageFile = photoFile;
    }

    private void showImageChoseMenu() {
        // The popup is built only once and reused, and a second tap while it is showing does
        // nothing.
        if (imageChoosePopup != null && imageChoosePopup.isShowing()) {
            return;
        }

        if (imageChoosePopup == null) {
            ImageChoseMenuView view = ImageChoseMenuView.inflate(this);
            view.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageChoosePopup.dismiss();
                }
            });
            view.setAlbumListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Dismissing the popup triggers its dismiss listener, which restores full
                    // window alpha.
                    requestAlbumPermission();
                    imageChoosePopup.dismiss();
                }
            });
            view.setTakePhotoListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    requestCameraPermission();
                    imageChoosePopup.dismiss();
                }
            });

            imageChoosePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageChoosePopup.setAnimationStyle(R.style.PopupWindow);
            imageChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            imageChoosePopup.setOutsideTouchable(true);
            imageChoosePopup.setFocusable(true);
            // A non-null background together with outside-touchable lets a touch outside the popup
            // dismiss it.
            imageChoosePopup.setBackgroundDrawable(new ColorDrawable());
        }
        // The popup sits at the bottom, raised by the navigation bar height, and the window is
        // dimmed to 0.7 until it is dismissed.
        imageChoosePopup.showAtLocation(rootContainer, Gravity.BOTTOM, 0, SystemUtils.getNavigationBarHeight(this));
        setWindowAlpha(0.7f);
    }

    public void setWindowAlpha(float alpha) {
        // The window's alpha is changed through its layout params, which dims the whole activity
        // behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private void requestAlbumPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The picker allows only the remaining slots: with 6 images, up to 3 more
                        // can be chosen.
                        Matisse.from(PublishActivity.this)
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Dracula)
                                .maxSelectable(MAX_IMAGE_COUNT - imageCount)
                                .countable(false)
                                .imageEngine(new Glide4Engine())
                                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtil.showToast("请打开文件读取权限");
                    }
                })
                .start();
    }

    private void requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The presenter builds the camera intent. When it returns null, the camera
                        // is not launched.
                        Intent takePhotoIntent = presenter.createTakePhotoIntent(PublishActivity.this);
                        if (takePhotoIntent != null) {
                            startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast("请打开相机及文件访问权限");
                    }
                })
                .start();
    }

    /**
     * Two decoding passes: the first reads only the bounds to choose inSampleSize against the
     * maximum texture size. The second decodes on a fresh stream, because the first stream has
     * been consumed. Any exception makes the method return null.
     */
    private String getImageBase64(Uri imageUri) {
        if (imageUri == null) {
            return null;
        }

        Bitmap bitmap = null;
        InputStream boundsStream = null;
        InputStream imageStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            boundsStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, BitmapUtils.getMaxTextureSize());
            options.inJustDecodeBounds = false;
            imageStream = getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            // For camera photos the EXIF rotation comes from the recorded file path. When it is
            // non-zero, the bitmap is rotated before encoding.
            String filePathStr = uriPathMap.get(imageUri.toString());
            int exifRotation = BitmapUtils.getExifRotation(filePathStr);
            if (exifRotation != 0) {
                return bitmapToBase64(BitmapUtils.rotateBitmap(bitmap, exifRotation), 512);
            } else {
                return bitmapToBase64(bitmap, 512);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed and the decoded bitmap is recycled in finally, after the
            // return value has already been computed.
            closeQuietly(boundsStream);
            closeQuietly(imageStream);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return null;
    }

    /**
     * Close failures are only logged, so cleanup cannot mask the method's result.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JPEG quality starts at 100 and drops by 10 while the output is over the limit. Because of
     * integer division, 524,287 bytes counts as 511 KB and passes at 512. The loop stops at
     * quality 0 even if the output is still too large, so compress runs at most 11 times.
     */
    private String bitmapToBase64(Bitmap bitmap, int sizeLimitKB) {
        ByteArrayOutputStream baos;
        baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while ((baos.toByteArray().length / 1024) > sizeLimitKB && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] jpegBytes = baos.toByteArray();
        // Base64.DEFAULT output contains line breaks.
        return Base64.encodeToString(jpegBytes, Base64.DEFAULT);
    }
}
