/*
 * Shows the supported-bank list by route; the code here only sets its layout and title.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;

@Route(path = "/onecard/support_bank")
public class SupportBankActivity extends BaseSchoolActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_support_bank_list;
    }

    @Override
    protected void initViews() {
        setTitleText("银行列表");
    }
}
