/*
 * Pairs a fragment class with its argument bundle for one tab; the fragment instance field starts
 * null.
 */
package com.almetra.base.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabInfo {

    public Class<?> fragmentClass;
    public Bundle arguments;
    public Fragment fragment;

    public TabInfo(Class<? extends Fragment> fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.arguments = args;
    }
}
