/*
 * Turns each preview entry into a full-size image fragment for a ViewPager. It keeps the list it
 * was given, whose size sets the page count.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvania.base.bean.PreviewBean;
import com.renvania.voice.ui.mine.user_homepage.preview.BigImageFragment;

import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {


    private List<PreviewBean> previews;

    public PreviewPagerAdapter(FragmentManager fm,List<PreviewBean> previews) {
        super(fm);
        this.previews = previews;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on request. The fragment manager reuses a fragment it already
        // holds for a position instead of calling this again.
        return BigImageFragment.newPreviewInstance(previews.get(position));
    }

    @Override
    public int getCount() {
        return previews.size();
    }
}
