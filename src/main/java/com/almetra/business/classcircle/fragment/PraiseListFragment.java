/*
 * Shows the praises for one class-circle entry. The entry id arrives in the arguments under
 * ARG_PRAISE_ID. initData reads it and sends a request built from it. The success callback adds
 * the returned rows to the adapter that initViews attached to the RecyclerView.
 */
package com.almetra.business.classcircle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.basic.framework.base.BaseFragment;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.classcircle.adapter.PraseListAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.PraiseListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class PraiseListFragment extends BaseFragment {

    public static final String ARG_PRAISE_ID = "class_circle_praise_id";
    private ClassCircleService classCircleService;
    private RecyclerView recyclerView;
    private PraseListAdapter adapter;
    private String praiseId;

    /**
     * The service is created at construction, so it exists whenever initData runs.
     */
    public PraiseListFragment() {
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PraseListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without arguments, praiseId stays null and the request is still sent with a null id.
        Bundle args = getArguments();
        if (args != null) {
            praiseId = args.getString(ARG_PRAISE_ID);
        }
        // The callback writes to adapter, so initViews must have run before the response arrives.
        loadPraiseList();
    }

    private void loadPraiseList() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", praiseId);
        classCircleService.listPraises(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<PraiseListResponse>() {
                    @Override
                    public void onSuccess(PraiseListResponse response) {
                        // Skips the update once the fragment is detached.
                        if (!isAdded()) {
                            return;
                        }
                        // An empty or missing list leaves the adapter unchanged; rows are added,
                        // not replaced, so each load appends to what is shown.
                        if (!CollectionUtils.isEmpty(response.getData())) {
                            adapter.addItems(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtil.showToast(message);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_list;
    }
}
