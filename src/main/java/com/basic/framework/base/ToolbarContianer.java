/*
 * Contract for the shared custom toolbar, implemented by BaseActivity and BaseFragmentActivity.
 * Setters change the back icon, the title text and colour, and the background; getters expose the
 * title, back icon and right-container views.
 */
package com.basic.framework.base;

import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public interface ToolbarContianer {
    void setBackIcon(int backIconId);
    void setTitleResWithColor(int titleText, @ColorRes int colorResId);
    void setTitleWithColor(String titleText, @ColorRes int colorResId);
    void setTitleText(String titleText);
    void setTitleColor(@ColorRes int colorResId);
    void setToolbarBackground(@ColorRes int colorResId);
    TextView getTitleView();
    ImageView getBackIcon();
    FrameLayout getRightContainer();
    void setRightView(View rightView);

}
