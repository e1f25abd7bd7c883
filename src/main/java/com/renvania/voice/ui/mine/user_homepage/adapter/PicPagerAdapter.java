/*
 * Feeds a ViewPager with one inflated view per picture, and marks entries of type 1 with a play
 * icon. The view itself is the page key: instantiateItem adds it to the container and returns it,
 * isViewFromObject matches by identity, and destroyItem removes it.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.renvania.base.bean.PreviewBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class PicPagerAdapter extends PagerAdapter {


    /**
     * setData copies the given entries into this list, so the caller's list can change afterwards
     * without affecting the pages.
     */
    private List<PreviewBean> pics = new ArrayList<>();

    public void setData(List<PreviewBean> pics) {
        this.pics.clear();
        this.pics.addAll(pics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pics.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //加载构造好的View对象
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_user_pic, container, false);
        ImageView image = view.findViewById(R.id.iv_img);
        ImageView videoPlayIcon = view.findViewById(R.id.iv_video_paly);
        //把View对象添加到container中
        container.addView(view);
        ImageLoader.INSTANCE.loadImage(container.getContext(), pics.get(position).getUrl(), image, R.drawable.common_default);
        // Type 1 shows the play icon; every other type hides it.
        if (pics.get(position).getType()==1){
            videoPlayIcon.setVisibility(View.VISIBLE);
        }else {
            videoPlayIcon.setVisibility(View.GONE);
        }
        //返回该View对象
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged, called from setData, destroy
        // and rebuild all pages, so new data replaces pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
