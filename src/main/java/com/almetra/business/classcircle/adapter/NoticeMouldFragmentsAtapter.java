/*
 * Pages a fixed list of NoticeMouldFragments in a FragmentPagerAdapter, with each page's tab title
 * read from titles at the same index.
 */
package com.almetra.business.classcircle.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.almetra.business.classcircle.fragment.NoticeMouldFragments;

import java.util.ArrayList;

public class NoticeMouldFragmentsAtapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<NoticeMouldFragments> fragments;
    public NoticeMouldFragmentsAtapter(FragmentManager fm,ArrayList<String> titles,ArrayList<NoticeMouldFragments> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows fragments alone, so titles needs at least as many entries or
        // getPageTitle throws for the later positions.
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
