/*
 * Wraps an existing PagerAdapter and forwards every call to it unchanged, adding one side effect:
 * each page object created through either instantiateItem overload is tagged with its position,
 * and each destroyed page is untagged. Both the ViewGroup and the older View overloads are
 * covered, so tagging happens whichever variant the pager calls.
 */
package com.eldenix.codeless.viewcrawler;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 适配器 追踪包装类
 */
public class TrackingPagerAdapter extends PagerAdapter   {
    /**
     * All adapter state and data live in the wrapped adapter; this class keeps none of its own.
     */
    PagerAdapter wrappedAdapter;

    public TrackingPagerAdapter(PagerAdapter wrappedAdapter) { // 对ViewPager适配器桥接 代理一下ViewPager
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        wrappedAdapter.finishUpdate(viewGroup);
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return wrappedAdapter.isViewFromObject(view, o);
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object o) {
        wrappedAdapter.setPrimaryItem(viewGroup, i, o);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Object o = wrappedAdapter.instantiateItem(viewGroup, i);
        // Tagging happens after the wrapped adapter creates the page, and the page object is
        // returned as is.
        trackViewPagerIndex(i, o);
        return o;
    }

    private void trackViewPagerIndex(int i, Object o) {
        try{
            // Only adapters whose page object is itself a View get tagged; any other object, such
            // as a fragment, fails the cast and is printed and skipped. Page 2 gets the tag
            // specterViewPagerIndex:2.
            View view = (View)o;
            SpecterViewTrackHelp.tagView(view,"specterViewPagerIndex:"+i);
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        wrappedAdapter.startUpdate(viewGroup);
    }

    @Override
    public void startUpdate(View view) {
        wrappedAdapter.startUpdate(view);
    }

    @Override
    public Object instantiateItem(View view, int i) {
        Object o =  wrappedAdapter.instantiateItem(view, i);
        trackViewPagerIndex(i, o);
        return o;
    }

    @Override
    public void destroyItem(View view, int i, Object o) {
        wrappedAdapter.destroyItem(view, i, o);
        // The untag runs after the wrapped adapter has removed the page.
        untrackView(o);
    }

    private void untrackView(Object obj) {
        try{
            View view = (View)obj;
            SpecterViewTrackHelp.untagView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void setPrimaryItem(View view, int i, Object o) {
        wrappedAdapter.setPrimaryItem(view, i, o);
    }


    @Override
    public void finishUpdate(View view) {
        wrappedAdapter.finishUpdate(view);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        wrappedAdapter.restoreState(parcelable, classLoader);
    }

    @Override
    public int getItemPosition(Object o) {
        return wrappedAdapter.getItemPosition(o);
    }

    @Override
    public void notifyDataSetChanged() {
        // Notification goes through the wrapped adapter rather than the base class, matching the
        // forwarding of register and unregister below, so observers attached through this wrapper
        // hear the wrapped adapter's changes.
        wrappedAdapter.notifyDataSetChanged();
    }
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) { wrappedAdapter.registerDataSetObserver(dataSetObserver);}


    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) { wrappedAdapter.unregisterDataSetObserver(dataSetObserver);}

    @Override
    public CharSequence getPageTitle(int i) {
        return wrappedAdapter.getPageTitle(i);
    }

    @Override
    public float getPageWidth(int i) {
        return wrappedAdapter.getPageWidth(i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        wrappedAdapter.destroyItem(viewGroup, i, o);
        untrackView(o);
    }
}
