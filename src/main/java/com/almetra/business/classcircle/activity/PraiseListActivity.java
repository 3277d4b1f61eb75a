/*
 * Shows who praised one message. messageId is injected from the route before super.onCreate,
 * initViews sets up a plain RecyclerView with a PraseListAdapter, and loadPraiseList fetches the
 * list once through ClassCircleService. The results are appended to the adapter, and this screen
 * has no paging or refresh.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.classcircle.adapter.PraseListAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.PraiseListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

/**
 * 点赞列表
 */
@Route(path = "/classcircle/praise_list")
public class PraiseListActivity extends BaseSchoolActivity {

    @Autowired(name = "mId")
    public String messageId;

    private RecyclerView recyclerView;
    private PraseListAdapter adapter;
    /**
     * Created during field initialization, before onCreate, so it is ready when initViews calls
     * loadPraiseList.
     */
    private ClassCircleService service = ApiCreator.getInstance().createApi(ClassCircleService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_praise_list;
    }

    @Override
    protected void initViews() {
        setTitleText("点赞列表");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PraseListAdapter(this);
        recyclerView.setAdapter(adapter);

        // The request starts only after the adapter is attached, so the callback has a list to add
        // to.
        loadPraiseList();
    }

    private void loadPraiseList() {
        // Sent as a signed body; the TreeMap keeps the key order fixed.
        TreeMap<String, String> parts = new TreeMap<>();
        parts.put("id", messageId);
        service.listPraises(HttpUtils.buildSignedBody(parts)).enqueue(new BaseCallback<PraiseListResponse>() {
            @Override
            public void onSuccess(PraiseListResponse response) {
                // Returns early if the activity was destroyed before the reply arrived, so a
                // closed screen's adapter is not touched.
                if (isDestroyed()) {
                    return;
                }
                // An empty result adds nothing and shows no message.
                if (!CollectionUtils.isEmpty(response.getData())) {
                    adapter.addItems(response.getData());
                }
            }

            @Override
            public void onError(int i, String s) {
                // On failure only the message is shown as a toast, and the list stays as it was.
                ToastUtil.showToast(s);
            }
        });
    }
}
