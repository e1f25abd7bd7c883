/*
 * Serves one Fragment per ViewPager page straight from the list given to the constructor, so the
 * page count and order are exactly the list's size and order.
 */
package com.example.indicatorlib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 标签页的页面：一页一个 Fragment
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // Only the current page's Fragment is resumed, and the pages beside it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
