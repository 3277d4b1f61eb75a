/*
 * Screen where the user hand-writes a signature for a notice and uploads it. initViews places a
 * SignatureView in the layout with a centred hint over it. The view's begin callback sets the
 * signed flag and hides the hint, and Clear resets both. Confirm needs the flag and a confirmation
 * dialog. After that, the bitmap is JPEG-compressed, Base64-encoded and posted with its size and
 * the notice id. On success it posts a RefreshNoticeEvent and closes; on failure it re-enables the
 * button.
 */
package com.almetra.business.notice.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.notice.api.NoticeService;
import com.almetra.business.notice.event.RefreshNoticeEvent;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SignatureView;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/notice/SignatureActivity")
public class SignatureActivity extends BaseSchoolActivity implements SignatureView.SignatureBeginCallBack {

    private SignatureView signatureView;
    private TextView confirmButton;
    private TextView hintView;
    /**
     * This is true only between signatureBeginCallBack and the next Clear tap, and Confirm refuses
     * to proceed while it is false.
     */
    private boolean signed = false;

    @Autowired(name = "noticeId")
    public String mNoticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mNoticeId already holds the intent extra before
        // any base-class setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        TrackHelper.trackEvent("通知-进入学校通知确认签名");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_signature;
    }

    @Override
    protected void initViews() {
        RelativeLayout contentLayout = findViewById(R.id.fl_view);
        signatureView = new SignatureView(this);
        hintView = new TextView(this);
        hintView.setText("请在此区域手写签署中文姓名");
        hintView.setTextSize(13);
        hintView.setTextColor(Color.parseColor("#b2b2b2"));
        RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintView.setLayoutParams(hintLayoutParams);

        contentLayout.addView(signatureView);
        contentLayout.addView(hintView);

        setTitleText("签名");
        signatureView.setSignatureBeginCallBack(this);
        signatureView.requestFocus();
        confirmButton = findViewById(R.id.btn_ok);
        TextView clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signed = false;
                signatureView.clear();
                hintView.setVisibility(View.VISIBLE);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!signed) {
                    ToastUtil.showToast("请先完成签名");
                    return;
                }

                // The button is disabled while the dialog and the upload are in progress, so a
                // second tap cannot start a second upload. Cancel, or an upload error, turns it
                // back on.
                confirmButton.setEnabled(false);

                final Bitmap cachedBitmap = signatureView.getSignatureBitmap();
                if (cachedBitmap != null) {
                    new ConfirmCancelDialog.Builder(SignatureActivity.this)
                            .setMessage("确认保存签名吗？保存后不可更改。")
                            .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    progressDialog.show();
                                    uploadSignature(cachedBitmap, mNoticeId);
                                }
                            })
                            .setOnCancelListener(new ConfirmCancelDialog.onCancelListener() {
                                @Override
                                public void onCancel() {
                                    confirmButton.setEnabled(true);
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG, starting at quality 100. While the size in whole KB (integer
     * division) is over kb, it drops the quality by 10 and compresses again. For example, 700 KB
     * at 100 and 480 KB at 90 stops at 90. At quality 0 the loop ends even if the result is still
     * too big.
     */
    private String encodeBitmap(Bitmap bitmap, int kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        while (baos.toByteArray().length / 1024 > kb && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public void signatureBeginCallBack() {
        signed = true;
        hintView.setVisibility(View.GONE);
    }

    private void uploadSignature(Bitmap bitmap, String noticeId) {
        // A TreeMap keeps the fields sorted by key when they are handed to
        // HttpUtils.buildSignedBody.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("picData", encodeBitmap(bitmap, 512));
        // JPEG quality does not change pixel size, so these values match the encoded image.
        map.put("picWidth", String.valueOf(bitmap.getWidth()));
        map.put("picHeight", String.valueOf(bitmap.getHeight()));
        map.put("noticeId", noticeId);

        ApiCreator.getInstance().createApi(NoticeService.class)
                .submitSignature(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        progressDialog.dismiss();
                        // Long.parseLong throws NumberFormatException if mNoticeId is null or not
                        // numeric.
                        EventBus.getDefault().post(new RefreshNoticeEvent(Long.parseLong(mNoticeId)));
                        ToastUtil.showToast("上传成功！");

                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        progressDialog.dismiss();
                        // The button is re-enabled so the user can try again with the same
                        // signature.
                        confirmButton.setEnabled(true);
                        ToastUtil.showToast(errorMsg);
                    }
                });
    }
}
