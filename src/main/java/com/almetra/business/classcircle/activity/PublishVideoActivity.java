/*
 * Lets a user pick or record one video, add text and a visibility scope, and hand the result to a
 * background upload service. A video arrives in one of two ways. The document picker returns it
 * through onActivityResult, where clips of 15 seconds or more detour through a trimming screen,
 * and the recorder hands it back through EventBus events; successful paths end in
 * showVideoThumbnail, which also fixes the reported width and height. Scope comes from a two-item
 * picker when classData is present, or else from a separate member-selection screen whose answer
 * is applied when a VisiableMemberForNewsEvent arrives. Publishing fills the shared videoInfo,
 * navigates to the school or class circle, and starts the upload service only once that navigation
 * arrives. The EventBus registration in onCreate is paired with the unregistration in onDestroy.
 */
package com.almetra.business.classcircle.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.basic.framework.util.SystemUtils;
import com.basic.framework.util.TextUtil;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.classcircle.event.UploadFileEvent;
import com.almetra.business.classcircle.event.VisiableMemberForNewsEvent;
import com.almetra.business.classcircle.model.ClassInfoListBean;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.model.VideoInfoBean;
import com.almetra.business.classcircle.presenter.PublisVideoPresenter;
import com.almetra.business.classcircle.view.ImageChoseMenuView;
import com.almetra.business.classcircle.view.PublisVideoView;
import com.almetra.environment.AppEnvProxy;
import com.almetra.recordvideo.RecordVideoActivity;
import com.almetra.recordvideo.ShowVideoActivity;
import com.almetra.recordvideo.TrimmerActivity;
import com.almetra.recordvideo.VideoClipCancleEvent;
import com.almetra.recordvideo.VideoInfoEvent;
import com.almetra.utils.FileUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.utils.file.FileUtil;
import com.almetra.widget.PublishEditText;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.datetimepicker.Builder;
import com.almetra.widget.datetimepicker.OnePickerDialog;
import com.almetra.widget.dialog.BkProgressDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reachable through ARouter by this path; ARouter.inject in onCreate then fills classData from the
 * launching intent's "classData" extra.
 */
@Route(path = "/classcircle/PublishVideoActivity")
public class PublishVideoActivity extends BaseSchoolActivity implements PublisVideoView, OnePickerDialog.OnSelectedResultHandler {
    /**
     * Request code for the system document picker; onActivityResult uses it to resolve the chosen
     * Uri and check the duration.
     */
    private static final int PICK_VIDEO_REQUEST = 100;
    /**
     * Request code for TrimmerActivity, whose result carries the clipped file path and the chosen
     * thumbnail time.
     */
    private static final int TRIM_VIDEO_REQUEST = 101;
    /**
     * Upload endpoint handed to AttachUploadService; onCreate rebuilds it from the current
     * environment's base URL.
     */
    private String uploadUrl = "";
    private PublishEditText contentEdit;
    private TextView visiblePeopleView;
    /**
     * Visibility scope sent with the upload: "0" for the whole school and "1" for this class, as
     * set in onResult. It starts school-wide.
     */
    private String scope = "0";
    /**
     * One bean is reused for every publish attempt, so fields not overwritten by a later click
     * keep their earlier values.
     */
    private VideoInfoBean videoInfo = new VideoInfoBean();
    /**
     * Null means the screen was opened without a class, which routes the visibility control to the
     * member-selection screen instead of the picker.
     */
    @Autowired(name = "classData")
    public ClassListResponse.Data classData;
    /**
     * True while the text box is non-empty; onBackPressed uses it together with videoPath to
     * decide whether to ask before leaving.
     */
    private boolean hasContent;
    private ImageView videoPreview;
    private ImageView playIcon;
    /**
     * Local path of the video to upload; null or empty means none is attached. After trimming it
     * is replaced by the clipped file.
     */
    private String videoPath;
    private PopupWindow imageChoosePopup;


