/*
 * A feed row for a class-circle entry, either a notice or a post. It shows the author, the text, a
 * three-column picture grid, the date, and read, like or comment counters. bindData stores the
 * entry as the view's tag, and every click handler reads that tag when clicked, so a reused row
 * acts on the entry it currently shows. Likes, read receipts and deletion go to ClassCircleService
 * with a signed body built from a sorted map. Likes update the entry on success, read receipts
 * update it at once without waiting for the reply, and a successful delete is announced with a
 * DeleteClassCircleEvent on the default EventBus.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.ScreenUtil;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.activity.ClassCircleActivity;
import com.almetra.business.classcircle.activity.MyClassCircleActivity;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.DeleteClassCircleEvent;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.notice.activity.NoticeListActivity;
import com.almetra.glide.GlideApp;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.AverageGridLayout;
import com.almetra.widget.CustomPopupWindow;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.preview.CheckImageActivity;

import java.util.ArrayList;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ClassCircleItemView extends RelativeLayout {
    private ImageView typeIcon, readStatusIcon;
    private TextView fromText, contentText;
    private AverageGridLayout pictureContainer;
    private TextView dateText;
    private TextView checkAccountText, likeAccountText, commentAmountText;
    private View checkContainer, likeContainer, commentContainer, deleteContainer;
    private ImageView likeIcon;

    /**
     * Created in onFinishInflate, so the network methods below can only be used on an inflated
     * row.
     */
    private ClassCircleService classCircleService;

    private CustomPopupWindow popupWindow;
    private ClassCircleMenuView menuView;

    /**
     * Prefix for tracking event names, chosen in onFinishInflate from the hosting activity's type.
     * NoticeListActivity gets the notice prefix, and both class-circle activities share the other
     * one.
     */
    private String trackPrefix;

    public ClassCircleItemView(Context context) {
        super(context);
    }

    public ClassCircleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCircleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ClassCircleItemView inflate(ViewGroup viewGroup) {
        return ViewUtils.inflate(viewGroup, R.layout.layout_class_circle_item);
    }

    public static ClassCircleItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_class_circle_item);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeIcon = findViewById(R.id.class_circle_type);
        fromText = findViewById(R.id.class_circle_from);
        contentText = findViewById(R.id.class_circle_content);
        readStatusIcon = findViewById(R.id.class_circle_read_status);
        pictureContainer = findViewById(R.id.class_circle_picture_container);
        dateText = findViewById(R.id.class_circle_date);

        commentContainer = findViewById(R.id.comment_container);
        commentAmountText = findViewById(R.id.comment_amount);

        deleteContainer = findViewById(R.id.delete_container);

        checkContainer = findViewById(R.id.check_container);
        checkAccountText = findViewById(R.id.check_account);

        likeContainer = findViewById(R.id.like_container);
        likeAccountText = findViewById(R.id.like_account);
        likeIcon = findViewById(R.id.like_icon);


        // Three columns with 10dp gaps in both directions, so nine pictures form a 3x3 grid.
        pictureContainer.setColumnCount(3);
        pictureContainer.setHorizontalMargin(ScreenUtil.dip2px(getContext(), 10.0F));
        pictureContainer.setVerticalMargin(ScreenUtil.dip2px(getContext(), 10.0F));

        checkContainer.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The read counter opens the read-status list only for the author's own entries.
                // For anyone else the tap does nothing.
                ClassCircleListResponse.Data data = (ClassCircleListResponse.Data) getTag();
                if (data == null || !data.isMine()) return;
                RouterManager.goReadStatusList(data.id, 0);
            }
        });

        likeContainer.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClassCircleListResponse.Data data = (ClassCircleListResponse.Data) getTag();
                if (data == null) return;

                // The author opens the list of who liked the entry instead of liking it. Anyone
                // else toggles the like: a praised entry sends "0", an unpraised one sends "1".
                if (data.isMine()) {
                    TrackHelper.track(trackPrefix + "进入点赞列表");
                    RouterManager.goPraiseList(data.id);
                    return;
                } else {
                    TrackHelper.track(trackPrefix + "点赞班级动态");
                    updatePraise(data.id, data.isPraised() ? "0" : "1");
                }

            }
        });

        deleteContainer.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDelete();
            }
        });

        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClassCircleListResponse.Data data = (ClassCircleListResponse.Data) getTag();
                if (data == null) return;

                // An unread notice is marked read before navigation, so markAsRead has already
                // changed the entry when data.isRead() is passed to the detail route.
                if (data.isNotice()) {
                    if (trackPrefix.startsWith("通知")) {
                        TrackHelper.track(trackPrefix + "进入班级通知详情");
                    } else {
                        TrackHelper.track(trackPrefix + "进入班级通知详情");
                    }

                    if (!data.isRead()){
                        markAsRead(data);
                    }
                } else {
                    TrackHelper.track(trackPrefix + "进入班级动态详情");
                }


                RouterManager.goClassCircleDetail(data.id, data.isRead(), data.isNotice());
            }
        });

        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);

        if (getContext() instanceof NoticeListActivity) {
            trackPrefix = "通知-";
        } else if (getContext() instanceof ClassCircleActivity) {
            trackPrefix = "班级圈-";
        } else if (getContext() instanceof MyClassCircleActivity) {
            trackPrefix = "班级圈-";
        }
    }

    /**
     * Null is ignored, and the row keeps showing its previous entry. Otherwise every field the row
     * shows is rewritten, so a recycled row carries nothing over from its earlier entry.
     */
    public void bindData(ClassCircleListResponse.Data data) {
        if (data != null) {
            setTag(data);
            StringBuilder builder = new StringBuilder();
            // The author line is the title, a space, the name, then a head-teacher suffix when
            // isHeadMaster() holds.
            builder.append(data.positionalTitles)
                    .append(" ")
                    .append(data.createName)
                    .append(data.isHeadMaster() ? "(班主任)" : "");
            fromText.setText("From："+builder);
            contentText.setText(data.content);

            // The grid is cleared before refilling so a reused row doesn't keep pictures from an
            // earlier entry. An empty picture list hides the grid.
            if(!CollectionUtils.isEmpty(data.zoomPicUrl)){
                pictureContainer.setVisibility(VISIBLE);
                pictureContainer.removeAllViews();
                final int pictureCount = data.zoomPicUrl.size();
                for (int i = 0; i < pictureCount; i++) {
                    // position is copied into a final local so that each thumbnail's click handler
                    // opens the viewer at its own index.
                    final int position = i;
                    SquareImageview imageview = new SquareImageview(getContext());
                    imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideApp.with(this).load(data.zoomPicUrl.get(i))
                            .placeholder(R.drawable.icon_classcircle_placeholder)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .into(imageview);

                    imageview.setOnClickListener(new SaveClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            TrackHelper.track("查看大图");
                            // Thumbnails come from zoomPicUrl but the viewer is given picUrl, so
                            // the two lists are expected to match index by index. The cast
                            // requires picUrl to be an ArrayList at runtime.
                            CheckImageActivity.start(v.getContext(), (ArrayList<String>) data.picUrl, position);
                        }
                    });
                    pictureContainer.addView(imageview);
                }
            } else {
                pictureContainer.setVisibility(GONE);
            }

            dateText.setText(data.publishTime);

            checkAccountText.setText(data.readStudentCount);
            likeAccountText.setText(data.praisedCount);
            commentAmountText.setText(data.commentCount);
            // Notices show the read counter and hide likes. Posts show likes, with the icon
            // following isPraised(), and hide the read counter, so only one of the two containers
            // is visible at a time.
            if(data.isNotice()) {
                typeIcon.setImageResource(R.drawable.icon_classcircle_notice);
                checkContainer.setVisibility(VISIBLE);
                likeContainer.setVisibility(GONE);
            } else {
                typeIcon.setImageResource(R.drawable.icon_classcircle_dynamic);
                likeContainer.setVisibility(VISIBLE);
                checkContainer.setVisibility(GONE);
                likeIcon.setImageResource(data.isPraised()?R.drawable.icon_classcircle_liked:R.drawable.icon_class_circle_praise);
            }


            // INVISIBLE rather than GONE keeps the delete slot's space, so the footer has the same
            // layout for the author and for others.
            deleteContainer.setVisibility(data.isMine() ? VISIBLE : INVISIBLE);

            // The unread marker appears only on notices that have not yet been read.
            if (data.isNotice() && !data.isRead()) {
                readStatusIcon.setVisibility(VISIBLE);
            } else {
                readStatusIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Sends the new state ("1" to like, "0" to unlike). On success the count returned by the
     * server becomes the entry's praised count. On failure the entry is left unchanged and the
     * server's message is shown.
     */
    public void updatePraise(final String classCircleId, final String isPraised) {
        // A TreeMap hands buildSignedBody its keys in sorted order, here "id" before "isPraised".
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("id", classCircleId);
        treeMap.put("isPraised", isPraised);
        final ClassCircleListResponse.Data data = (ClassCircleListResponse.Data) getTag();
        classCircleService.updatePraise(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // Writes the new state and count into the item bound when the request was sent,
                // and into the row only if it still shows that item.
                int likeNum = Integer.parseInt(response.getData());
                data.isPraised = isPraised;
                data.praisedCount = String.valueOf(likeNum);
                if (getTag() != data) return;
                if (data.isPraised()){
                    likeIcon.setImageResource(R.drawable.icon_classcircle_liked);
                }else {
                    likeIcon.setImageResource(R.drawable.icon_class_circle_praise);
                }
                likeAccountText.setText(data.praisedCount);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * The read receipt's reply is ignored, and the entry and row change immediately. A request
     * that fails still leaves the notice shown as read here.
     */
    public void markAsRead(ClassCircleListResponse.Data data) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("id", data.id);
        classCircleService.confirmNoticeReceipt(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
        data.isRead = "1";
        try {
            // Raises the read counter by one, so "4" becomes "5". A non-numeric count is left as
            // it was, but the read flag and the marker still change.
            data.readStudentCount = String.valueOf(Integer.parseInt(data.readStudentCount) + 1);
            checkAccountText.setText(data.readStudentCount);
        }catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        readStatusIcon.setVisibility(GONE);
    }


    /**
     * On success, posts the item bound when the request was sent so the list's owner can remove it. On failure the error
     * message is only shown as a toast.
     */
    public void deleteClassCircle(final String classCircleId) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("id", classCircleId);
        final ClassCircleListResponse.Data data = (ClassCircleListResponse.Data) getTag();
        classCircleService.deleteMoment(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                EventBus.getDefault().post(new DeleteClassCircleEvent(data));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * Asks for confirmation first. The entry is taken from the tag only on confirm, so it is the
     * one shown when the user accepts.
     */
    private void confirmDelete() {
        TrackHelper.track(trackPrefix + "点击删除按钮");
        new ConfirmCancelDialog.Builder(getContext())
                .setMessage("您确定要删除此条班级消息吗？")
                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        TrackHelper.track(trackPrefix + "点击删除按钮");
                        ClassCircleListResponse.Data data = (ClassCircleListResponse.Data) getTag();
                        // The tracking event differs for notices and posts and is sent before the
                        // delete request.
                        if (data.isNotice()) {
                            if (trackPrefix.startsWith("通知")) {
                                TrackHelper.track(trackPrefix + "确定删除班级通知");
                            } else {
                                TrackHelper.track(trackPrefix + "确定删除班级通知");
                            }
                        }else {
                            TrackHelper.track(trackPrefix + "确定删除班级圈");
                        }

                        deleteClassCircle(data.id);
                    }
                }).create().show();
    }

}
