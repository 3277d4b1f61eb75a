/*
 * A row that shows one subject's name, score and icon inside an exam detail. The two static
 * inflate helpers return this view from its layout. onFinishInflate then caches the child views,
 * so bindData works only on an inflated instance. The icon is chosen by looking up the subject
 * name, exactly as given, in a static table shared by every row.
 */
package com.almetra.business.score.view;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class ExamDetailSubjectItemView extends LinearLayout {
    private TextView nameView;
    private TextView scoreView;
    private ImageView iconView;

    /**
     * Filled once when the class loads. Keys are subject names in Chinese text and values are
     * drawable resource ids.
     */
    private static ArrayMap<String, Integer> subjectIcons = new ArrayMap<>();

    static {
        subjectIcons.put("数学", R.drawable.icon_score_math);
        subjectIcons.put("化学", R.drawable.icon_score_chemical);
        subjectIcons.put("物理", R.drawable.icon_score_physical);
        subjectIcons.put("语文", R.drawable.icon_score_chinese);
        subjectIcons.put("体育", R.drawable.icon_score_sports);
        subjectIcons.put("英语", R.drawable.icon_score_english);
        subjectIcons.put("音乐", R.drawable.icon_score_music);
        subjectIcons.put("其他", R.drawable.icon_score_other);
    }

    public ExamDetailSubjectItemView(Context context) {
        super(context);
    }

    public ExamDetailSubjectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamDetailSubjectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ExamDetailSubjectItemView inflate(ViewGroup viewGroup) {
        return ViewUtils.inflate(viewGroup, R.layout.layout_exam_detail_subject_item);
    }

    public static ExamDetailSubjectItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_exam_detail_subject_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation finishes, so the fields stay null until this
        // runs.
        iconView = findViewById(R.id.subject_icon);
        nameView = findViewById(R.id.subject_name);
        scoreView = findViewById(R.id.subject_score);
    }

    public void bindData(String subject, String score) {
        nameView.setText(subject);
        scoreView.setText(score);

        // The lookup needs an exact string match. A name missing from the table, even one
        // differing only by spaces, gets the fallback icon, which is the same drawable stored
        // under the 其他 key.
        Integer resId = subjectIcons.get(subject);
        if (resId != null) {
            iconView.setImageResource(resId);
        } else {
            iconView.setImageResource(R.drawable.icon_score_other);
        }
    }
}
