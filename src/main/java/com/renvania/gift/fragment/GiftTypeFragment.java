/*
 * Shows the gift type passed in the "type" argument, or 0 when it is absent. registerWithParent
 * switches GiftManager to that type's tab, then initView builds the pages at once from
 * GiftManager's cached list and page count, with no network load.
 */
package com.renvania.gift.fragment;

import android.os.Bundle;

import com.renvania.gift.GiftManager;

public class GiftTypeFragment extends BaseGiftFragment {

    public static GiftTypeFragment newInstance(int type) {
        GiftTypeFragment fragment = new GiftTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    void registerWithParent() {
        GiftManager.getInstance().switchTab( getGiftType());
    }

    @Override
    int getGiftType() {
        return getArguments().getInt("type",0);
    }
    @Override
    int getPageCount() {
        return GiftManager.getInstance().getPageCount(getGiftType());
    }

    @Override
    boolean isRemoteLoaded() {
        return false;
    }

    @Override
    boolean shouldShowEmpty() {
        return false;
    }
}
