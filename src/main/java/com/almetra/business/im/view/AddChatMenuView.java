/*
 * A menu of three text options whose click handlers the caller wires in after inflating it from
 * layout_add_chat_menu. onFinishInflate looks up the option views and hides the teacher option
 * block for parent accounts, so the listener setters work only once inflation has finished and the
 * fields are set.
 */
package com.almetra.business.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.AccountManager;
import com.almetra.utils.ViewUtils;

public class AddChatMenuView extends LinearLayout {

    private TextView chatWithTeacherView;
    private TextView chatWithParentView;
    private TextView groupChatView;
    private View teacherMenuOptionView;

    public AddChatMenuView(Context context) {
        super(context);
    }

    public AddChatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddChatMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static AddChatMenuView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_add_chat_menu);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chatWithTeacherView = (TextView) findViewById(R.id.chat_with_teacher);
        chatWithParentView = (TextView) findViewById(R.id.chat_with_parent);
        groupChatView = (TextView) findViewById(R.id.group_chat);
        teacherMenuOptionView = findViewById(R.id.teacher_menu_option);

        // GONE rather than INVISIBLE, so the hidden teacher block also gives up its space in the
        // layout; for other accounts it keeps its layout visibility.
        if (AccountManager.isParent()) {
            teacherMenuOptionView.setVisibility(View.GONE);
        }
    }

    public void setWithTeacherListener(View.OnClickListener listener) {
        // A null listener is ignored rather than cleared, so any listener set earlier stays
        // attached.
        if (null != listener) chatWithTeacherView.setOnClickListener(listener);
    }

    public void setWithParentListener(View.OnClickListener listener) {
        // Same rule as the teacher option: null leaves the current listener in place.
        if (null != listener) chatWithParentView.setOnClickListener(listener);
    }

    public void setGroupChatListener(View.OnClickListener listener) {
        // Same rule again: passing null does not remove a group chat listener set before.
        if (null != listener) groupChatView.setOnClickListener(listener);
    }

}
