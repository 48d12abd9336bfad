/*
 * Serves a list of fragments built by the caller as pager pages: page i is the list's element i,
 * and the page count is the list size, read again on every call.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the detail page's recommendations, one fragment per page.
 */
public class ViewPagerAdapterRecommend extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * The list is kept as given rather than copied, so any later change to it needs the adapter to
     * be notified.
     */
    public ViewPagerAdapterRecommend(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
