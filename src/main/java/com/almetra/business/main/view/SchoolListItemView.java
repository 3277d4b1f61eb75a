/*
 * A list row that shows one school's name and, when tapped, posts that school on the default
 * EventBus as a SchoolSelectEvent. Rows are built from the item_school_list layout through the two
 * static inflate helpers. onFinishInflate looks up the name view, so it has to run before bind,
 * which writes into that view.
 */
package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.main.event.SchoolSelectEvent;
import com.almetra.business.main.model.SchoolQuestionListBean;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class SchoolListItemView extends LinearLayout {

    private TextView schoolNameView;

    public SchoolListItemView(Context context) {
        super(context);
    }

    public SchoolListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static SchoolListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_school_list);
    }

    public static SchoolListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_school_list);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        schoolNameView = findViewById(R.id.tv_schoolName);
    }

    /**
     * Each call replaces the row's click listener, so a reused row posts only the school it was
     * bound to last; the tap goes through SaveClickListener's onDebouncedClick.
     */
    public void bind(SchoolQuestionListBean schoolBean) {
        schoolNameView.setText(schoolBean.schoolName);
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBus.getDefault().post(new SchoolSelectEvent(schoolBean));
            }
        });
    }
}
