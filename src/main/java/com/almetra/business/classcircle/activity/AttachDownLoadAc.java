/*
 * Shows an attachment's name, size and type icon. It then either downloads the file with a
 * progress display and opens it, or, when an expiry message was passed in, shows that message
 * instead. ARouter injection fills the route fields in onCreate. initViews binds the views and
 * starts DownloadFileUtil. Its callbacks update the progress views and, on success, hand the file
 * to RouterManager.openFile and close the screen.
 */
package com.almetra.business.classcircle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.utils.FileUtils;
import com.almetra.utils.file.DownloadFileUtil;

import java.io.File;

/**
 * Function: 文件下载页面
 */
@Route(path = "/classcircle/AttachDownLoadAc")
public class AttachDownLoadAc extends BaseSchoolActivity {

    @Autowired(name = "fileUrl")
    public String fileUrl;//文件地址
    @Autowired(name = "fileName")
    public String fileName;//文件名称
    @Autowired(name = "fileSize")
    public String fileSize;//文件大小
    @Autowired(name = "fileOutOfDate")
    public String fileOutOfDate;//文件过期提示

    private TextView attachNameView;
    private TextView attachSizeView;
    private TextView progressTextView;
    private ImageView attachImage;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so the route fields are already set before any
        // setup in the base activity can read them.
        ARouter.getInstance().inject(this);//路由依赖注入
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_attach_down_load;
    }

    @Override
    protected void initViews() {

        setTitle("正在打开文件");

        //查找视图控件
        attachImage = (ImageView) findViewById(R.id.image_attach);
        attachNameView = (TextView) findViewById(R.id.tv_attachName);
        attachSizeView = (TextView) findViewById(R.id.tv_attachSize);
        progressTextView = (TextView) findViewById(R.id.tv_downLoadPrgroess);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_download);

        // The icon is picked from the extension of fileName.
        setFileIcon(fileName, attachImage);

        //赋值控件内容
        attachNameView.setText(fileName);
        attachSizeView.setText(fileSize);

        //设置控件状态
        if (TextUtils.isEmpty(fileOutOfDate)) {

            progressTextView.setTextColor(Color.parseColor("#888888"));
            progressBar.setVisibility(View.VISIBLE);

            // The file is saved under the xiaojiajia/downLoadAttach folder of external storage,
            // keeping the name passed in as fileName.
            DownloadFileUtil.getInstance().download(fileUrl, Environment.getExternalStorageDirectory() + "/xiaojiajia/downLoadAttach/", fileName, new DownloadFileUtil.OnDownloadListener() {
                @Override
                public void onProgress(int progress) {
                    // post runs the update on the UI thread, because download progress can be
                    // reported from another thread.
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            // For example, progress 42 sets the bar to 42 and puts 42 followed by
                            // a percent sign into the label.
                            progressTextView.setText("已加载" + progress + "%");
                        }
                    });
                }

                @Override
                public void onSuccess(File file) {
                    // A null file leaves the screen as it is. A real file is passed to
                    // FileUtils.scanFile, opened through RouterManager, and this screen then
                    // finishes.
                    if (file != null) {
                        //文件下载成功
                        FileUtils.scanFile(AttachDownLoadAc.this, file);
                        RouterManager.openFile(file.getAbsolutePath());//打开下载的文件
                        finish();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Failure hides the bar and shows a red failure message, again posted to the
                    // UI thread.
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            progressTextView.setTextColor(Color.parseColor("#FF3B30"));
                            progressTextView.setText("文件下载失败");
                        }
                    });
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            progressTextView.setTextColor(Color.parseColor("#FF3B30"));
            progressTextView.setText(fileOutOfDate);
        }
    }

    /**
     * 文件类型对应图标
     */
    private void setFileIcon(String fileName, ImageView imageView) {
        // The extension is compared with exact strings; any extension not listed, including null,
        // leaves the image the layout already set.
        String fileFormat = FileUtils.getFileExtension(fileName);
        if ("xls".equals(fileFormat) || "xlsx".equals(fileFormat)) {
            imageView.setImageResource(R.drawable.icon_attach_excel);//excel
        } else if ("pdf".equals(fileFormat)) {
            imageView.setImageResource(R.drawable.icon_attach_pdf);//pdf
        } else if ("ppt".equals(fileFormat) || "pptx".equals(fileFormat)) {
            imageView.setImageResource(R.drawable.icon_attach_ppt);//ppt
        } else if ("docx".equals(fileFormat) || "doc".equals(fileFormat)) {
            imageView.setImageResource(R.drawable.icon_attach_word);//word
        } else if ("txt".equals(fileFormat) || "text".equals(fileFormat)) {
            imageView.setImageResource(R.drawable.icon_attach_txt);//txt
        }
    }
}
