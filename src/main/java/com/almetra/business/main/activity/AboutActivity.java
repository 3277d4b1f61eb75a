/*
 * About screen routed at /main/about_us. It sets the title, shows the app version name on a
 * transparent background and supplies activity_about as its content layout.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.util.AppUtils;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;

@Route(path = "/main/about_us")
public class AboutActivity extends BaseSchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitleText("关于我们");
        TextView versionView = (TextView) findViewById(R.id.app_version);
        // The label is a fixed prefix, then a V, then the name from AppUtils.getVersionName for
        // this package.
        versionView.setText("版本号：V" + AppUtils.getVersionName(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }
}
