/*
 * Registers the app's single route interceptor, LoginInterceptor, in the map passed to loadInto.
 * Its key 6 is the priority the router uses to order it among interceptors.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.almetra.business.account.interceptor.LoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptor) {
    interceptor.put(6, LoginInterceptor.class);
  }
}
