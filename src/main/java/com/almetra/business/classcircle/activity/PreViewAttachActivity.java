/*
 * Shows a local file inside this screen with the Tencent TBS reader and can send the same file to
 * a WeChat chat. The routed filePath extra is injected in onCreate. initViews then uses the file
 * name as the title, adds a full-size TbsReaderView to the root layout and calls openFile.
 * openFile hands the reader a Bundle holding the path and a temp folder on external storage. A
 * WeChat API handle is registered at creation and registered again whenever WeChat's refresh
 * broadcast arrives. The share popup is built once and reused; it dims the window while shown, and
 * a click on it calls shareFileToWeChat.
 */
package com.almetra.business.classcircle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.ScreenUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.TbsReaderView;
import com.umeng.socialize.utils.SocializeUtils;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.classcircle.view.AttachShareMenuView;
import com.almetra.utils.FileUtils;
import com.almetra.widget.SaveClickListener;

import java.io.File;

@Route(path = "/classcircle/PreViewAttachActivity")
public class PreViewAttachActivity extends BaseSchoolActivity implements TbsReaderView.ReaderCallback {
    /**
     * Stays null when filePath is empty, because initViews returns before creating it.
     */
    private TbsReaderView readerView;
    @Autowired(name = "filePath")
    public String filePath;

    private static final String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;
    /**
     * Created on the first showShareMenu call and kept for later calls.
     */
    private PopupWindow shareMenuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so filePath is already set for any setup the base
        // class does there.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        registerWxApi();
    }

    @Override
    protected void initViews() {
        // With no path, nothing is shown: no title is set, no reader view is added and readerView
        // stays null.
        if (TextUtils.isEmpty(filePath)) {return;}
        setTitle(new File(filePath).getName());
        readerView = new TbsReaderView(this, this);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        rootLayout.addView(readerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Path and name are both trimmed. The name is used only so preOpen can pick the reader
        // type from FileUtils.getFileType.
        openFile(filePath.trim(), new File(filePath).getName().trim());
    }

    private void openFile(String localPath, String fileName) {
        // mkdir creates only the last folder level. A failure is only logged, and opening still
        // goes on.
        String tempPath = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
        File tempDir = new File(tempPath);
        if (!tempDir.exists()) {
            if (!tempDir.mkdir()) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", FileUtils.getFilePath(new File(localPath)));
        localBundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/TbsReaderTemp");
        // If preOpen rejects the type, openFile is skipped and the reader view stays blank.
        if (readerView.preOpen(FileUtils.getFileType(fileName), false)) {
            readerView.openFile(localBundle);
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_preview_attach;
    }

    private void showShareMenu() {
        // A second call while the popup is already showing does nothing.
        if (shareMenuWindow != null && shareMenuWindow.isShowing()) {
            return;
        }
        if (shareMenuWindow == null) {
            AttachShareMenuView attachShareMenuView = AttachShareMenuView.inflate(this);
            attachShareMenuView.setAttachShareListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    shareFileToWeChat();
                    // Dismissing fires the dismiss listener below, which sets the window alpha
                    // back to 1.
                    shareMenuWindow.dismiss();
                }
            });
            // The popup is 100dp wide and only as tall as its content.
            shareMenuWindow = new PopupWindow(attachShareMenuView, ScreenUtil.dip2px(this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT);
            shareMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopWindowBgAlpha(1f);
                }
            });
            shareMenuWindow.setOutsideTouchable(true);
            shareMenuWindow.setFocusable(true);
            // With a background set, plus outside-touchable and focusable, a touch outside the
            // popup or the back key closes it.
            shareMenuWindow.setBackgroundDrawable(new ColorDrawable());
        }
        // The popup is placed under the title bar's right container, shifted 10dp, with right
        // gravity.
        shareMenuWindow.showAsDropDown(getRightContainer(), ScreenUtil.dip2px(this, 10f), 0, Gravity.RIGHT);
        setPopWindowBgAlpha(0.7f);
    }

    /**
     * Changes the alpha of the whole activity window: 0.7 dims it while the popup is open, and 1
     * restores it.
     */
    public void setPopWindowBgAlpha(float value) {
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = value;
        getWindow().setAttributes(layoutParams);
    }

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
        //将应用的appId注册到微信
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registers the same appId again each time WeChat sends its refresh broadcast.
                wxApi.registerApp(appId);
            }
        };
        registerReceiver(br, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void shareFileToWeChat() {
        WXFileObject wxFileObject = new WXFileObject(filePath);
        // The whole file is read into memory as bytes and attached to the message.
        wxFileObject.setFileData(SocializeUtils.File2byte(new File(filePath)));
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxFileObject;
        msg.title = new File(filePath).getName().trim();
        msg.description = "";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is the file type. WeChat echoes it back in its response to
        // identify this request.
        req.transaction = FileUtils.getFileType(filePath);
        req.message = msg;
        // WXSceneSession sends the file to a single chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because readerView is null when initViews returned early.
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
