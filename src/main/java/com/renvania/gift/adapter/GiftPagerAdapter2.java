/*
 * Shows a caller-supplied list of prebuilt RecyclerView pages in a ViewPager. Each page view is
 * itself the key object: instantiateItem attaches and returns it, isViewFromObject matches by
 * identity, and destroyItem detaches it, so pages keep their adapters and scroll state between
 * visits.
 */
package com.renvania.gift.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GiftPagerAdapter2 extends PagerAdapter {
    private List<RecyclerView> pages;

    public GiftPagerAdapter2(List<RecyclerView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // A null page list shows no pages.
        return pages == null?0:pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
