/*
 * Shows one notice template's title, content and pictures in a three-column grid, and lets the
 * user apply it. onCreate injects the template id, shows the progress dialog and loads the detail.
 * The detail callback fills the views and starts one ImageDownloadForNoticeMould.download call for
 * each picture URL. The picture URIs arrive later through NoticeMouldImageFinishEvent. The "使用"
 * button posts NoticeMouldEvent with the shown content and the collected URIs, then closes.
 * NoticeMouldActivity also listens for that event.
 */
package com.almetra.business.classcircle.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.adapter.NoticeMouldDetailAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.NoticeMouldEvent;
import com.almetra.business.classcircle.event.NoticeMouldImageFinishEvent;
import com.almetra.business.classcircle.model.NoticeMouldItemDetailBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ImageDownloadForNoticeMould;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/classcircle/NoticeMouldDetailAc")
public class NoticeMouldDetailAc extends BaseSchoolActivity {
    /**
     * Set by the ARouter injector from the "noticeMouldId" extra and sent as the "id" request
     * parameter.
     */
    @Autowired(name = "noticeMouldId")
    public String noticeMouldId;

    private TextView titleView;
    private TextView contentView;
    private RecyclerView picturesView;
    private List<String> picUrls;
    /**
     * Starts empty and is replaced by the event's list when NoticeMouldImageFinishEvent arrives;
     * the use button sends whatever it holds at that moment.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();//收集各个图片的uri
    /**
     * Passed as true on the first download call and false on every later call, since the loop
     * clears it after the first.
     */
    private boolean firstImage= true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before loadDetail, which reads noticeMouldId.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        picturesView = (RecyclerView) findViewById(R.id.ryl_noticeMouldDetail);
        // Lays the pictures out three per row, e.g. five pictures fill one row and two cells of
        // the next.
        picturesView.setLayoutManager(new GridLayoutManager(this, 3));

        // The dialog is dismissed when the load fails, when there are no pictures, or when an
        // image finish event arrives.
        progressDialog.show();
        loadDetail();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void NoticeMouldImageFinishEvent(NoticeMouldImageFinishEvent imageFinishEvent){
        // Any delivered event dismisses the dialog, even one whose contents are then not used.
        progressDialog.dismiss();

        if (imageFinishEvent != null){
            // Replaces the list reference rather than adding to it, so only the event's URIs are
            // sent on use.
            imageUris = imageFinishEvent.imageUris;
        }
    }

    @Override
    protected void initViews() {
        setTitle("通知模板");
        TextView rightView = new TextView(this);
        rightView.setText("使用");
        rightView.setTextColor(getResources().getColor(R.color.text_333333));
        rightView.setTextSize(16f);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Sends the content exactly as displayed plus the current URI list. If this is
                // pressed before the images finish, the list is still the empty one it started as.
                EventBus.getDefault().post(new NoticeMouldEvent(contentView.getText().toString(),imageUris));
                finish();
            }
        });
        setRightView(rightView);
    }

    private void loadDetail() {
        TreeMap<String,String> params = new TreeMap<>();
        params.put("id",noticeMouldId);
        ApiCreator.getInstance().createApi(ClassCircleService.class).getNoticeMouldDetail(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<NoticeMouldItemDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NoticeMouldItemDetailBean> response) {
                        // A null response or null data only dismisses the dialog, so the views
                        // stay blank.
                        if (response != null && response.getData() != null){
                            NoticeMouldItemDetailBean data = response.getData();
                            titleView.setText(data.title);
                            contentView.setText(data.content);
                            picUrls = data.picUrls;

                            // The grid gets the remote URLs directly; the downloads below are
                            // separate from what the grid shows.
                            NoticeMouldDetailAdapter adapter = new NoticeMouldDetailAdapter(NoticeMouldDetailAc.this,data.picUrls);
                            picturesView.setAdapter(adapter);

                            if (!CollectionUtils.isEmpty(picUrls)){//通知模板还有图片，要先下载到本地
                                for (String picUrl : picUrls){
                                    // Each call gets the total picture count. For example, four
                                    // URLs make four calls, each with 4, and only the first with
                                    // true.
                                    ImageDownloadForNoticeMould.download(NoticeMouldDetailAc.this,picUrl,picUrls.size(),firstImage);
                                    firstImage = false;
                                }
                            } else {
                                // No picture means no download starts, so the dialog is dismissed
                                // right away.
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        progressDialog.dismiss();
                        // The server or network message is shown as is.
                        ToastUtil.showToast(msg);
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_notice_mould_detail;
    }

}
