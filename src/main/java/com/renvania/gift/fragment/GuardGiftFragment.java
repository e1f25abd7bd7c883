/*
 * Loads guard gifts from the network and pages them as type 3. registerWithParent registers this
 * fragment as the parent GiftAllFragment's second listener when a parent exists, then starts the
 * load; initView builds no pages because isRemoteLoaded is true. A non-empty response is saved
 * into GiftManager and the grid is rebuilt from the page count GiftManager derives. An empty
 * response hides the pager and shows the empty text.
 */
package com.renvania.gift.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.gift.GiftManager;

import java.util.List;

public class GuardGiftFragment extends BaseGiftFragment {


    public static GuardGiftFragment newInstance() {
        GuardGiftFragment fragment = new GuardGiftFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    boolean shouldShowEmpty() {
        return false;
    }

    @Override
    void registerWithParent() {
        if (getParentFragment() != null) {
            ((GiftAllFragment) getParentFragment()).setSecondListener(this);
        }
        loadData();
    }

    @Override
    protected void loadData() {
        if (getContext()==null)
            return;
       NetService.Companion.getInstance(getContext()).getAllGuardGift(GiftManager.getInstance().getTitle(), new Callback<List<GiftBean.DataBean>>() {
           @Override
           public boolean isAlive() {
               return isFragmentAlive();
           }

           @Override
           public void onError(String errorMessage, Throwable throwable, int responseCode) {

           }

           @Override
           public void onSuccess(int repCode, List<GiftBean.DataBean> response, int special) {
               handleGifts(repCode,response,special);
           }
           void handleGifts(int repCode,List<GiftBean.DataBean> response,int special){
               if (isAlive()) {
                   if (response.size() > 0) {
                       emptyText.setVisibility(View.GONE);
                       viewPager.setVisibility(View.VISIBLE);
                       assert getParentFragment() != null;
                       GiftManager.getInstance().saveGiftList2(3, response);
                       int pageCount = GiftManager.getInstance().getPageCount(3);
                       setupPagesByType(3,pageCount);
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
        return 3;
    }
    @Override
    int getPageCount() {
        return 0;
    }
}
