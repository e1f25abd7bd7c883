/*
 * Loads the user's pack from the network as type 1 gifts. registerWithParent registers this
 * fragment as the parent GiftAllFragment's panel listener when a parent exists, then starts the
 * load; pages are built only in the callback. Each success first pushes the response total to the
 * parent and stores the list in GiftManager. It then either rebuilds the pages or, when the list
 * is empty, hides the pager and indicator and shows the empty text.
 */
package com.renvania.gift.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvania.base.bean.MyPackBean;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.gift.GiftManager;

public class PackGiftFragment extends BaseGiftFragment {

    public static PackGiftFragment newInstance() {
        PackGiftFragment fragment = new PackGiftFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    void registerWithParent() {
        if (getParentFragment() != null) {
            ((GiftAllFragment) getParentFragment()).setPanelListener(this);
        }
        loadData();
    }

    @Override
    protected void loadData() {
        if (getContext()==null)
            return;

     NetService.Companion.getInstance(getContext()).getAllPack(new Callback<MyPackBean>() {
         @Override
         public boolean isAlive() {
             return isFragmentAlive();
         }

         @Override
         public void onError(String errorMessage, Throwable throwable, int responseCode) {
          //do nothing
         }

         @Override
         public void onSuccess(int repCode, MyPackBean response, int special) {

              handlePack(repCode,response,special);
         }
         void handlePack(int repCode,MyPackBean response,int special){

             // Needs a GiftAllFragment parent at this point, and the total is updated whether or
             // not the pack is empty.
             if (isAlive()) {
                 ((GiftAllFragment) getParentFragment()).updateTotalValue(response.getTotal());

                 // The list is saved before the size check, so an empty response is stored as
                 // well.
                 GiftManager.getInstance().saveGiftList2(1, response.getData());

                 if (response.getData().size() > 0) {
                     emptyText.setVisibility(View.GONE);
                     viewPager.setVisibility(View.VISIBLE);
                     // Unlike the guard and noble tabs, this tab shows and hides the indicator
                     // together with the pager.
                     indicator.setVisibility(View.VISIBLE);
                     assert getParentFragment() != null;
                     int pageCount = GiftManager.getInstance().getPageCount(1);
                     setupPagesByType(1, pageCount);
                 } else {
                     emptyText.setVisibility(View.VISIBLE);
                     viewPager.setVisibility(View.GONE);
                     indicator.setVisibility(View.GONE);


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
        return 1;
    }
    @Override
    int getPageCount() {
        return 0;
    }

    @Override
    boolean shouldShowEmpty() {
        return false;
    }
}
