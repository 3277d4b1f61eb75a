/*
 * Renders one row of a muting management list and lets the user switch whether an item is muted.
 * bind fills the avatar, name and key from a StopTalkingManageListBean, styles the row by its
 * isSilent flag and stores the bean as the toggle's tag. The click handler set up in
 * onFinishInflate reads that tag to choose the operation. setTalkingStatus sends the change with
 * the classMomentsId and callback kept by bind, restyles the row on success and reports to the
 * callback. bind must run before a click, since it creates the progress dialog that the click
 * handler shows.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.activity.StopTalkingManageAc;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.StopTalkingManageListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;

import java.util.TreeMap;

public class StopTalkingManageItemView extends LinearLayout {

    private ImageView parentIcon;
    private TextView parentNameView;
    private TextView idView;
    private TextView toggleView;
    /**
     * Created on each bind from the hosting activity; shown when a request starts and dismissed in
     * either request callback.
     */
    protected BkProgressDialog progressDialog;
    /**
     * Optional listener told of each successful change; it may be null and is checked before each
     * call.
     */
    private StopAndStartTalkingCallBack callBack;
    /**
     * Sent as the classMomentsId parameter of every status request, so bind must set it first.
     */
    private String classMomentsId;

    public StopTalkingManageItemView(Context context) {
        super(context);
    }

    public StopTalkingManageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static StopTalkingManageItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_stop_talking_manage);
    }

    public static StopTalkingManageItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_stop_talking_manage);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        parentIcon = (ImageView) findViewById(R.id.image_parent_icon);
        parentNameView = (TextView) findViewById(R.id.tv_parentNameAndId);
        toggleView = (TextView) findViewById(R.id.tv_stopAndStartTalking);
        idView = (TextView) findViewById(R.id.tv_id);
        // The tag holds the bean from the latest bind. Lifting a mute goes straight to the request
        // with operate "1", while muting first asks for confirmation and then sends operate "0".
        toggleView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                final StopTalkingManageListBean bean = (StopTalkingManageListBean) view.getTag();
                if (bean != null) {
                    if ("0".equals(bean.isSilent)) {
                        // The toggle stays disabled until setTalkingStatus gets a reply, so a
                        // second request cannot start for the same row.
                        toggleView.setEnabled(false);
                        progressDialog.show();
                        setTalkingStatus(bean.id, "1");
                    } else {
                        // 禁言前先确认
                        ConfirmCancelDialog cancelDialog = new ConfirmCancelDialog.Builder(getContext())
                                .setMessage("是否对本条通知/动态禁言？")
                                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        toggleView.setEnabled(false);
                                        progressDialog.show();
                                        setTalkingStatus(bean.id, "0");
                                    }
                                }).create();
                        cancelDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Both styling branches set every styled property, so a reused row carries nothing over from
     * an earlier bean.
     */
    public void bind(StopTalkingManageAc activity, StopTalkingManageListBean bean, StopAndStartTalkingCallBack callBack, String classMomentsId) {
        progressDialog = BkProgressDialog.create(activity);
        this.callBack = callBack;
        this.classMomentsId = classMomentsId;
        if (!TextUtils.isEmpty(bean.headPicUrl))
            Glide.with(activity)
                    .load(bean.headPicUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))
                            .placeholder(R.drawable.icon_default_avatar))
                    .into(parentIcon);
        else {
            // Clearing any pending load stops an earlier bean's avatar from arriving later and
            // replacing the default image on a reused row.
            Glide.with(activity).clear(parentIcon);
            parentIcon.setImageResource(R.drawable.icon_default_avatar);
        }
        // isSilent 为 "0" 表示已禁言，按钮显示“解禁”
        if ("0".equals(bean.isSilent)) {
            parentNameView.setTextColor(Color.parseColor("#B2B2B2"));
            idView.setTextColor(Color.parseColor("#B2B2B2"));
            toggleView.setBackgroundResource(R.drawable.bg_stoptalking);
            toggleView.setText("解禁");
            toggleView.setTextColor(Color.parseColor("#F24724"));
        } else {
            parentNameView.setTextColor(Color.parseColor("#333333"));
            idView.setTextColor(Color.parseColor("#333333"));
            toggleView.setBackgroundResource(R.drawable.bg_starttalking);
            toggleView.setTextColor(Color.parseColor("#3CC996"));
            toggleView.setText("禁言");

        }
        parentNameView.setText(bean.name);
        // uniqueKey is shown after a leading space; a null key appears as " null" through string
        // concatenation.
        idView.setText(" " + bean.uniqueKey);
        // The click handler reads this tag, so it must be set on every bind.
        toggleView.setTag(bean);
    }



    /**
     * Posts one change for row id, with operate "0" to mute or "1" to unmute, matching the meaning
     * bind gives isSilent.
     */
    private void setTalkingStatus(final String id, final String operate) {
        // A TreeMap keeps the keys in sorted order (classMomentsId, id, operate) when the map is
        // passed to HttpUtils.buildSignedBody.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("id", id);
        param.put("classMomentsId", classMomentsId);
        param.put("operate", operate);
        ApiCreator.getInstance()
                .createApi(ClassCircleService.class)
                .changeTalkingStatus(HttpUtils.buildSignedBody(param))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse bean) {
                        // Both callbacks re-enable the toggle and close the dialog, so the row is
                        // not left locked after a reply.
                        toggleView.setEnabled(true);
                        progressDialog.dismiss();
                        // Matches bind's branches: operate "0" gives the muted look with the
                        // unmute label, and any other value gives the normal look with the mute
                        // label.
                        if ("0".equals(operate)) {
                            parentNameView.setTextColor(Color.parseColor("#B2B2B2"));
                            idView.setTextColor(Color.parseColor("#B2B2B2"));
                            toggleView.setBackgroundResource(R.drawable.bg_stoptalking);
                            toggleView.setTextColor(Color.parseColor("#F24724"));
                            toggleView.setText("解禁");
                            if (callBack != null)
                                callBack.onTalkingStatusChanged(id, operate);
                        } else {
                            parentNameView.setTextColor(Color.parseColor("#333333"));
                            idView.setTextColor(Color.parseColor("#333333"));
                            toggleView.setBackgroundResource(R.drawable.bg_starttalking);
                            toggleView.setText("禁言");
                            toggleView.setTextColor(Color.parseColor("#3CC996"));
                            if (callBack != null)
                                callBack.onTalkingStatusChanged(id, operate);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // On failure the row keeps its earlier look, and the server message is
                        // shown as a toast.
                        toggleView.setEnabled(true);
                        progressDialog.dismiss();
                        ToastUtil.showToast(errMsg);
                    }
                });
    }



    /**
     * Receives the row id and the operate value that succeeded.
     */
    public interface StopAndStartTalkingCallBack {
        void onTalkingStatusChanged(String id, String operate);
    }


}
