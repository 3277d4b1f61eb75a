/*
 * A header for a class's circle page showing the class logo, the name and year, the teacher,
 * student and parent counts, and the signed-in user's relation to the class. The relation line is
 * filled once from AccountManager when the layout inflates. The class fields are filled later by
 * bindData, which can be called again to refresh them.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

public class ClassCircleMessageTopView extends LinearLayout {
    private ImageView classIcon;
    private TextView classInfoText, relationText;
    private TextView teacherAccountText, studentAccountText, parentAccountText;

    public ClassCircleMessageTopView(Context context) {
        super(context);
    }

    public ClassCircleMessageTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCircleMessageTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both casts require the root of layout_class_circle_header to be this class.
     */
    public static ClassCircleMessageTopView inflate(Context context) {
        return (ClassCircleMessageTopView)ViewUtils.inflate(context, R.layout.layout_class_circle_header);
    }

    public static ClassCircleMessageTopView inflate(ViewGroup viewGroup) {
        return (ClassCircleMessageTopView)ViewUtils.inflate(viewGroup, R.layout.layout_class_circle_header);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        classIcon = findViewById(R.id.class_icon);
        classInfoText = findViewById(R.id.class_info);
        relationText = findViewById(R.id.relation);
        teacherAccountText = findViewById(R.id.teacher_account);
        studentAccountText = findViewById(R.id.student_account);
        parentAccountText = findViewById(R.id.parent_account);

        // Teachers see their positional title. Other users see the student's name followed
        // directly by the relationship, with no separator. With no user info, the relation text
        // keeps what the layout gives it.
        UserInfoResponse.Data userInfo = AccountManager.getUserInfo();
        if (userInfo != null) {
            if(AccountManager.isTeacher()) {
                relationText.setText(userInfo.positionalTitles);
            } else {
                relationText.setText(userInfo.studentName + userInfo.relationship);
            }

        }
    }

    /**
     * Null data is ignored and the previous values stay. The logo shows a placeholder until its
     * image loads, and the class name and year are joined by a single space.
     */
    public void bindData(ClassListResponse.Data data) {
        if(data != null) {
            GlideApp.with(this).load(data.classLogoUrl).placeholder(R.drawable.icon_classcircle_avatar).into(classIcon);
            classInfoText.setText(data.className + " " + data.classYear);
            teacherAccountText.setText(data.teacherCount);
            studentAccountText.setText(data.studentCount);
            parentAccountText.setText(data.parentCount);
        }
    }
}
