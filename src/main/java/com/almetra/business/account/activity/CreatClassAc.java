/*
 * Screen routed at /account/CreatClassAc for creating a class. initViews sets the title and finds
 * the class-name input and the student type and part layouts in ac_creatclass, the layout that
 * getContentLayoutId gives to the base activity.
 */
package com.almetra.business.account.activity;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;

/**
 *  创建班级
 */
@Route(path = "/account/CreatClassAc")
public class CreatClassAc extends BaseSchoolActivity {

    private EditText classNameEdit;
    private LinearLayout studentTypeLayout,studentPartLayout;
    @Override
    protected void initViews() {
        setTitleText("创建班级");
        classNameEdit=findViewById(R.id.edittext_className);
        studentTypeLayout=findViewById(R.id.layout_studentType);
        studentPartLayout=findViewById(R.id.layout_studentPart);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_creatclass;
    }
}
