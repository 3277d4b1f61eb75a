/*
 * Loads the notice moulds of one type and shows them in a three-column grid, with a progress
 * dialog covering the request. initData reads typeId from the arguments and calls
 * loadNoticeMoulds, which sends it in a signed request through ClassCircleService. A non-empty
 * result goes to NoticeMouldListAdapter; an empty result or an error shows the empty view, and
 * both paths dismiss the dialog.
 */
package com.almetra.business.classcircle.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.basic.framework.base.BaseFragment;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.adapter.NoticeMouldListAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.NoticeMouldItemBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.dialog.BkProgressDialog;

import java.util.List;
import java.util.TreeMap;

public class NoticeMouldFragments extends BaseFragment {
    private RecyclerView recyclerView;
    private String typeId;
    private LinearLayout emptyView;
    protected BkProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragments_notice_mould;
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        recyclerView = view.findViewById(R.id.recycleView_noticeMould);
        emptyView = view.findViewById(R.id.empty_view_container);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity() , 3));
        // Created once and reused: loadNoticeMoulds shows it, and each of the two callbacks
        // dismisses it.
        progressDialog = BkProgressDialog.create(getActivity());
    }

    @Override
    protected void initData() {
        // getArguments() is used without a null check, so the fragment must be given arguments; a
        // missing typeId entry leaves typeId null.
        typeId = getArguments().getString("typeId");
        loadNoticeMoulds();
    }

    private void loadNoticeMoulds(){
        progressDialog.show();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("typeId" , typeId);
        ApiCreator.getInstance().createApi(ClassCircleService.class)
                .getNoticeMouldList(HttpUtils.buildSignedBody(param))
                .enqueue(new BaseCallback<BaseResponse<List<NoticeMouldItemBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<NoticeMouldItemBean>> data) {
                progressDialog.dismiss();
                // A null response, null data and an empty list all fall through to the empty view.
                if (data != null && data.getData() != null && !CollectionUtils.isEmpty(data.getData())){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Each successful load attaches a new adapter over the returned list.
                    recyclerView.setAdapter(new NoticeMouldListAdapter(getActivity() , data.getData()));
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error path matches an empty result and also toasts the message passed to the
                // callback.
                progressDialog.dismiss();
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(s);
            }
        });
    }
}
