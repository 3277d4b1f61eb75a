/*
 * Gates ARouter navigation on login state: a path reached while logged out is sent to the default
 * login identity screen and the original navigation is interrupted, while login routes and
 * logged-in users continue unchanged.
 */
package com.almetra.business.account.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;

@Interceptor(priority = 6)
public class LoginInterceptor implements IInterceptor {

    Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String route = postcard.getPath();

        // Both checks must fail before a redirect happens, so login screens themselves stay
        // reachable while logged out.
        if (!AccountManager.isLoggedIn() && !AccountManager.isLoginRoute(route)){
            RouterManager.openLoginIdentityChoseDefault();
            callback.onInterrupt(null);
        }else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
