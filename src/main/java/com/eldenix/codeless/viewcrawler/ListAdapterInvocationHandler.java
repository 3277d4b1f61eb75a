/*
 * Proxy handler that forwards each call to the wrapped list adapter and, when getView returns a
 * View, tags it with the position from its first argument, for example specterPosition_3; the
 * result is returned unchanged.
 */
package com.eldenix.codeless.viewcrawler;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 *  listView 动态代理
 */
final class ListAdapterInvocationHandler implements InvocationHandler {
    final Object target;

    ListAdapterInvocationHandler(final Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        Object ret = method.invoke(target, args);
        if (method.getName().equals("getView")) {
            if (ret instanceof View) {
                SpecterViewTrackHelp.tagView((View)ret, "specterPosition_" + args[0]);
            }
        }
        return ret;
    }
}
