/*
 * Base screen with the same toolbar-over-content layout as BaseActivity, except that the content
 * container holds a fragment instead of an inflated layout. onCreate sets the base layout, colours
 * the root container, and places the fragment from getContentFragment(), with optional arguments
 * from getFragmentArguments(), through showFragment(). It then builds the custom toolbar in
 * initToolbar(). The toolbar setters read toolbarView and titleText, so they work only once
 * onCreate has reached initToolbar().
 */
package com.basic.framework.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.framework.R;
import com.basic.framework.util.SoftkeyboardUtil;

/**
 * below toolbar the content container will be set as content fragment,and subclass has to
 * new the content fragment instance by {@link #getContentFragment()} method, and if you want
 * to add the fragment arguments please override the {@link #getFragmentArguments()} method.
 *
 */
public abstract class BaseFragmentActivity extends AppCompatActivity implements ToolbarContianer {

    /**
     * Custom toolbar view inflated in initToolbar(); the back icon, title and right container are
     * found inside it by id.
     */
    protected View toolbarView;
    protected View contentView;
    /**
     * Title label cached from toolbarView, and null until initToolbar() runs.
     */
    private TextView titleText;

    protected View toolbarContainer;

    protected View rootContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        toolbarContainer = findViewById(R.id.toolbar_container);
        rootContainer = findViewById(R.id.root_container);
        // The background goes on the root container, whereas BaseActivity colours only the content
        // container.
        rootContainer.setBackgroundColor(getResources().getColor(getBackgroundColorRes()));
        // After recreation the fragment manager restores the earlier fragment into
        // content_container, so a new one is created only when there is no saved state; otherwise
        // every recreation would swap in a fresh instance.
        if (savedInstanceState == null) {
            showFragment(getContentFragment(), getFragmentArguments());
        }
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showFragment(Fragment fragment, Bundle bundle) {
        // Once the activity is finishing no transaction is started, so no fragment is placed into
        // a closing screen.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A null bundle, which is the default from getFragmentArguments(), leaves the fragment's
        // arguments as they are. Arguments are set before the transaction commits, so the fragment
        // can read them in onCreate, as BaseFragment.readArguments does.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // replace removes any fragment already in content_container, so calling showFragment again
        // swaps the content instead of stacking it; no back stack entry is added.
        ft.replace(R.id.content_container, fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()) {
            ft.commit();
        } else {
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Called from onCreate only when there is no saved state, and the result goes straight into
     * showFragment().
     */
    protected abstract Fragment getContentFragment();

    /**
     * The default null means showFragment sets no arguments.
     */
    protected Bundle getFragmentArguments() {
        return null;
    }


    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar_content;
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Inflated without a parent; the MATCH_PARENT ActionBar params below make it fill the
        // toolbar.
        toolbarView = this.getLayoutInflater().inflate(getToolbarLayoutId(), null);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With up, title and home turned off, the custom view is the only content of the
            // action bar.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(toolbarView, params);
            // Zero insets let the custom view start at the toolbar's edge instead of after the
            // default start inset.
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        // The back icon is wired even when there is no action bar, and its clicks go to
        // onBackPressed(), which subclasses may override.
        ImageView backIcon = (ImageView) toolbarView.findViewById(R.id.toolbar_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = (TextView) toolbarView.findViewById(R.id.toolbar_left_title);
    }

    public void hideToolbar() {
        // GONE hides the toolbar container and gives its space to the fragment until showToolbar()
        // sets it back to VISIBLE.
        toolbarContainer.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides Activity.setTitle to write into the custom title label, because the action bar's
     * own title is turned off in initToolbar().
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        titleText.setText(getString(titleId));
    }


    protected int getBackgroundColorRes() {
        return R.color.white;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), so it is closed whether the screen ends
        // through the back icon or through code.
        SoftkeyboardUtil.hideSoftKeyboard(this);
        super.finish();

    }

    @Override
    public void setBackIcon(@DrawableRes int backIconId) {
        ImageView backIcon = (ImageView) toolbarView.findViewById(R.id.toolbar_back_icon);
        backIcon.setImageResource(backIconId);
    }


    @Override
    public void setTitleText(String titleText) {
        this.titleText.setText(titleText);
    }

    @Override
    public void setTitleWithColor(String titleText, @ColorRes int colorResId) {
        this.titleText.setText(titleText);
        this.titleText.setTextColor(getResources().getColor(colorResId));
    }
    @Override
    public void setTitleResWithColor(int titleText, @ColorRes int colorResId) {
        this.titleText.setText(getString(titleText));
        this.titleText.setTextColor(getResources().getColor(colorResId));
    }

    @Override
    public void setTitleColor(@ColorRes int colorResId) {
        this.titleText.setTextColor(getResources().getColor(colorResId));
    }

    @Override
    public void setToolbarBackground(@ColorRes int colorResId) {
        this.toolbarView.setBackgroundColor(getResources().getColor(colorResId));
    }

    @Override
    public void setRightView(View rightView) {
        FrameLayout rightContainer = (FrameLayout) toolbarView.findViewById(R.id.toolbar_right_container);
        // Removing the old views first keeps at most one right view in the container, so each call
        // replaces the last one.
        rightContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The view wraps its content width, fills the toolbar height and sits in the center of the
        // right container.
        params.gravity = Gravity.CENTER;
        rightContainer.addView(rightView, params);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) toolbarView.findViewById(R.id.toolbar_left_title);
    }

    @Override
    public ImageView getBackIcon(){
        return (ImageView) toolbarView.findViewById(R.id.toolbar_back_icon);
    }

    @Override
    public FrameLayout getRightContainer(){
        return (FrameLayout) toolbarView.findViewById(R.id.toolbar_right_container);
    }



}
