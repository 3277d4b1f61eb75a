/*
 * School news list screen: it supplies SchoolInfoPresenter and InformationAdapter to the shared
 * list base activity, which drives loading and display, and sets the page title once the base
 * onCreate has finished.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.main.adapter.InformationAdapter;
import com.almetra.business.main.presenter.SchoolInfoPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

/**
 * 校园资讯列表
 */
@Route(path = "/main/SchoolInfomationAc")
public class SchoolInfomationAc extends BaseViewListSchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("校园资讯");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new SchoolInfoPresenter();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new InformationAdapter(this, null);
    }

}
