/*
 * Lists class names passed in the arguments under RegisterFragment's key, using the same layout
 * and adapter as RegisterFragment; it loads nothing itself.
 */
package com.almetra.business.classcircle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.basic.framework.base.BaseFragment;
import com.almetra.R;
import com.almetra.business.classcircle.adapter.RegisterClassAdapter;

import java.util.List;

public class NoRegisterFragment extends BaseFragment {

    private ListView listView;
    private RegisterClassAdapter adapter;
    private List<String> names;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        listView = (ListView) rootView.findViewById(R.id.listView_registerClass);
        Bundle arguments = getArguments();
        if (arguments != null) {
            names = arguments.getStringArrayList(RegisterFragment.ARG_NAME_LIST);
        }
        // With no arguments or an empty list, no adapter is built, and setAdapter(null) leaves the
        // list with no rows.
        if (names != null && names.size() > 0) {
            adapter = new RegisterClassAdapter(names);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Empty, because all content comes from the arguments in initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_class;
    }
}
