/*
 * Lists the user's saved delivery addresses and adds a title-bar text button for creating a new
 * one, capped at five. The list is reloaded through the presenter on every onResume, so changes
 * made in the edit screen appear on return, and each successful load resets addressCount and swaps
 * between the list and the empty view. The activity listens on the default EventBus from initViews
 * until onDestroy, and any EventAddressSelected it receives closes it. isAddressSelect is only
 * passed on to the list adapter.
 */
package com.almetra.business.integralmall.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.integralmall.adapter.MyAddressListAdapter;
import com.almetra.business.integralmall.event.EventAddressSelected;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.presenter.AddressListPresenter;
import com.almetra.business.integralmall.view.AddressListView;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.FixedRecycleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/integralmall/MyAddressListAc")
public class MyAddressListAc extends BaseSchoolActivity implements AddressListView {
    @Autowired(name = "isAddressSelect")
    public boolean  isAddressSelect;
    private   FixedRecycleView  recyclerView;

    private AddressListPresenter presenter;

    private LinearLayout  emptyView;
    //地址的数量
    private  int     addressCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitleText("我的收货地址");
        // Registration here is paired with the unregister in onDestroy, so the subscriber is
        // removed when the screen goes away.
        EventBus.getDefault().register(this);
        TextView   rightText  =  new TextView(this);
        rightText.setTextColor(getResources().getColor(R.color.text_333333));
        rightText.setTextSize(16);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        rightText.setText("新增地址");
        rightText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // 添加
                if (addressCount < 5){
                    RouterManager.openAddressEdit("1","");
                }else {
                    ToastUtil.showToast("收货地址最多支持5个");
                }
            }
        });
        setRightView(rightText);
        recyclerView    =  (FixedRecycleView) findViewById(R.id.list_recycler_view);
        emptyView      =  (LinearLayout) findViewById(R.id.empty_view_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter  =  new AddressListPresenter(this);
    }
    @Subscribe
    public void addressSelectedEvent(EventAddressSelected eventAddressSelected){
         // Any non-null event closes the screen; its contents are not read.
         if (eventAddressSelected != null){
             finish();
         }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, which refreshes both the list and
        // addressCount after returning from the editor.
        presenter.loadAddressList();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_my_address_list;
    }

    @Override
    public void getAddressList(boolean isSuccess, List<AddressListBean> addressLists, String message) {
        if (isSuccess){
            // 加载成功
            if (CollectionUtils.isEmpty(addressLists)){
                addressCount = 0;
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                addressCount = addressLists.size();
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on every successful load rather than updating the old
                // one.
                MyAddressListAdapter  myAddressListAdapter  =  new MyAddressListAdapter(this,addressLists,isAddressSelect);
                recyclerView.setAdapter(myAddressListAdapter);
            }
        }else {
            // On failure the previous count and views stay as they were.
            ToastUtil.showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
