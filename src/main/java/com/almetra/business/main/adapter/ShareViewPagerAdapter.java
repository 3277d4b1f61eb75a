/*
 * Pages through share images in a ViewPager: addBitmaps wraps each Bitmap in an inflated item
 * layout, stores the views in order and notifies the pager. instantiateItem attaches the stored
 * view for a position and returns that same view as the page key, destroyItem detaches it, and
 * isViewFromObject matches pages by identity, so the stored list both owns the pages and supplies
 * their keys.
 */
package com.almetra.business.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareViewPagerAdapter extends PagerAdapter {
    /**
     * Grows only through addBitmaps; views are never removed, so each call appends pages after the
     * existing ones.
     */
    private List<View> itemViews = new ArrayList<>();
    private Activity activity;

    public ShareViewPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(itemViews) ? 0 : itemViews.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(itemViews.get(position));
        return itemViews.get(position);
    }

    public void addBitmaps(List<Bitmap> bitmaps) {
        for (int i = 0; i < bitmaps.size(); i++) {
            View view = ViewUtils.inflate(activity, R.layout.item_share_inivte_user);
            ImageView image_share_inivte_user = (ImageView) view.findViewById(R.id.image_share_inivte_user);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = layoutParams.width - (ScreenUtil.dip2px(activity, 60.0F) + 40);
            layoutParams.height = (int) (layoutParams.height * 0.63);
            view.setLayoutParams(layoutParams);
            image_share_inivte_user.setImageBitmap(bitmaps.get(i));
            itemViews.add(view);
        }
        // Needed after changing the backing list so the pager asks getCount again and shows the
        // new pages.
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
