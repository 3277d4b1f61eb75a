/*
 * Loads one page of QuestionsListDetailBean rows for a single question from MainService and shows
 * them in a BaseListContract.View. The question id is fixed when the presenter is built and is
 * sent with every page request, together with the page index and size as strings. Results and
 * errors reach the view only while it is attached, and null data is shown as the server's error
 * message.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.QuestionsListDetailBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class QuestionListDetailPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    /**
     * Created in the constructor from ApiCreator, not as a field initializer.
     */
    private MainService mainService;
    /**
     * Set once in the constructor; a presenter serves one question for its whole life.
     */
    private String questionId;

    /**
     * A null id is accepted; TreeMap then carries "id" with a null value into buildSignedBody.
     */
    public QuestionListDetailPresenter(String id) {
        this.questionId = id;
        this.mainService = ApiCreator.getInstance().createApi(MainService.class);
    }

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // The same id goes with every page, so paging only changes currentPage and rowsNumber.
        treeMap.put("id", questionId);
        treeMap.put("currentPage", String.valueOf(currentPage));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));
        mainService.getQuestionDetailList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<BaseResponse<List<QuestionsListDetailBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<QuestionsListDetailBean>> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Null data counts as failure; an empty list still reaches showList.
                        if (response.getData() != null) {
                            view.showList(response.getData());
                        } else {
                            view.showError(response.getErrorMsg());
                        }
                    }

                    // The error code is dropped; only the message string is used.
                    @Override
                    public void onError(int i, String s) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Network failure is passed to the list view, which shows it as a toast.
                        view.showError(s);
                    }
                });
    }
}
