/*
 * Proxy handler that forwards each call to the wrapped expandable-list adapter and tags the View
 * returned by getGroupView or getChildView with the group and child positions taken from the first
 * two arguments.
 */
package com.eldenix.codeless.viewcrawler;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 *   Expandable适配器 监听器动态代理
 *
 */
final class ExpandableAdapterInvocationHandler implements InvocationHandler {
    final Object target;

    ExpandableAdapterInvocationHandler(final Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        Object result = method.invoke(target, args);

        boolean isInstanceView = result instanceof View;

        if (isInstanceView) {
            if (method.getName().equals("getGroupView")) {
                SpecterViewTrackHelp.tagView((View) result, "specterGroupPosition_" + args[0]);
            } else if (method.getName().equals("getChildView")) {
                // Group 2, child 5 gives the tag specterGroupPosition_2:childPosition:5; the
                // group-only tag is the same text without the child part.
                SpecterViewTrackHelp.tagView((View) result, "specterGroupPosition_" + args[0] + ":childPosition:" + args[1]);
            }
        }
        return result;
    }
}
