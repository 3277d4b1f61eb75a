package com.almetra.recordvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.utils.file.FileUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Records a clip of at most 15 s with the device's camera app and hands it back by posting a
 * VideoInfoEvent (path and first frame) before finishing.
 */
public class RecordVideoActivity extends Activity {

    private static final int REQUEST_RECORD = 1;
    private static final int MAX_SECONDS = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS);
        if (capture.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast("没有可用的相机");
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = null;
            try {
                path = FileUtil.getPath(this, data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(path)) {
                EventBus.getDefault().post(new VideoInfoEvent(path, ViewUtils.getVideoFirstFrame(path)));
            } else {
                ToastUtil.showToast("获取文件失败，请重新操作");
            }
        }
        finish();
    }
}
