/*
 * List row showing one class name. bind stores the class record as the view's tag, and the click
 * handler reads it back to open a student list for teacher accounts or a teacher list for any
 * other account, both keyed by the record's id.
 */
package com.almetra.business.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.im.model.ChatClassListResponse;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class ChatClassItemView extends RelativeLayout {
    private TextView classNameView;

    public ChatClassItemView(Context context) {
        super(context);
    }

    public ChatClassItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatClassItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatClassItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_chat_class_item);
    }

    public static ChatClassItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_chat_class_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        classNameView = (TextView) findViewById(R.id.class_name);

        // SaveClickListener routes taps to onDebouncedClick; the handler is set once here and
        // reads whatever record the latest bind stored.
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tag is read without a null check, so bind must run before the row can be
                // clicked.
                ChatClassListResponse.Data data = (ChatClassListResponse.Data) getTag();
                // Only teacher accounts go to the student list; every other account, parents
                // included, goes to the teacher list.
                if (AccountManager.isTeacher()) {
                    RouterManager.openStudentList(data.id);
                } else {
                    RouterManager.openTeacherList(data.id);
                }

            }
        });
    }

    public void bind(ChatClassListResponse.Data data) {
        classNameView.setText(data.className);
        // The tag is what carries the record to the click handler; rebinding a recycled row
        // replaces it, so a click always acts on the last bound class.
        setTag(data);
    }
}
