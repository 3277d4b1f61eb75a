/*
 * Displays one guide page image, with an optional enter button laid over it. The view must come
 * from the guide item layout, because onFinishInflate finds the image and button there and
 * setImageAndAction uses them. Each call replaces the image and decides again whether the button
 * is shown.
 */
package com.almetra.business.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class GuideItemView extends RelativeLayout{
	private ImageView imageView;
	private TextView enterView;

	public GuideItemView(Context context) {
		super(context);
	}

	public GuideItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public static GuideItemView inflate(ViewGroup parent){
		// The root of layout_guide_item must be this class.
		return ViewUtils.inflate(parent, R.layout.layout_guide_item);
	}

	public static GuideItemView inflate(Context context){
		return ViewUtils.inflate(context, R.layout.layout_guide_item);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = findViewById(R.id.guide_image);
		enterView = findViewById(R.id.enter);
	}


	/**
	 * 设置图片和点击事件
	 * @param res  界面背景
	 * @param listener 点击事件
	 */
	public void setImageAndAction(int res,OnClickListener listener){
		imageView.setImageResource(res);
		// A non-null listener shows the button and attaches the listener. Null hides the button
		// but does not detach an earlier listener.
		if(listener!=null){
			enterView.setVisibility(VISIBLE);
			enterView.setOnClickListener(listener);
		}else{
			enterView.setVisibility(GONE);
		}
	}
}
