/*
 * Placeholder screen routed at /main/expect. It only sets a fixed "stay tuned" title and shows the
 * fragment_expect layout, with no data or presenter.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;

@Route(path = "/main/expect")
public class ExpectActivity extends BaseSchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitleText("敬请期待");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_expect;
    }
}
