/*
 * A BaseGiftFragment for gift type 10 that takes its list and page count from the GiftManager
 * cache rather than loading them remotely. It does not register with its parent, and it shows the
 * empty state when the cached list for its type has no items.
 */
package com.renvania.gift.fragment;

import android.os.Bundle;

import com.renvania.gift.GiftManager;

/**
 * 带留言的礼物（分类 10），列表来自礼物缓存
 */
public class SpecialGiftFragment extends BaseGiftFragment {

    public static SpecialGiftFragment newInstance() {
        SpecialGiftFragment fragment = new SpecialGiftFragment();
        // An empty bundle still means getArguments returns non-null for code that reads it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    boolean isRemoteLoaded() {
        return false;
    }

    @Override
    boolean shouldShowEmpty() {
        // Uses the same type as getGiftType, so the empty check and the page count read the same
        // cached list.
        return GiftManager.getInstance().getGiftListInfo(getGiftType()).getList().isEmpty();
    }

    @Override
    void registerWithParent() {
    }

    @Override
    int getGiftType() {
        return 10;
    }

    @Override
    int getPageCount() {
        return GiftManager.getInstance().getPageCount(getGiftType());
    }
}
