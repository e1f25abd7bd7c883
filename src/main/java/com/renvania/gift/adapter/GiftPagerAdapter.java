/*
 * Supplies one fragment per gift tab. getItem reads the tab's type from the gift type list
 * GiftManager returned at construction and maps it to a fragment class. The page count comes from
 * the constructor and not from that list, so count must not exceed the list's size or getItem
 * fails on the index.
 */
package com.renvania.gift.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvania.base.bean.WebGameJoinBean;
import com.renvania.gift.GiftManager;
import com.renvania.gift.fragment.BaseGiftFragment;
import com.renvania.gift.fragment.GiftTypeFragment;
import com.renvania.gift.fragment.GuardGiftFragment;
import com.renvania.gift.fragment.NobleGiftFragment;
import com.renvania.gift.fragment.PackGiftFragment;
import com.renvania.gift.fragment.SpecialGiftFragment;

import java.util.List;

/**
 * 礼物分类
 */
public class GiftPagerAdapter extends FragmentPagerAdapter {
    private int count;
    private FragmentManager fragmentManager;
    private List<WebGameJoinBean.GiftTypeBean> giftTypes;

    public GiftPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        fragmentManager = fm;
        this.count = count;
        giftTypes = GiftManager.getInstance().getGiftTypes();
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment is already attached for a position, so
     * each fragment made here is reused for its page.
     */
    @Override
    public Fragment getItem(int position) {
        // Types 0 and 12 share GiftTypeFragment with their own type. Types 4, 7, 10, 1 and 3 each get
        // a dedicated fragment, and any other type falls back to GiftTypeFragment with type 0.
        if (giftTypes.get(position).getType() == 0 || giftTypes.get(position).getType() == 12) {
            return GiftTypeFragment.newInstance(giftTypes.get(position).getType());
        } else if (giftTypes.get(position).getType() == 4) {
            // Type 4 gets a GiftTypeFragment with type 4, the same result the first branch gives
            // types 0 and 12.
            return GiftTypeFragment.newInstance(4);
        } else if (giftTypes.get(position).getType() == 7) {
            return NobleGiftFragment.newInstance();
        } else if (giftTypes.get(position).getType() == 10) {
            return SpecialGiftFragment.newInstance();
        } else if (giftTypes.get(position).getType() == 1) {
            return PackGiftFragment.newInstance();
        } else if (giftTypes.get(position).getType() == 3) {
            return GuardGiftFragment.newInstance();
        } else {
            // For example, a type 9 tab opens the type 0 gift list.
            return GiftTypeFragment.newInstance(0);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are empty, so any tab strip must supply its own labels.
        return "";
    }
}