    /**
     * Result extra key under which the trimming screen returns the path of the clipped file.
     */
    public static final String CLIP_VIDEO_PATH_KEY = "CLIP_VIDEO_PATH_KEY";
    /**
     * Result extra key holding an int time in milliseconds that selects the thumbnail frame.
     */
    public static final String CLIP_VIDEO_FIRST_BITMAP = "CLIP_VIDEO_FIRST_BITMAP";
    private TextView publishButton;
    /**
     * Defaults to true, so before any member selection the post is treated as school-wide.
     */
    private boolean isSchoolWide = true;
    /**
     * These are fixed strings set by showVideoThumbnail from the frame's orientation, not the real
     * video size. They are null until a thumbnail is shown.
     */
    private String videoWidth;
    private String videoHeight;
    /**
     * Class list from the last member-selection event; its isChecked flags drive
     * updateVisiblePeopleText.
     */
    private List<ClassInfoListBean> selectedClasses;
    private OnePickerDialog scopePicker;
    /**
     * Names joined by "、" and shown as the visible range; the string is kept across events and
     * edited one name at a time.
     */
    private String selectedClassNames;
    /**
     * Equals !isSchoolWide once a member-selection event has arrived; publishing uses it to
     * override the scope extra.
     */
    private boolean isClassScopeSelected;
    private BkProgressDialog progressDialog;
    private PublisVideoPresenter presenter;

    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that classData is set from the intent before
        // anything reads it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe methods below for video and visibility events.
        EventBus.getDefault().register(this);
        progressDialog = BkProgressDialog.create(this);

        // Appends the video save path to the base URL that the environment proxy reports at
        // creation time.
        uploadUrl = AppEnvProxy.getInstance().getBaseUrl() + "/fsc-mobile/app/common/saveVideo";
        presenter = new PublisVideoPresenter(this);
        scopePicker = new OnePickerDialog(this);
        scopePicker.setResultHandler(this);

        // Styles the picker with a white body, a red header with white cancel and confirm texts,
        // and red centre text.
        Builder builder = new Builder();
        // 设置属性
        builder.setTitle("");
        builder.setContainerColor(Color.WHITE);
        builder.setHeaderColor(getResources().getColor(R.color.login_register_red));
        builder.setCancelTextColor(getResources().getColor(R.color.white));
        builder.setCancelText("取消");
        builder.setOkText("确定");
        builder.setOkTextColor(getResources().getColor(R.color.white));
        builder.setCenterTextColor(getResources().getColor(R.color.login_register_red));
         builder.setSelectedTextSize(this, 1, 18f);
         builder.setTextSize(this, 1, 12f);
        builder.setTextSpaceRatio(2.1f);

