/*
 * Shows the result page for one exam. ARouter injection fills examId, initViews binds the views
 * and asks the presenter to load that exam, and showDetail, the contract's view callback, renders
 * what comes back. showDetail also records whether the exam was imported. onPaySuccess reads that
 * flag when an ExamPaySuccessEvent arrives over EventBus, and either reloads the detail or closes
 * the page. Because the flag starts false, a payment event that arrives before any detail has
 * loaded closes the page.
 */
package com.almetra.business.score.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.onecard.event.ExamPaySuccessEvent;
import com.almetra.business.score.contract.ExamDetailContract;
import com.almetra.business.score.model.ExamDetailResponse;
import com.almetra.business.score.presenter.ExamDetailPresenter;
import com.almetra.business.score.view.ExamDetailSubjectItemView;
import com.almetra.utils.DialogUtils;
import com.almetra.widget.AverageGridLayout;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(
        path = "/score/exam_detail"
)
public class ExamDetailActivity extends BaseViewSchoolActivity<ExamDetailContract.Presenter> implements ExamDetailContract.View {

    /**
     * Filled from the "examId" intent extra and passed both to loadDetail and to the score
     * analysis route.
     */
    @Autowired(name = "examId")
    public String examId;
    /**
     * Copied from the last detail shown; stays null until showDetail receives non-null data.
     */
    public String amount;

    private TextView examTitle;
    private View payTipContainer;
    private View scoreContainer;
    private View primarySubjectContainer;
    private TextView examTotalScore;
    private TextView freeCheckTip;
    private TextView primaryExamTotalScore;
    private TextView primarySubjectTip;
    private AverageGridLayout detailContainer;
    private TextView subjectView;
    private TextView examAmountView;
    private TextView examTimeView;
    private TextView bottomButton;
    /**
     * Written only by showDetail, so it reflects the most recently loaded detail.
     */
    private boolean imported;

    @Override
    public ExamDetailContract.Presenter getPresenter() {
        // Builds a new ExamDetailPresenter on every call rather than returning a stored one.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that examId is already set when the base class
        // continues creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registration is what lets onPaySuccess receive payment events; it is matched by the
        // unregister in onDestroy so a destroyed page is not kept as a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPaySuccess(ExamPaySuccessEvent event) {
        // Imported exams reload their detail after payment; otherwise the page closes
        if (imported) {
            presenter.loadDetail(examId);
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {
        setTitleText("成绩");
        // The views must be bound before loading, because showDetail writes to them.
        findViews();

        presenter.loadDetail(examId);
    }

    private void findViews() {
        examTitle = findViewById(R.id.exam_title);
        payTipContainer = findViewById(R.id.pay_tip_container);
        scoreContainer = findViewById(R.id.score_container);
        primarySubjectContainer = findViewById(R.id.primary_subject_container);
        examTotalScore = findViewById(R.id.exam_total_score);
        freeCheckTip = findViewById(R.id.free_check_tip);
        primaryExamTotalScore = findViewById(R.id.primary_exam_total_score);
        primarySubjectTip = findViewById(R.id.primary_subject_tip);
        detailContainer = findViewById(R.id.exam_detail_container);
        // Subject tiles are laid out two per row.
        detailContainer.setColumnCount(2);
        subjectView = findViewById(R.id.subject);
        examAmountView = findViewById(R.id.exam_amount);
        examTimeView = findViewById(R.id.exam_time);

        bottomButton = findViewById(R.id.bottom_btn);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exam_detail;
    }



    @Override
    public void showDetail(ExamDetailResponse.Data data) {
        // A null result leaves the page, amount and imported untouched.
        if (data == null) {
            return;
        }

        amount = data.amount;
        examTitle.setText(data.title);
        examTimeView.setText(data.startTime);
        examAmountView.setText(data.examTotal);
        subjectView.setText(data.subjectTotal);
        examTotalScore.setText(data.zf);
        // An empty or null zkzf hides the whole primary-subject block instead of showing a blank
        // score.
        if (TextUtils.isEmpty(data.zkzf)) {
            primarySubjectContainer.setVisibility(View.GONE);
        } else {
            primarySubjectContainer.setVisibility(View.VISIBLE);
            primaryExamTotalScore.setText(data.zkzf);
        }

        if (TextUtils.isEmpty(data.desc)) {
            primarySubjectTip.setVisibility(View.GONE);
        } else {
            primarySubjectTip.setVisibility(View.VISIBLE);
            primarySubjectTip.setText(data.desc);
        }

        // isShow chooses between the paid layout (scores visible, pay tip hidden) and the unpaid
        // layout (the reverse), and each branch gives the bottom button its own text and action.
        if (data.isShow()) {
            TrackHelper.track("成绩单-进入成绩详情已支付页");

            payTipContainer.setVisibility(View.GONE);
            scoreContainer.setVisibility(View.VISIBLE);

            bottomButton.setText("查看成绩分析");
            // setOnClickListener replaces any earlier listener, so repeated loads do not stack
            // handlers; the listener keeps this data object and checks isPurchase only when
            // clicked.
            bottomButton.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    TrackHelper.track("成绩单-进入成绩分析页面");

                    // Purchased exams go straight to the analysis page for this examId; otherwise
                    // the privilege dialog is shown instead.
                    if (data.isPurchase()) {
                        RouterManager.openScoreAnalyze(examId);
                    } else {
                        DialogUtils.showScorePrivilegeDialog(ExamDetailActivity.this);
                    }
                }
            });
        } else {
            TrackHelper.track("成绩单-进入成绩详情未支付页");

            payTipContainer.setVisibility(View.VISIBLE);
            scoreContainer.setVisibility(View.GONE);

            // With a non-empty showScoreTime, its text is inserted at %s in the free-viewing hint;
            // with an empty one the hint is hidden.
            if (TextUtils.isEmpty(data.showScoreTime)) {
                freeCheckTip.setVisibility(View.GONE);
            } else {
                freeCheckTip.setVisibility(View.VISIBLE);
                freeCheckTip.setText(String.format("或者您可以在%s后免费查看", data.showScoreTime));
            }

            bottomButton.setText("查看成绩权益");
            bottomButton.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    TrackHelper.track("成绩单-点击支付查看成绩按钮");
                    DialogUtils.showScorePrivilegeDialog(ExamDetailActivity.this);
                }
            });
        }

        imported = data.isImport();

        // Clearing first keeps a reload from duplicating tiles: an exam with 3 subjects still
        // shows 3 tiles after reloading once payment succeeds.
        detailContainer.removeAllViews();
        // Each subject becomes one tile inflated against the grid and bound with its name and
        // score.
        for (ExamDetailResponse.Subject subject : data.subjects) {
            ExamDetailSubjectItemView subjectItemView = ExamDetailSubjectItemView.inflate(detailContainer);
            subjectItemView.bindData(subject.subject, subject.score);
            detailContainer.addView(subjectItemView);
        }
    }

    /**
     * Supplies the concrete presenter that getPresenter returns.
     */
    public ExamDetailContract.Presenter createPresenter() {
        return new ExamDetailPresenter();
    }
}
