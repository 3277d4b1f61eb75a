/*
 * Dynamic-proxy handler for a window's Window.Callback. When a dispatchTouchEvent carries
 * ACTION_DOWN, it posts the event's raw screen coordinates to the hook's HeatmapTracker. It then
 * forwards every call, touch or not, to the original callback.
 */
package com.eldenix.codeless.Screenshot;

import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class WindowTouchHandler implements InvocationHandler {
    final WindowCallbackHook hook;

    WindowTouchHandler(WindowCallbackHook hook) {
        this.hook = hook;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if ("dispatchTouchEvent".equals(method.getName())) {
                MotionEvent ev = (MotionEvent) args[0];
                // ACTION_DOWN is only the first finger going down, so one point is recorded per
                // gesture.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("proxyWindowCallback", "MotionEvent.ACTION_DOWN");
                    float x = ev.getX();
                    float y = ev.getY();
                    float rawX = ev.getRawX();
                    float rawY = ev.getRawY();
                    // Raw coordinates are relative to the screen, which recordTouch needs when it
                    // subtracts the view's on-screen position; the fractional part is dropped by
                    // the int cast.
                    this.hook.tracker.postTouch(this.hook.view, this.hook.view, (int) rawX, (int) rawY);
                    Log.i("MotionEvent", "getX/Y= x:" + x + "y:" + y);
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    Log.i("proxyWindowCallback", "MotionEvent.ACTION_UP");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recording errors are swallowed so the original still gets the event. Errors thrown by
        // the original are unwrapped from InvocationTargetException and rethrown as they were.
        try {
            return method.invoke(hook.callback, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
