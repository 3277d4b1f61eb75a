/*
 * Base screen that stacks a toolbar container above a content container, inflates the subclass
 * layout from getContentLayoutId() into the content container, and installs a custom toolbar view
 * as the support action bar. onCreate fixes the order: set the base layout, find the containers,
 * inflate the content, then run initToolbar(). Every title, icon and right-view method uses
 * toolbarView or titleText, so none of them works until initToolbar() has run. Subclasses change
 * the toolbar layout and the content background by overriding getToolbarLayoutId() and
 * getBackgroundColorRes().
 */
package com.basic.framework.base;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.framework.R;
import com.basic.framework.util.SoftkeyboardUtil;

/**
 * below toolbar the content container will be set as content layout,and subclass has to
 * set the content layout id by {@link #getContentLayoutId()}
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements ToolbarContianer {

    /**
     * Custom view inflated from getToolbarLayoutId() in initToolbar(); the back icon, title and
     * right container are all found inside it by id.
     */
    protected View toolbarView;
    /**
     * Title label cached from toolbarView, and null until initToolbar() runs.
     */
    private TextView titleText;

    protected View toolbarContainer;

    protected View rootContainer;

    protected View contentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        toolbarContainer = findViewById(R.id.toolbar_container);
        rootContainer = findViewById(R.id.root_container);
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        // A layout id of 0 or below skips inflation, which leaves contentView null and the
        // container empty.
        if (getContentLayoutId() > 0) {
            // With attachToRoot true, inflate returns the container itself, so contentView is the
            // content_container FrameLayout rather than the root of the inflated layout.
            contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), contentContainer, true);
            //only set content layout,not include toolbar
            contentView.setBackgroundColor(getResources().getColor(getBackgroundColorRes()));
        }

        // Runs after the content is inflated; a subclass that calls the title setters after
        // super.onCreate() finds titleText already set.
        initToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected abstract void initViews();

    protected abstract int getContentLayoutId();


    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar_content;
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Inflated without a parent; its size comes from the MATCH_PARENT ActionBar params passed
        // to setCustomView.
        toolbarView = this.getLayoutInflater().inflate(getToolbarLayoutId(), null);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Turning off the up, title and home displays leaves the custom view as the only
            // toolbar content.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(toolbarView, params);
            // Zero insets let the custom view span the full width of the toolbar instead of
            // starting after the default start inset.
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        // The back icon is wired even when no action bar is returned, and its clicks go through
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
        // GONE removes the whole container from the layout, so the content takes its space until
        // showToolbar() restores it.
        toolbarContainer.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides Activity.setTitle so that the string goes to the custom title label, because
     * initToolbar() turns off the action bar's own title.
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
        // The keyboard is hidden before super.finish(), so a screen closed either by the back icon
        // or by code also closes its keyboard.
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
        // Clearing the container first keeps at most one right view, so a second call replaces the
        // first.
        rightContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The view is only as wide as its content, takes the full toolbar height and is centered
        // in the container.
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
