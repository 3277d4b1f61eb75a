/*
 * Screen routed at /account/JoinClassAc with the 加入班级 title. initViews finds the back image, the
 * class-number input and the next text in ac_joinclass, the layout that getContentLayoutId hands
 * to the base activity.
 */
package com.almetra.business.account.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;

/**
 *  加入班级
 */
@Route(path = "/account/JoinClassAc")
public class JoinClassAc extends BaseSchoolActivity {

    private ImageView backView;
    private EditText classNoEdit;
    private TextView nextText;
    @Override
    protected void initViews() {
        setTitleText("加入班级");
        backView=findViewById(R.id.back);
        classNoEdit=findViewById(R.id.edittext_classNo);
        nextText=findViewById(R.id.textview_next);


    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_joinclass;
    }
}
