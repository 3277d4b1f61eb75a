/*
 * Shows a payment result screen with one button whose label depends on scoreImport. That button
 * and system back both go through onBackPressed, which posts an ExamPaySuccessEvent before the
 * normal back handling, so subscribers hear about the page closing whichever way the user leaves.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.onecard.event.ExamPaySuccessEvent;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 缴费结果
 */
@Route(path = "/onecard/exam_pay_success")
public class ExamPaySuccessActivity extends BaseSchoolActivity {
    /**
     * Set from the "scoreImport" extra by ExamPaySuccessActivity$$ARouter$$Autowired.inject; false
     * unless that extra is present and true.
     */
    @Autowired(name = "scoreImport")
    public boolean scoreImport;

    private TextView checkScoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exam_pay_success;
    }

    @Override
    protected void initViews() {
        setupViews();
        setTitleText("\u652f\u4ed8");
    }

    private void setupViews() {
        checkScoreView = (TextView) contentView.findViewById(R.id.check_score);
        checkScoreView.setText(scoreImport ? "\u67e5\u770b\u6210\u7ee9" : "\u8fd4\u56de");
        checkScoreView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Routed through onBackPressed rather than finish so that the event is posted on
                // this path too.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new ExamPaySuccessEvent());
        super.onBackPressed();
    }
}
