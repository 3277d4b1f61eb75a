/*
 * List row that shows one information tag and lets the user follow or unfollow it. bind fills the
 * row from a bean and, unless the bean's isFollow is "1", shows a status button whose look follows
 * focusStatus. A tap sends a follow request at once, or asks for confirmation before unfollowing.
 * changeFollowStatus posts the new status; on success it flips focusStatus and the button look,
 * then reports to the callback. focusStatus is shared between bind, the click handler and the
 * response, so the row must be bound before it is tapped.
 */
package com.almetra.business.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.almetra.R;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.activity.FocusInfomationListAc;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.FocusInfomationListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;

import java.util.TreeMap;

/**
 * 关注资讯item
 */


public class FocusInfomationListItemView extends LinearLayout {

    /**
     * Replaced on every bind. A request keeps its own reference to the dialog it showed.
     */
    protected BkProgressDialog progressDialog;

    private TextView tagNameView;
    private TextView statusView;
    private LinearLayout statusLayout;
    private ImageView statusImage;


    private String focusStatus;//关注状态，0是关注，1是已关注
    private FocusInfoStateCallBack stateCallBack;


    public FocusInfomationListItemView(Context context) {
        super(context);
    }


    public FocusInfomationListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The child views are looked up in onFinishInflate, so a row must come from inflating this
     * layout before bind is called.
     */
    public static FocusInfomationListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_focus_infomation_list);
    }

    public static FocusInfomationListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_focus_infomation_list);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tagNameView = findViewById(R.id.tv_tagName);
        statusView = findViewById(R.id.tv_focusStatus);
        statusLayout = findViewById(R.id.layiout_focusStatus);
        statusImage = findViewById(R.id.image_focusStatus);
    }


    public void bind(FocusInfomationListAc activity, FocusInfomationListBean info, FocusInfoStateCallBack callBack) {
        // A new dialog is created per bind, so a recycled row drops the previous one for later
        // requests.
        progressDialog = BkProgressDialog.create(activity);
        this.stateCallBack = callBack;
        tagNameView.setText(info.name);
        // When isFollow is "1" the button is hidden and focusStatus is not updated, so it keeps
        // any value an earlier bind left.
        if("1".equals(info.isFollow)){
            statusLayout.setVisibility(GONE);
        }else{
            statusLayout.setVisibility(VISIBLE);
            // Any status other than "0", null included, gets the followed look below and is
            // unfollowed on tap.
            focusStatus = info.status;
            if("0".equals(focusStatus)){
                statusView.setText("关注");
                statusImage.setImageResource(R.drawable.icon_no_focus_info);
                statusView.setTextColor(Color.parseColor("#3CC996"));
                statusLayout.setBackgroundResource(R.drawable.bg_no_focus_infomation);
            }else{
                statusView.setText("已关注");
                statusImage.setImageResource(R.drawable.icon_focus_info);
                statusView.setTextColor(Color.parseColor("#888888"));
                statusLayout.setBackgroundResource(R.drawable.bg_focus_infomation);
            }
            // The handler reads the focusStatus field, not info.status, so after a successful
            // toggle the next tap sends the opposite request.
            statusLayout.setOnClickListener(new SaveClickListener(){
                @Override
                public void onDebouncedClick(View view) {
                    // Stays disabled until the request's callback re-enables it.
                    statusView.setEnabled(false);
                    if("0".equals(focusStatus)){
                        progressDialog.show();
                        // Following: current "0" sends "1"; on success focusStatus becomes "1" and
                        // the button switches to the 已关注 style.
                        changeFollowStatus(info.id, "1");
                    }else{
                        // Unfollowing asks first, and the request with status "0" is sent only
                        // from onConfirm.
                        new ConfirmCancelDialog.Builder(getContext()).setMessage("确定要取消对" + info.name + "关注吗？")
                                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        progressDialog.show();
                                        changeFollowStatus(info.id, "0");
                                    }
                                }).create().show();
                    }
                }
            });
        }
    }


    //修改关注状态
    private void changeFollowStatus(String id,String status) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", id);
        map.put("status", status);
        // Captured so this response dismisses the dialog this request showed, even if a later bind
        // has replaced the field.
        final BkProgressDialog shownDialog = progressDialog;
        ApiCreator.getInstance().createApi(MainService.class).updateFocusStatus(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> result) {
                // Re-enabling and dismissing come before the result check, so the row is usable
                // again for null and non-null responses alike.
                statusView.setEnabled(true);
                shownDialog.dismiss();
                if(result!=null){
                    // The new state is found by flipping the current focusStatus, not by reading
                    // the status sent: "0" becomes "1" and any other value becomes "0".
                    if ("0".equals(focusStatus)) {
                        focusStatus="1";
                        statusView.setText("已关注");
                        statusImage.setImageResource(R.drawable.icon_focus_info);
                        statusView.setTextColor(Color.parseColor("#888888"));
                        statusLayout.setBackgroundResource(R.drawable.bg_focus_infomation);
                    } else {
                        focusStatus="0";
                        statusView.setText("关注");
                        statusImage.setImageResource(R.drawable.icon_no_focus_info);
                        statusView.setTextColor(Color.parseColor("#3CC996"));
                        statusLayout.setBackgroundResource(R.drawable.bg_no_focus_infomation);
                    }
                }
                // Called on every success, even when result was null; in that case it reports the
                // unchanged focusStatus.
                if(stateCallBack!=null){
                    stateCallBack.onFocusStatusChanged(id,focusStatus);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // On failure focusStatus and the button look are left as they were, and the
                // callback is not called.
                shownDialog.dismiss();
                statusView.setEnabled(true);
                ToastUtil.showToast(message);
            }
        });
    }


    /**
     * Receives the item id and the row's focusStatus after a successful response.
     */
    public interface FocusInfoStateCallBack{
        void onFocusStatusChanged(String id, String status);
    }

}
