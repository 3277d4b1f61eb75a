/*
 * Screen routed at /account/CreatClassSuccessAc, shown with the 创建班级 title. initViews finds the
 * class name and class number texts and the two invite buttons in ac_creat_class_success, the
 * layout that getContentLayoutId gives to the base activity.
 */
package com.almetra.business.account.activity;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;

@Route(path = "/account/CreatClassSuccessAc")
public class CreatClassSuccessAc extends BaseSchoolActivity {

    private TextView classNameText,classNoText,inviteParentButton,inviteTeacherButton;
    @Override
    protected void initViews() {
        setTitleText("创建班级");
        classNameText=findViewById(R.id.tv_className);
        classNoText=findViewById(R.id.tv_classNo);
        inviteParentButton=findViewById(R.id.btn_inviteParent);
        inviteTeacherButton=findViewById(R.id.btn_inviteTeacher);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_creat_class_success;
    }
}
