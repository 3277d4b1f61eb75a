/*
 * A row of a per-subject score analysis showing the subject, score, maximum score, average score
 * and rank. Instances come from the static inflate helpers. onFinishInflate caches five text
 * views, and bind then fills them directly from the fields of an ExamAnalyzeResponse.Subject.
 */
package com.almetra.business.score.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.score.model.ExamAnalyzeResponse;
import com.almetra.utils.ViewUtils;

public class ScoreAnalyzeItemView extends LinearLayout {
    private TextView subjectView;
    private TextView scoreView;
    private TextView maxScoreView;
    private TextView averageScoreView;
    private TextView rankView;

    public ScoreAnalyzeItemView(Context context) {
        super(context);
    }

    public ScoreAnalyzeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreAnalyzeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ScoreAnalyzeItemView inflate(ViewGroup viewGroup) {
        return ViewUtils.inflate(viewGroup, R.layout.layout_score_rank_item);
    }

    public static ScoreAnalyzeItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_score_rank_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        subjectView = findViewById(R.id.subject);
        scoreView = findViewById(R.id.score);
        maxScoreView = findViewById(R.id.max_score);
        averageScoreView = findViewById(R.id.average_score);
        rankView = findViewById(R.id.rank);
    }

    /**
     * Each field goes straight to setText with no formatting. bind must come after inflation,
     * because the text views are only looked up in onFinishInflate.
     */
    public void bind(ExamAnalyzeResponse.Subject subject) {
        subjectView.setText(subject.subject);
        scoreView.setText(subject.score);
        maxScoreView.setText(subject.maxScore);
        averageScoreView.setText(subject.avgScore);
        rankView.setText(subject.rank);
    }
}
