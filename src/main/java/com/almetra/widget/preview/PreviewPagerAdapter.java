/*
 * Supplies a ViewPager with one PreviewItemFragment per stored Uri, made on demand from the
 * position. It tells the listener the shown page on each setPrimaryItem.
 */
package com.almetra.widget.preview;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One PreviewItemFragment per image Uri.
 */
public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private final List<Uri> items = new ArrayList<>();
    private final OnPrimaryItemSetListener listener;

    /**
     * listener, when not null, is told which page becomes the shown one.
     */
    public PreviewPagerAdapter(FragmentManager manager, OnPrimaryItemSetListener listener) {
        super(manager);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when no fragment exists yet for this position; one already held by the
        // FragmentManager is reused.
        return PreviewItemFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this on every populate pass, so the listener may receive the same
        // position repeatedly.
        super.setPrimaryItem(container, position, object);
        if (listener != null) {
            listener.onPrimaryItemSet(position);
        }
    }

    public Uri getItemUri(int position) {
        return items.get(position);
    }

    public void addItems(List<Uri> uris) {
        // Appends without notifying, so it belongs before the adapter is handed to the pager, as
        // in CheckImageActivity.
        items.addAll(uris);
    }

    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }
}
