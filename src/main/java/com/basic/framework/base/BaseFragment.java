package com.basic.framework.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * - description: base fragment for other fragments to extend
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    /**
     * create the layout view by the {@link #getLayoutId()}
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /** return the layout id
     */
    protected abstract int getLayoutId();

    /**
     *  called from onActivityCreated() with the root view, before initData()
     */
    protected abstract  void initViews(View rootView,Bundle savedInstanceState);

    /**
     * called from onActivityCreated() after initViews()
     */
    protected  abstract void initData();

    /**
     * reads the arguments, if any, before super.onCreate(savedInstanceState)
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // readArguments is only called when arguments exist, so overrides never receive null.
            readArguments(getArguments());
        }
        super.onCreate(savedInstanceState);
    }

    protected void readArguments(@NonNull Bundle arguments) {

    }

    /**
     * fragment will call this after onViewCreated(View, Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is null if onCreateView never ran, and then neither initViews nor initData is
        // called.
        if (rootView != null) {
            initViews(rootView, savedInstanceState);
            initData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the child fragment manager so a detached fragment does not keep the old one
        try {
            // Any failure to find or set the private field is rethrown unchecked, so detaching
            // crashes rather than keeping the old child manager.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * it will be called by parent container,this will be not called if the fragment is not
     * in an container
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean handleBackPressed() {
        return false;
    }
}
