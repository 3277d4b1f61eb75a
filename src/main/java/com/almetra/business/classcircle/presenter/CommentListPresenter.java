/*
 * Drives the comment area of one class-circle post, fixed by the momentId given to the
 * constructor. It loads comment pages, adds and deletes comments, and loads the post itself. Every
 * request is a sorted parameter map signed through HttpUtils and enqueued on the service. Several
 * callbacks cast the view to ClassCircleDetailActivity to reach its extra methods, so the attached
 * view must be that activity or those calls throw ClassCastException.
 */
package com.almetra.business.classcircle.presenter;

import android.text.TextUtils;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.TrackHelper;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.activity.ClassCircleDetailActivity;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.ClassCircleCommentListResponse;
import com.almetra.business.classcircle.model.ClassCircleDetailResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class CommentListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter{

    private ClassCircleService classCircleService;
    private String momentId;

    public CommentListPresenter(String momentId) {
        this.momentId = momentId;
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    @Override
    public void loadList(final int currentPage, int rowsNumber) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", momentId);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("rowsNumber", String.valueOf(rowsNumber));
        classCircleService.listComments(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ClassCircleCommentListResponse>() {
            @Override
            public void onSuccess(ClassCircleCommentListResponse response) {
                if (isViewAttached()) {
                    ClassCircleCommentListResponse.Data data = response.getData();
                    // A reply without data shows nothing and leaves the count untouched.
                    if (data != null) {
                        view.showList(data.commentList);
                        // Only the reply for page 1 passes total to updateCommentCount. For page 2
                        // and beyond, the count is left as it was.
                        if (currentPage==1) {
                            //更新评论数量
                            ((ClassCircleDetailActivity) view).updateCommentCount(data.total);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showError(message);
                }
            }
        });
    }

    public void addComment(String content, String commentParentId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", momentId);
        params.put("commentContent", content);
        // With an empty or null parent id, the comment is sent without commentatorParentId. A
        // non-empty id is sent along with it.
        if(!TextUtils.isEmpty(commentParentId)) {
            params.put("commentatorParentId", commentParentId);
        }
        classCircleService.addComment(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The tracking event is recorded whether or not a view is attached.
                TrackHelper.track("评论-评论成功");
                if (isViewAttached()) {
                    ((ClassCircleDetailActivity)view).onCommentSent();
                }
            }

            @Override
            public void onError(int code, String message) {
                TrackHelper.track("评论-评论失败");
                // The toast is shown even with no view attached. enableSendButton is then called
                // only when a view is attached.
                ToastUtil.showToast(message);
                if (isViewAttached()) {
                    ((ClassCircleDetailActivity)view).enableSendButton();
                }
            }
        });
    }

    /**
     * Sends the same request as ClassCircleDetailPresenter.loadDetail. The result goes to the
     * activity's showDetail, and an error only shows a toast.
     */
    public void loadDetail(String id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", id);
        classCircleService.getMomentDetail(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ClassCircleDetailResponse>() {
            @Override
            public void onSuccess(ClassCircleDetailResponse response) {
                if (isViewAttached()) {
                    ((ClassCircleDetailActivity)view).showDetail(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    ToastUtil.showToast(message);
                }
            }
        });
    }

    /**
     * commentId is final so the success callback can pass the same id to removeComment. The view
     * removes the comment only after the server confirms.
     */
    public void deleteComment(final String commentId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("commentId", commentId);
        classCircleService.deleteComment(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    ((ClassCircleDetailActivity)view).removeComment(commentId);
                }
            }
            @Override
            public void onError(int code, String message) {
                // Errors are toasted without checking for an attached view.
                ToastUtil.showToast(message);
            }
        });
    }
}
