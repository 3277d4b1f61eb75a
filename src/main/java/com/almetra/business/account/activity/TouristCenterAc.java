/*
 * Landing screen routed at /account/TouristCenterAc, shown with no toolbar, whose one action is
 * choosing an identity. Tapping the select-identity text calls RouterManager.openSelectIdentity
 * with this activity, the flags true and false, and a NavCallback.
 */
package com.almetra.business.account.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.widget.SaveClickListener;

@Route(path = "/account/TouristCenterAc")
public class TouristCenterAc extends BaseSchoolActivity {


    private TextView selectIdentityView;
    @Override
    protected void initViews() {
        hideToolbar();
        // As well as the base hideToolbar call, toolbarView itself is set to GONE.
        toolbarView.setVisibility(View.GONE);
        selectIdentityView=findViewById(R.id.tv_select_identity);

       // The handler is onDebouncedClick of SaveClickListener, not a plain onClick.
       selectIdentityView.setOnClickListener(new SaveClickListener() {
           @Override
           public void onDebouncedClick(View v) {
               RouterManager.openSelectIdentity(TouristCenterAc.this, true, false, new NavCallback() {
                   // onArrival takes no action once the identity screen has been reached.
                   @Override
                   public void onArrival(Postcard postcard) {
                   }
               });
           }
       });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_tourist_center;
    }
}
