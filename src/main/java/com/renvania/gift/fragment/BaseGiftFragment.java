/*
 * Pages a gift catalogue through a ViewPager, using one four-column RecyclerView grid per page,
 * each filled from GiftManager for a single gift type. initView runs the subclass hook
 * registerWithParent and sets the empty text's visibility. It builds the pages at once only when
 * the subclass does not load remotely; remote subclasses call setupPagesByType themselves once
 * their data arrives. A page listener keeps currentPage up to date, which is used to tag selected
 * gifts and to refresh the other pages. updateAfterGift adjusts the parent's total and the stock
 * shown on the pages.
 */
package com.renvania.gift.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.event.GiftSelectBean;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.widget.GridSpacingItemDecoration;
import com.renvania.gift.GiftManager;
import com.renvania.gift.R;
import com.renvania.gift.adapter.GiftListAdapter;
import com.renvania.gift.adapter.GiftPagerAdapter2;
import com.renvania.gift.listener.OnGiftSelectedListener;
import com.renvania.gift.widget.ViewPagerIndicator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGiftFragment extends BaseFragment {
    protected ViewPager viewPager;
    protected ViewPagerIndicator indicator;
    /**
     * Reassigned for each page during setup, so afterwards it holds only the last page's gift
     * list.
     */
    private List<GiftBean.DataBean> pageGifts;
    /**
     * Holds one grid per page and is shared with GiftPagerAdapter2. It is cleared and refilled on
     * every setup, and updateAfterGift indexes it by page number.
     */
    private List<RecyclerView> pageViews = new ArrayList<>();
    /**
     * Starts at 0 and changes only when the user settles on another page.
     */
    private int currentPage ;
    private GiftListAdapter giftAdapter;
    protected TextView emptyText;

    protected void loadData() {

    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.vp_gift);
        indicator = view.findViewById(R.id.vpi_gift);
        emptyText = view.findViewById(R.id.tv_gift_empty);
        // Runs before the page build below, so a subclass can switch GiftManager's tab or start
        // loading first.
        registerWithParent();
        if (shouldShowEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        if (!isRemoteLoaded()) {
            setupPagesByType(getGiftType(),getPageCount());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                    currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //为true时不在initView中创建页面，由子类加载数据后再创建
    abstract boolean isRemoteLoaded();

    /**
     * Takes the type and page count from the subclass hooks. Unlike setupPagesByType, it also sets
     * the indicator's tab drawables, and its selection callback neither records the page on the
     * gift nor posts an event.
     */
    public void setupPagesByCount() {
         int pageCount = getPageCount();
         int type = getGiftType();
         pageViews.clear();
         for (int position = 0; position < pageCount; position++) {
             // Makes a shallow copy, so each page's adapter owns its own list.
             pageGifts = new ArrayList<>(GiftManager.getInstance().getPageGifts(type,position));
             RecyclerView pageView = (RecyclerView) LayoutInflater.from(getHostContext())
                     .inflate(R.layout.gift_fragment_gift_child, viewPager, false);

             giftAdapter = new GiftListAdapter(getContext(), pageGifts);
             giftAdapter.setSelectType(type);
             pageView.addItemDecoration(new GridSpacingItemDecoration(4, SizeUtils.dp2px(6), false));
             pageView.setLayoutManager(new GridLayoutManager(getContext(), 4));
             pageView.setAdapter(giftAdapter);
             giftAdapter.setOnGiftSelectedListener(new OnGiftSelectedListener() {
                 @Override
                 public void onGiftSelected(GiftBean.DataBean gift) {
                     GiftManager.getInstance().setSelectedGift2(type,gift);
                 }

                 @Override
                 public void onSelectionChanged() {
                     // Rebinds every page except the visible one, so the grids the user cannot see
                     // pick up the new selection.
                     for (int i = 0; i < pageViews.size(); i++) {
                         if (currentPage!=i) {
                             pageViews.get(i).getAdapter().notifyDataSetChanged();
                         }
                     }
                 }
             });

             pageViews.add(pageView);
         }
        indicator.setSelectedTab(R.drawable.common_gray_radius);
        indicator.setUnSelectedTab(R.drawable.common_white_radius);
        indicator.setViewPager(viewPager,pageCount);
        viewPager.setAdapter(new GiftPagerAdapter2(pageViews));
    }

    /**
     * Remote subclasses call this with the type and page count derived from freshly saved data. On
     * selection, the gift is stamped with currentPage, stored in GiftManager as the type's
     * selected gift and posted on EventBus as a GiftSelectBean.
     */
    public void setupPagesByType(int type,int pageCount) {

        pageViews.clear();
        for (int position = 0; position < pageCount; position++) {
            pageGifts = new ArrayList<>(GiftManager.getInstance().getPageGifts(type, position));
            RecyclerView pageView = (RecyclerView) LayoutInflater.from(getHostContext())
                    .inflate(R.layout.gift_fragment_gift_child, viewPager, false);

            giftAdapter = new GiftListAdapter(getContext(), pageGifts);

            giftAdapter.setSelectType(type);
            pageView.addItemDecoration(new GridSpacingItemDecoration(4, SizeUtils.dp2px(6), false));

            pageView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            pageView.setAdapter(giftAdapter);
            giftAdapter.setOnGiftSelectedListener(new OnGiftSelectedListener() {
                @Override
                public void onGiftSelected(GiftBean.DataBean gift) {
                    // updateAfterGift later reads this stamped page to find which grid to refresh.
                    gift.setPage(currentPage);
                    GiftManager.getInstance().setSelectedGift2(type,gift);
                    EventBus.getDefault().post(new GiftSelectBean(type,gift));

                }

                @Override
                public void onSelectionChanged() {
                    for (int i = 0; i < pageViews.size(); i++) {
                        if (currentPage!=i) {
                            pageViews.get(i).getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });

            pageViews.add(pageView);
        }
        indicator.setViewPager(viewPager,pageCount);
        viewPager.setAdapter(new GiftPagerAdapter2(pageViews));
    }
    //是否一开始就显示空提示
    abstract boolean shouldShowEmpty();
    //在initView中调用，子类在此注册到父页面或加载数据
    abstract void registerWithParent();
    abstract int getGiftType();
    abstract int getPageCount();

    /**
     * Requires the parent fragment to be a GiftAllFragment. The new balance is the offset minus
     * price times count; for example, offset 1000, price 50 and count 3 give 850.
     */
    public void updateAfterGift(GiftBean.DataBean gift, int count) {
        int balance = GiftManager.getInstance().getOffset() - (gift.getPrice() * count);
        assert getParentFragment() != null;
        ((GiftAllFragment) getParentFragment()).updateTotalValue(String.valueOf(balance));
        int left=gift.getNumber()-count;
        // For example, number 3 and count 3 leave 0: the gift is dropped from GiftManager's list
        // for this type and every page is refilled from GiftManager, so later gifts move up while
        // the number of pages stays the same.
        if(left<=0){
            GiftManager.getInstance().getGiftListInfo(getGiftType()).getList().remove(gift);
            //礼物已送完：从列表中移除，并重新设置每一页的礼物
            for (int i = 0; i < pageViews.size(); i++) {

                ((GiftListAdapter)pageViews.get(i).getAdapter()).setGifts(GiftManager.getInstance().getPageGifts(getGiftType(),i));
            }
        }else {
            // When stock remains, nothing is refreshed unless this type has a selected gift,
            // because that gift's stored page picks the grid.
            if (GiftManager.getInstance().getSelectedGift2(getGiftType())== null) {
                return;
            }
            //刷新当前页礼物的数量
            int page = GiftManager.getInstance().getSelectedGift2(getGiftType()).getPage();
            GiftListAdapter adapter = (GiftListAdapter) pageViews.get(page).getAdapter();
            // Finds the sent gift in that page's list with indexOf and writes the remaining stock;
            // for example, number 5 and count 2 leave 3.
            adapter.getGifts().get(adapter.getGifts().indexOf(gift)).setNumber(left);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 刷新所有Adapter的数据
     */
    public void refreshAllAdapters() {
        // Rebinds every page without changing its data.
        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.get(i).getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_fragment_child_pack;
    }
}
