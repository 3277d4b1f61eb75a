/*
 * A list row for one exam. bind fills the title, the labelled start date and the description. It
 * shows the check label only when the data reports that a detail view is available, and it stores
 * the data as the view's tag. The click listener installed in onFinishInflate reads that tag back
 * at click time and opens the exam detail screen by the exam's id.
 */
package com.almetra.business.score.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.score.model.ExamListResponse;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class ExamListItemView extends RelativeLayout {
    private TextView examName;
    private TextView examTime;
    private TextView examTip;
    private TextView examCheck;

    public ExamListItemView(Context context) {
        super(context);
    }

    public ExamListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ExamListItemView inflate(ViewGroup viewGroup) {
        return ViewUtils.inflate(viewGroup, R.layout.layout_exam_list_item);
    }

    public static ExamListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_exam_list_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        examName = findViewById(R.id.exam_name);
        examTime = findViewById(R.id.exam_time);
        examTip = findViewById(R.id.exam_tip);
        examCheck = findViewById(R.id.exam_check);
        // The listener is attached once per view rather than per bind, so it reads the current
        // data from the tag instead of capturing it.
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ExamListResponse.Data data = (ExamListResponse.Data) ExamListItemView.this.getTag();
                // The null check covers clicks before any bind. Rows whose data does not need a
                // detail view ignore clicks even though the row itself is clickable.
                if (data != null && data.needShowDetail()) {
                    RouterManager.openExamDetail(data.id);
                }
            }
        });
    }

    public void bind(ExamListResponse.Data data) {
        examName.setText(data.title);
        // startTime is appended as it is, with no date formatting.
        String timeText = "考试开始日期：" + data.startTime;
        examTime.setText(timeText);
        examTip.setText(data.examDesc);

        // Visibility is set both ways so that rebinding the same view never leaves a stale label
        // shown.
        if (data.needShowDetail()) {
            examCheck.setVisibility(VISIBLE);
            examCheck.setText(data.getSubmitStr());
        } else {
            examCheck.setVisibility(GONE);
        }

        // The click handler relies on this tag, so without it clicks do nothing.
        setTag(data);
    }
}
