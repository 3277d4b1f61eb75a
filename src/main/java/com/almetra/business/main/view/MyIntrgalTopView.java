package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class MyIntrgalTopView extends LinearLayout {



    public MyIntrgalTopView(Context context) {
        super(context);
    }

    public MyIntrgalTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static MyIntrgalTopView inflate(Context context){
        return ViewUtils.inflate(context, R.layout.layout_my_integral_header);
    }

    public static MyIntrgalTopView inflate(ViewGroup parent){
        return ViewUtils.inflate(parent, R.layout.layout_my_integral_header);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

}
