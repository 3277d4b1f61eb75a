/*
 * Lists in-site messages, with a "mark all read" text in the title bar. The base list activity
 * loads the pages through QueryMailPresenter and shows them with QueryMailAdapter. The title-bar
 * action calls readAllMail with a signed body; on success it reloads the list and posts an
 * UpdateIsreadEvent, and on error it only shows a toast.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.adapter.QueryMailAdapter;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.event.UpdateIsreadEvent;
import com.almetra.business.main.presenter.QueryMailPresenter;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/QueryMailActivity")
public class QueryMailActivity extends BaseViewListSchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("站内信");
        // The title-bar action is built in code; setTextSize(16) uses scaled pixels by default.
        TextView right = new TextView(this);
        right.setTextColor(getResources().getColor(R.color.text_333333));
        right.setTextSize(16);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setText("全部已读");
        right.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                markAllRead();
            }
        });
        setRightView(right);
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new QueryMailPresenter();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new QueryMailAdapter(this);
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView emptyText = ((TextView) emptyView.findViewById(R.id.empty_text));
        emptyText.setText("暂无站内信");
    }

    private void markAllRead() {
        // The request adds no parameters of its own; the TreeMap keeps any keys that are added in
        // sorted order.
        TreeMap<String, String> params = new TreeMap<>();
        ApiCreator.getInstance().createApi(MainService.class).readAllMail(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Reloading shows the new read state here, and the event informs other
                        // subscribers that messages were read.
                        refresh();
                        EventBus.getDefault().post(new UpdateIsreadEvent());

                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showToast(message);
                    }
                });
    }
}