        scopePicker.applyPickerBuilder(builder);
        // onResult maps scope from the shown text, not the index. These labels must
        // match the strings it compares.
        ArrayList<String> items = new ArrayList<>();
        items.add("全校");
        items.add("本班");
        scopePicker.setItems(items);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_puplish_video;
    }

    @Override
    protected void initViews() {
        setTitle("发布动态-视频");
        contentEdit = findViewById(R.id.publish_edit);
        visiblePeopleView = findViewById(R.id.publish_visible_people);

        videoPreview = findViewById(R.id.image_puplishVideo);
        playIcon = findViewById(R.id.image_puplishVideoPlay);

        publishButton = new TextView(this);
        publishButton.setText("发布");
        publishButton.setTextColor(getResources().getColor(R.color.text_333333));
        publishButton.setTextSize(16);
        publishButton.setGravity(Gravity.CENTER_VERTICAL);

        publishButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String content = contentEdit.getText().toString();
                // A video is required and text alone is not enough; nothing is disabled yet when
                // this check fails.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtil.showToast("请上传视频");
                    return;
                }
                // Progress is shown and the button disabled until navigation arrives and the
                // upload service has been started.
                progressDialog.show();
                publishButton.setEnabled(false);
                Intent uploadIntent = new Intent(PublishVideoActivity.this, AttachUploadService.class);
                Bundle bundle = new Bundle();
                // Without classData, classId keeps whatever the reused bean held before.
                if (classData != null) {
                    videoInfo.classId = classData.id;
                }
                // classIds is only refreshed when a member selection exists, built by the bean
                // from the selected list.
                if (!CollectionUtils.isEmpty(selectedClasses)) {
                    videoInfo.classIds = videoInfo.getClassIds(selectedClasses);

                }
                videoInfo.content = contentEdit.getText().toString().trim();
                // Null if no thumbnail was produced, for example when a recorded video's event
                // carried no bitmap.
                videoInfo.videoWidth = videoWidth;
                videoInfo.videoHeight = videoHeight;
                // The upload service receives everything through these extras: the bean, upload
                // type "2", the endpoint, the single file path and the scope.
                bundle.putSerializable("videoInfoBean", videoInfo);
                bundle.putString("uploadType", "2");
                bundle.putString("upLoadURL", uploadUrl);
                bundle.putString("filePaths", videoPath);
                bundle.putString("scope", scope);
                uploadIntent.putExtras(bundle);
                uploadIntent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
                // The chosen scope is stored before navigating, so it is saved even though the
                // upload starts later.
                AccountManager.setPublishScope(scope);
                // 按可见范围跳转，跳转完成后再启动上传服务
                if ("0".equals(scope)) {
                    AccountManager.setPublishScope("0");
                    // This flag is only true after a member-selection event with selectAll false,
                    // which also makes isSchoolWide false. Here the extra therefore becomes "1"
                    // while the stored publish scope stays "0"; putExtra replaces the value copied
                    // in from the bundle.
                    if (isClassScopeSelected) {
                        if (isSchoolWide) {
                            uploadIntent.putExtra("scope", "0");
                        } else {
                            uploadIntent.putExtra("scope", "1");
                        }
                    }
                    RouterManager.toSchoolCircle(null, true, PublishVideoActivity.this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            startService(uploadIntent);
                            publishButton.setEnabled(true);
                            progressDialog.dismiss();
                            // Tells subscribers an upload was started; both branches post the same
                            // value.
                            EventBus.getDefault().post(new UploadFileEvent("0"));
                            finish();
                        }
                    });
                } else if ("1".equals(scope)) {
                    // Scope "1" can only come from the picker, and the picker is only shown when
                    // classData is non-null, so a class is passed here.
                    RouterManager.toClassCircle(classData, false, true, PublishVideoActivity.this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            startService(uploadIntent);
                            publishButton.setEnabled(true);
                            progressDialog.dismiss();
                            EventBus.getDefault().post(new UploadFileEvent("0"));
                            finish();
                        }
                    });
                }

            }
        });
        setRightView(publishButton);

        initListeners();
    }

    /**
     * Converts the file length to KB, or to MB from 1024 KB up. For example, 2,097,152 bytes gives
     * 2048 KB and then "2.0 MB", while 512,000 bytes gives "500.0 KB". A missing file has length 0
     * and gives "0.0 KB".
     */
    private String getFileSizeText() {
        File file = new File(videoPath);
        float fileSize = file.length() / 1024f;
        if (fileSize >= 1024) {
            fileSize /= 1024;
            return fileSize + " MB";
        }
        return fileSize + " KB";
    }

    private void initListeners() {
        // Caps the visible height at six lines; the scrolling movement method set below lets
        // longer text scroll inside the box.
        contentEdit.setMaxVisibleLine(6);
        contentEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                hasContent = !TextUtils.isEmpty(s);
            }
        });
        contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Without a video, a tap hides the keyboard and opens the pick-or-record menu; with one,
        // it plays the current path in ShowVideoActivity.
        videoPreview.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (TextUtil.isEmptyOrNull(videoPath)) {
                    SoftkeyboardUtil.hideSoftKeyboard(contentEdit);
                    showChooseMenu();
                } else {
                    Intent intent = new Intent(PublishVideoActivity.this, ShowVideoActivity.class);
                    intent.putExtra("path", videoPath);
                    startActivity(intent);
                }
            }
        });
        visiblePeopleView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Without a class, the range is chosen on a separate screen seeded with the
                // current list and school-wide flag. With a class, only the two-item picker is
                // offered and its choice comes back through onResult.
                if (classData == null) {
                    RouterManager.toSelectVisibleMember(selectedClasses, isSchoolWide);
                } else {
                    scopePicker.show();
                }
            }
        });

    }

    private void showChooseMenu() {
        // Returns early if the menu is already showing, so repeated taps neither rebuild nor
        // re-show it.
        if (imageChoosePopup != null && imageChoosePopup.isShowing()) return;
        if (imageChoosePopup == null) {
            ImageChoseMenuView imageChoseMenuView = ImageChoseMenuView.inflate(this);
            imageChoseMenuView.setTextTakePhoto("拍摄");
            imageChoseMenuView.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageChoosePopup.dismiss();
                }
            });
            imageChoseMenuView.setAlbumListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    pickVideoFromAlbum();
                    imageChoosePopup.dismiss();
                }
            });
            imageChoseMenuView.setTakePhotoListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    recordVideo();
                    imageChoosePopup.dismiss();
                }
            });
            // Full width and content height; dismissing it by any route restores the window alpha
            // dimmed below.
            imageChoosePopup = new PopupWindow(imageChoseMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageChoosePopup.setAnimationStyle(R.style.PopupWindow);
            imageChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopWindowBgAlpha(1.0f);
                }
            });
            imageChoosePopup.setOutsideTouchable(true);
            imageChoosePopup.setFocusable(true);
            // A background drawable is set so that outside touches can dismiss the popup, which
            // PopupWindow needs on older platform versions.
            imageChoosePopup.setBackgroundDrawable(new ColorDrawable());
        }
        // Anchored to the bottom and lifted by the navigation bar height so the menu is not
        // covered by that bar.
        imageChoosePopup.showAtLocation(rootContainer, Gravity.BOTTOM, 0, SystemUtils.getNavigationBarHeight(this));
        setPopWindowBgAlpha(0.7f);
    }

    /**
     * Dims or restores the whole activity window: 0.7 while the menu shows, 1.0 once it is
     * dismissed.
     */
    public void setPopWindowBgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Asks for storage permission first. The chooser only opens when it is granted, and its result
     * returns to onActivityResult as PICK_VIDEO_REQUEST.
     */
    private void pickVideoFromAlbum() {
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Intent intent = new Intent();

                // Before KitKat the generic content chooser is used; from KitKat on, the storage
                // access framework is used, limited to openable documents.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/*");
                }
                startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), PICK_VIDEO_REQUEST);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtil.showToast("请打开文件读取权限");
            }
        }).start();
    }

    /**
     * The recorder is started without a request code, so onActivityResult is not involved and any
     * outcome must come back by other means, such as the VideoInfoEvent handler below.
     */
    private void recordVideo() {
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                startActivity(new Intent(PublishVideoActivity.this, RecordVideoActivity.class));
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtil.showToast("请打开相机、录音及文件访问权限");
            }
        }).start();
    }

    @Subscribe
    public void getVideoInfoEvent(VideoInfoEvent event) {
        if (event != null) {
            videoPath = event.path;
            if (event.bitmap != null) {
                showVideoThumbnail(event.bitmap);
            }
        }
    }

    @Subscribe
    public void getVideoClipCancleEvent(VideoClipCancleEvent event) {
       videoPath = "";
    }

    @Subscribe
    public void visiableMemberForNewsEvent(VisiableMemberForNewsEvent event) {
        if (event != null) {
            isSchoolWide = event.selectAll;
            if (isSchoolWide) {
                isClassScopeSelected = false;
            } else {
                isClassScopeSelected = true;
            }
            selectedClasses = event.classInfos;
            updateVisiblePeopleText();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_VIDEO_REQUEST:
                if (data != null) {
                    try {
                        // Resolves the returned Uri to a file path; on a syntax error the path is
                        // left empty, so the checks below skip it.
                        videoPath = FileUtil.getPath(this, data.getData());
                    } catch (URISyntaxException e) {
                        videoPath = "";
                        e.printStackTrace();
                    }

                    if (!TextUtil.isEmptyOrNull(videoPath)) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(FileUtils.getFilePath(new File(videoPath)));
                            // The duration comes back as milliseconds text. An empty value clears
                            // the path here; text that Long.valueOf cannot parse throws into the
                            // catch, which clears it too.
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (TextUtil.isEmptyOrNull(time)) {
                                ToastUtil.showToast("获取文件失败，请重新操作");
                                videoPath = "";
                                // The finally block still releases the retriever on this early
                                // return.
                                return;
                            }
                            long duration = Long.valueOf(time);
                            // 视频时长达到 15 秒时先进入裁剪页
                            if (duration >= 15 * 1000) {

                                // For example, 20000 ms goes to trimming while 14999 ms shows the
                                // first frame directly. videoPath keeps naming the untrimmed file
                                // until trimming returns.
                                Intent intent = new Intent(PublishVideoActivity.this, TrimmerActivity.class);
                                intent.putExtra("EXTRA_VIDEO_PATH", videoPath);
                                startActivityForResult(intent, TRIM_VIDEO_REQUEST);
                            } else {
                                // A video whose first frame cannot be read is rejected and its
                                // path cleared.
                                Bitmap bitmap = ViewUtils.getVideoFirstFrame(videoPath);
                                if (bitmap != null) {
                                    showVideoThumbnail(bitmap);
                                } else {
                                    ToastUtil.showToast("获取文件失败，请重新操作");
                                    videoPath = "";
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast("获取文件失败，请重新操作");
                            videoPath = "";
                            e.printStackTrace();
                        } finally {
                            try {
                                // Released in its own try so a failure to release cannot replace
                                // the outcome above.
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                break;
            case TRIM_VIDEO_REQUEST:
                if (data != null) {
                    // The int is treated as milliseconds, because getFrameAtTime takes
                    // microseconds: 2500 becomes 2,500,000 µs, the closest frame to 2.5 s. A
                    // missing extra gives 0, the start of the video.
                    int bitmapIndex = data.getIntExtra(CLIP_VIDEO_FIRST_BITMAP, 0);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // videoPath still names the untrimmed file here, so the frame is taken
                        // from it; the clipped path replaces it only after the retriever is
                        // released.
                        retriever.setDataSource(videoPath);
                        Bitmap bitmap = retriever.getFrameAtTime(bitmapIndex * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                        if (bitmap != null) {
                            showVideoThumbnail(bitmap);
                        } else {
                            Bitmap firstFrameBitMap = ViewUtils.getVideoFirstFrame(videoPath);
                            showVideoThumbnail(firstFrameBitMap);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
                    }
                    // From here on, publishing and playback use the clipped file. A missing extra
                    // makes the path null, which the publish check treats as no video.
                    videoPath = data.getStringExtra(CLIP_VIDEO_PATH_KEY);
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when text or a video would be lost; confirming records a
        // tracking event and then runs the normal back behaviour.
        if (hasContent || !TextUtil.isEmptyOrNull(videoPath)) {
            new ConfirmCancelDialog.Builder(this)
                    .setMessage("取消将不再保留此次填写的内容，是否要取消？")
                    .setConfirmText("确认").setCancelText("否").setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                @Override
                public void onConfirm() {
                    TrackHelper.onEvent("班级圈-取消发布班级圈-视频");
                    PublishVideoActivity.super.onBackPressed();
                }
            }).create().show();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Width greater than height counts as landscape: a 1920×1080 frame reports 640×360 and gets a
     * 520×300 pixel preview. A square or portrait frame reports 360×640 with a 300×520 preview.
     * The bitmap must be non-null.
     */
    private void showVideoThumbnail(Bitmap bitmap) {

        RelativeLayout.LayoutParams params;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            videoWidth = "640";
            videoHeight = "360";
            params = new RelativeLayout.LayoutParams(520, 300);
        } else {
            videoWidth = "360";
            videoHeight = "640";
            params = new RelativeLayout.LayoutParams(300, 520);
        }
        videoPreview.setImageBitmap(bitmap);
        playIcon.setVisibility(View.VISIBLE);
        videoPreview.setLayoutParams(params);
    }

    @Override
    public VideoInfoBean getVideoInfoRequest() {
        // Returns the same bean that the publish click fills, not a copy.
        return videoInfo;
    }

    @Override
    public void publishVideoResult(boolean isSuccess, String message) {
        // On success it shows a toast, opens the class circle list for classData and closes this
        // screen. On failure it re-enables publishing and shows the given message. The progress
        // dialog is dismissed either way.
        progressDialog.dismiss();
        if (isSuccess) {
            ToastUtil.showToast("发布成功");
            RouterManager.toClassCircleList(classData, false);
            finish();
        } else {
            publishButton.setEnabled(true);
            ToastUtil.showToast(message);
        }

    }

    @Override
    public void onResult(int resultwhich, String showText) {
        // The colour changes even when showText is empty; in that case scope and label are kept.
        visiblePeopleView.setTextColor(getResources().getColor(R.color.bulue_576B95));
        if (!TextUtils.isEmpty(showText)) {
            if ("全校".equals(showText)) {
                scope = "0";
            } else if ("本班".equals(showText)) {
                scope = "1";
            }
            visiblePeopleView.setText(showText);
        }
    }

    /**
     * selectedClassNames persists across events and is edited by whole class name. With "一班、二班、三班",
     * unchecking 二班 gives "一班、三班". Unchecking 一班 gives "二班、三班".
     */
    private void updateVisiblePeopleText() {
        visiblePeopleView.setTextColor(getResources().getColor(R.color.blue_194f82));
        // School-wide replaces the label outright but leaves selectedClassNames as it was for
        // later class selections.
        if (isSchoolWide) {
            visiblePeopleView.setText("全校");
        } else {
            // 按勾选状态增删已选班级名称，以“、”分隔
            if (!CollectionUtils.isEmpty(selectedClasses)) {
                for (ClassInfoListBean item : selectedClasses) {
                    if (item.isChecked) {
                        // The first checked class starts the string; later ones are appended only
                        // if absent, so names kept from earlier events are not repeated.
                        if (TextUtils.isEmpty(selectedClassNames)) {
                            selectedClassNames = item.className;
                        } else if (!containsClassName(item.className)) {
                            selectedClassNames = selectedClassNames + "、" + item.className;
                        }
                    } else if (!TextUtils.isEmpty(selectedClassNames) && containsClassName(item.className)) {
                        // Splits the names into a mutable list and drops the first exact match.
                        List<String> names = new ArrayList<>(Arrays.asList(selectedClassNames.split("、")));
                        names.remove(item.className);
                        selectedClassNames = TextUtils.join("、", names);
                        // Tidies stray separators: doubled ones collapse, and at most one trailing
                        // separator, or failing that one leading separator, is cut.
                        selectedClassNames = selectedClassNames.replace("、、", "、");
                        if (selectedClassNames.endsWith("、")) {
                            selectedClassNames = selectedClassNames.substring(0, selectedClassNames.length() - 1);
                        } else if (selectedClassNames.startsWith("、")) {
                            selectedClassNames = selectedClassNames.substring(1, selectedClassNames.length());
                        }
                    }
                }
            }
            visiblePeopleView.setText(selectedClassNames);
        }
    }

    /**
     * Matches whole names only, so 一班 is not found inside 十一班. Callers make sure
     * selectedClassNames is non-empty before calling.
     */
    private boolean containsClassName(String className) {
        for (String name : selectedClassNames.split("、")) {
            if (name.equals(className)) {
                return true;
            }
        }
        return false;
    }
}
