/*
 * Bottom sheet offering two WeChat share targets plus a cancel item, which reports the choice
 * through an OnShareClickListener. The constructor applies the share style and drops the title
 * before any content exists. onCreate then inflates the layout, pins the window full width to the
 * bottom of the screen and wires the three items. The dialog never dismisses itself on a tap, so
 * closing it is left to the listener, and with no listener set a tap does nothing.
 */
package com.almetra.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.almetra.R;
import com.almetra.widget.web.OnShareClickListener;

public class ShareDialog extends Dialog {
    private LinearLayout wechatMomentsView;
    private LinearLayout wechatFriendsView;
    private Context context;
    private TextView cancelView;
    private OnShareClickListener shareListener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
        // The title feature has to be requested before setContentView, which is why it runs here
        // rather than after inflation in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LinearLayout.inflate(context, R.layout.dialog_share, null);
        setContentView(view);
        /** 设置dialog的位置在底部 */
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度
        dialogWindow.setAttributes(lp);

        wechatFriendsView = (LinearLayout) view.findViewById(R.id.share_wechat_friends);
        wechatMomentsView = (LinearLayout) view.findViewById(R.id.share_wechat_moments);
        cancelView = (TextView) view.findViewById(R.id.share_dlg_cancel);
        // Moments maps to WEIXIN_CIRCLE and friends to WEIXIN; swapping the two constants would
        // send shares to the other destination.
        wechatMomentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null)
                    shareListener.onPlatformSelected(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        wechatFriendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null)
                    shareListener.onPlatformSelected(SHARE_MEDIA.WEIXIN);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null)
                    shareListener.onCancel();
            }
        });
    }

    /**
     * Can be set before or after the dialog is shown, because the click handlers read this field
     * at tap time.
     */
    public void setShareListener(OnShareClickListener shareListener) {
        this.shareListener = shareListener;
    }
}
