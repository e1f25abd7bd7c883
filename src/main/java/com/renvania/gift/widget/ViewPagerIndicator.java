/*
 * Draws one dot per ViewPager page and keeps the selected dot highlighted. setViewPager registers
 * this view as the pager's page-change listener and builds the dots through refreshDots.
 * onPageSelected then swaps dot images, and it and onPageScrolled forward to an optional
 * OnSelectedPageListener.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.gift.R;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private Context context;
	private int pageCount;
	ImageView indicatorView;
	private float scrollOffset;
	/**
	 * Drawable resources for dots; changing them affects dots built or updated afterwards, not
	 * current images until the next selection.
	 */
	private int unselectedRes = R.drawable.common_gray_radius;
	private int selectedRes = R.drawable.common_white_radius;

	public ViewPagerIndicator(Context context) {
		super(context);
		this.context = context;
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setUnSelectedTab(int unSelectedTab) {
		this.unselectedRes = unSelectedTab;
	}

	public void setSelectedTab(int selectedTab) {
		this.selectedRes = selectedTab;
	}

	public void setViewPager(ViewPager viewpager, int pagerCount) {
		// Each call adds another listener, so calling it twice on the same pager delivers each
		// event twice.
		viewpager.addOnPageChangeListener(this);
		pageCount = pagerCount;
		refreshDots();
	}

	public void refreshDots() {
		this.removeAllViews();
		// Replaces any layout params from XML with wrap-content on both axes.
		this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(HORIZONTAL);
		// Hidden only for exactly one page; with a count of 0 it stays visible with no dots.
		if(pageCount ==1){
			this.setVisibility(View.GONE);
		}else{
			this.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < pageCount; i++) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 5 dp on each side gives 10 dp between neighbouring dots.
			params.setMargins(SizeUtils.dp2px(5.0F), 0, SizeUtils.dp2px(5.0F), 0);
			ImageView dot = new ImageView(context);
			// Page 0 starts selected no matter where the pager currently is.
			if (i == 0) {
				dot.setImageDrawable(context.getResources().getDrawable(selectedRes));
			} else {
				dot.setImageDrawable(context.getResources().getDrawable(unselectedRes));
			}
			dot.setScaleType(ImageView.ScaleType.CENTER_CROP);

			dot.setLayoutParams(params);

			this.addView(dot);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	OnSelectedPageListener pageListener;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (pageListener != null)
			pageListener.onPageScrolled2(arg0, arg1, arg2);
	}

	@Override
	public void onPageSelected(int arg0) {
		NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
		// Treats every child as an ImageView, which holds because refreshDots adds only dots; an
		// index past the last dot leaves all dots unselected.
		for (int i = 0; i < this.getChildCount(); i++) {
			ImageView dot = (ImageView) this.getChildAt(i);
			if (i == arg0) {
				dot.setImageResource(selectedRes);
			} else {
				dot.setImageResource(unselectedRes);
			}
		}
		// The listener is told after the dots are updated, inside the instrumentation enter/exit
		// pair.
		if (pageListener != null)
			pageListener.onPageSelected2(arg0);
		NBSActionInstrumentation.onPageSelectedExit();
	}

	public interface OnSelectedPageListener {
		void onPageScrolled2(int arg0, float arg1, int arg2);

		void onPageSelected2(int page);
	}

	public void setOnSelectedPageListener(OnSelectedPageListener pageListener) {
		this.pageListener = pageListener;
	}
}
