/*
 * Screen that shows one in-site mail message: the router fills mailRecordId and isPush, initViews
 * wires the views and starts loadMailDetail, and a successful load fills the text, toggles the
 * integral shop link and, for push launches, calls markMailRead. Both requests send a TreeMap
 * through HttpUtils.buildSignedBody to MainService and run asynchronously, and the progress dialog
 * opened in initViews is closed in either callback of the detail request.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.MailDetailBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

@Route(path = "/main/QueryMailDetailActivity")
public class QueryMailDetailActivity extends BaseSchoolActivity {

    @Autowired(name = "isPush")
    public boolean isPush;
    @Autowired(name = "mailRecordId")
    public String mailRecordId;

    private TextView contentView;
    private TextView integralShopView;//积分商城

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_query_mail_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the intent extras are already in the fields when
        // the base class performs its setup.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitle("站内信详情");
        contentView = (TextView) findViewById(R.id.tv_content);
        integralShopView = (TextView) findViewById(R.id.tv_integralShop);
        integralShopView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toIntegralShop();
            }
        });
        // Shown here and dismissed in both the success and the error callback of loadMailDetail.
        progressDialog.show();
        loadMailDetail(mailRecordId);
    }


    /**
     * Tells the server the mail with this id was read; a success needs no UI change, and only a
     * failure is shown as a toast.
     */
    private void markMailRead(String id) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("id", id);
        ApiCreator.getInstance().createApi(MainService.class).readMail(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {

            }
        });
    }

    private void loadMailDetail(final String id) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("mailRecordId", id);
        ApiCreator.getInstance().createApi(MainService.class).queryMailDetail(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BaseResponse<MailDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<MailDetailBean> response) {
                progressDialog.dismiss();
                // A null response or null data leaves the screen blank, with the dialog already
                // dismissed.
                if (response != null && response.getData() != null) {
                    // type "15" shows the integral shop entry
                    if ("15".equals(response.getData().type)) {
                        integralShopView.setVisibility(View.VISIBLE);
                    } else {
                        integralShopView.setVisibility(View.GONE);
                    }
                    contentView.setText(response.getData().content);
                    // Only launches from a push mark the mail as read, and only after its content
                    // has loaded, reusing the same id.
                    if (isPush) {
                        markMailRead(id);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                progressDialog.dismiss();
                ToastUtil.showToast(msg);
            }
        });
    }
}
