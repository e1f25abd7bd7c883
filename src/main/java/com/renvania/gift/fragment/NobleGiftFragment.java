/*
 * Loads noble gifts from the network and pages them as type 7. The load starts straight from
 * registerWithParent, and the fragment does not register with its parent. Because shouldShowEmpty
 * is true, the empty text is visible from initView until a non-empty response saves the gifts into
 * GiftManager and rebuilds the pages. An empty response keeps the pager hidden.
 */
package com.renvania.gift.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.gift.GiftManager;

import java.util.List;

public class NobleGiftFragment extends BaseGiftFragment {


    public static NobleGiftFragment newInstance() {
        NobleGiftFragment fragment = new NobleGiftFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    boolean shouldShowEmpty() {
        return true;
    }

    @Override
    void registerWithParent() {
        loadData();
    }

    @Override
    protected void loadData() {
        if (getContext()==null)
            return;
       NetService.Companion.getInstance(getContext()).getAllNobleGift(GiftManager.getInstance().getTitle(), new Callback<List<GiftBean.DataBean>>() {
           @Override
           public boolean isAlive() {
               return isFragmentAlive();
           }

           // A failed request leaves the empty text showing, because nothing here changes the
           // views.
           @Override
           public void onError(String errorMessage, Throwable throwable, int responseCode) {
               // do nothing
           }

           @Override
           public void onSuccess(int repCode, List<GiftBean.DataBean> response, int special) {
        handleGifts(repCode,response,special);
           }
           void handleGifts(int repCode,List<GiftBean.DataBean> response,int special){
               // Skips the update when isFragmentAlive reports that the fragment has gone.
               if (isAlive()) {
                   if (response.size() > 0) {
                       emptyText.setVisibility(View.GONE);
                       viewPager.setVisibility(View.VISIBLE);
                       assert getParentFragment() != null;
                       GiftManager.getInstance().saveGiftList2(7, response);
                       int pageCount = GiftManager.getInstance().getPageCount(7);
                       setupPagesByType(7, pageCount);
                   } else {
                       emptyText.setVisibility(View.VISIBLE);
                       viewPager.setVisibility(View.GONE);
                   }
               }
           }
       });
    }

    @Override
    boolean isRemoteLoaded() {
        return true;
    }

    @Override
    int getGiftType() {
        return 7;
    }
    @Override
    int getPageCount() {
        return 0;
    }
}
