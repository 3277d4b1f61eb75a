/*
 * Shows class-circle messages for the first class returned for status "1", under a header bound to
 * that class. initViews starts an asynchronous class request. Its success callback stores the
 * class, passes its id to the presenter, binds the header and only then runs initData, which does
 * nothing while no class is set. While the view exists, the fragment listens on EventBus and marks
 * an entry read when a refresh event names it.
 */
package com.almetra.business.classcircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.classcircle.adapter.ClassCircleMessageAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.RefreshClassCircleEvent;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.presenter.ClassCircleMessagePresenter;
import com.almetra.business.classcircle.view.ClassCircleMessageTopView;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassCircleFragment extends BaseViewListSchoolFragment<ClassCircleListResponse.Data, BaseListContract.Presenter> {

    /**
     * Stays null until the class request returns at least one class; initData and createPresenter
     * both check it.
     */
    public ClassListResponse.Data currentClass;
    /**
     * Most recently created presenter; the class callback pushes the loaded class id into it.
     */
    private ClassCircleMessagePresenter messagePresenter;
    private ClassCircleService classCircleService;
    private ClassCircleMessageTopView topView;

    public ClassCircleFragment() {
        // The service is created in the constructor, so it already exists when initViews calls
        // loadCurrentClass.
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    /**
     * Each call builds a new presenter and replaces messagePresenter, which the class-list callback
     * uses.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected BaseAdapter<ClassCircleListResponse.Data> createAdapter() {
        return new ClassCircleMessageAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so registration follows the view's
        // lifetime; greenrobot EventBus throws if an object registers twice, so the pair must stay
        // balanced.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The request is asynchronous. messagePresenter and topView must be set before its response
        // arrives, because the callback uses them.
        loadCurrentClass();
        super.initViews(rootView, savedInstanceState);
        this.rootView.setBackgroundResource(R.color.white_FAF3E5);
    }

    @Subscribe
    public void onRefreshNotice(RefreshClassCircleEvent event) {
        final String noticeId = event.classCircleId;
        // A null or empty id can match no entry, so it is ignored.
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }
        for (ClassCircleListResponse.Data data : adapter.getItems()) {
            if (noticeId.equals(data.id)) {
                // Only the first entry with this id is marked read with "1", and then the whole
                // adapter is redrawn.
                data.isRead = "1";
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void initData() {
        // The base load needs a class id, so this does nothing until loadCurrentClass succeeds;
        // that callback then calls initData again.
        if (currentClass != null) {
            super.initData();
        }
    }

    @Override
    protected View createHeaderView() {
        // Kept in topView because the asynchronous class callback binds the loaded class into it.
        topView = ClassCircleMessageTopView.inflate(recyclerView);
        return topView;
    }

    private void loadCurrentClass() {
        // TreeMap keeps keys sorted, so the parameters go in the order currentPage, rowsNumber,
        // status; only page 1, with up to 20 classes, is requested.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("status", "1");
        params.put("currentPage", "1");
        params.put("rowsNumber", "20");
        classCircleService.listClasses(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<ClassListResponse>() {
                    @Override
                    public void onSuccess(ClassListResponse response) {
                        // The response can arrive after the fragment is detached; views and
                        // presenter are then left alone.
                        if (!isAdded()) {
                            return;
                        }
                        if (!CollectionUtils.isEmpty(response.getData())) {
                            // Only the first class is used; the rest of the page is ignored.
                            currentClass = response.getData().get(0);
                            messagePresenter.setClassId(currentClass.id);
                            topView.bindData(currentClass);
                        } else {
                            // With no classes, currentClass stays null and the message list is
                            // never loaded, and no message is shown.
                            return;
                        }
                        // Runs after setClassId so the base load uses the real id rather than the
                        // empty one from createPresenter.
                        initData();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtil.showToast(message);
                    }
                });
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // Before the class loads, the presenter gets an empty id, which setClassId replaces later.
        String classId = "";
        if (currentClass != null) {
            classId = currentClass.id;
        }
        messagePresenter = new ClassCircleMessagePresenter(classId, "99");
        return messagePresenter;
    }

    /**
     * Left empty, so this fragment sets up no empty view; onRefreshStarted and showEmpty below are
     * empty as well.
     */
    @Override
    protected void setupEmptyView(View rootView) {

    }

    @Override
    protected void onRefreshStarted() {

    }

    @Override
    protected void showEmpty(boolean show) {

    }
}
