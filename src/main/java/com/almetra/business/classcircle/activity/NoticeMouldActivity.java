/*
 * Shows notice template categories as tabs, each backed by a NoticeMouldFragments page that gets
 * its category's typeId. initViews finds the tab bar and pager and starts the category request.
 * The success callback builds titles, fragments and tabs in the same order, one for each category,
 * then links the pager and tabs. The activity closes itself on any NoticeMouldEvent.
 * NoticeMouldDetailAc posts that event when a template is used, so this picker closes along with
 * the detail page.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.http.ApiCreator;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.adapter.NoticeMouldFragmentsAtapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.NoticeMouldEvent;
import com.almetra.business.classcircle.fragment.NoticeMouldFragments;
import com.almetra.business.classcircle.model.NoticeMouldTypeBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通知模板
 */
@Route(path = "/classcircle/NoticeMouldActivity")
public class NoticeMouldActivity extends BaseSchoolActivity{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the category titles and fragments built in the load callback.
     */
    private NoticeMouldFragmentsAtapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so noticeMouldEvent can close this page; unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void noticeMouldEvent(NoticeMouldEvent noticeMouldEvent){
        // Any non-null event closes the page; its contents are not read here.
        if (noticeMouldEvent != null){
            finish();
        }
    }

    @Override
    protected void initViews() {
        setTitle("通知模板");
        tabLayout = (TabLayout) findViewById(R.id.tablayoutNM);
        viewPager = (ViewPager) findViewById(R.id.viewpagerNM);

        // The request starts before the tab listener is attached; the tabs are only filled later,
        // in the callback.
        loadNoticeMoulds();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadNoticeMoulds() {
        progressDialog.show();
        // No parameters are needed, but the body still goes through buildSignedBody.
        TreeMap<String,String> params = new TreeMap<>();
        ApiCreator.getInstance().createApi(ClassCircleService.class).getNoticeMouldTypeList(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<List<NoticeMouldTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<NoticeMouldTypeBean>> response) {
                        progressDialog.dismiss();
                        // A null response or null data leaves the tabs and pager empty; the dialog
                        // is already dismissed either way.
                        if (response !=null && response.getData()!=null){
                            List<NoticeMouldTypeBean> data = response.getData();
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<NoticeMouldFragments> fragmentList = new ArrayList<>();

                            // Titles, fragments and tabs are appended in the same order, so page
                            // i, tab i and category i match.
                            for (NoticeMouldTypeBean bean : data){
                                titles.add(bean.typeName);

                                NoticeMouldFragments noticeMouldFragments = new NoticeMouldFragments();
                                Bundle bundle = new Bundle();
                                // Each page receives its category id under the "typeId" argument
                                // key.
                                bundle.putString("typeId",bean.typeId);
                                noticeMouldFragments.setArguments(bundle);
                                fragmentList.add(noticeMouldFragments);

                                tabLayout.addTab(tabLayout.newTab().setText(bean.typeName));
                            }
                            pagerAdapter=new NoticeMouldFragmentsAtapter(getSupportFragmentManager(),titles,fragmentList);
                            viewPager.setAdapter(pagerAdapter);
                            // Links the tab bar and the pager, so choosing a tab switches the page
                            // and swiping selects the tab.
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.setTabsFromPagerAdapter(pagerAdapter);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        progressDialog.dismiss();
                        // The server or network message is shown as is.
                        ToastUtil.showToast(msg);
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_notice_mould;
    }
}
