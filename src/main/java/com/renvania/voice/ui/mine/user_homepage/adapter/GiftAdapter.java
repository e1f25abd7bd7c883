/*
 * Backs a RecyclerView list of gifts on the user homepage. It keeps its own list of gift entries,
 * which setData or appendData fill, and binds each entry to a row showing the gift's icon, name
 * and count. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindGift, which
 * only work with GiftHolder rows.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftWallBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页礼物墙
 */
public class GiftAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * The adapter owns this list. setData and appendData copy entries into it, so later changes to
     * the caller's list don't change what is shown.
     */
    private List<GiftWallBean.ListBean> gifts = new ArrayList<>();

    public GiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every entry and redraws all rows. An empty list clears the display.
     */
    public void setData(List<GiftWallBean.ListBean> data) {
        gifts.clear();
        gifts.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds entries after the existing ones, such as a further page of results, then redraws the
     * whole list rather than only the new rows.
     */
    public void appendData(List<GiftWallBean.ListBean> data) {
        gifts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place rows are made, and it always
        // returns a GiftHolder.
        bindGift((GiftAdapter.GiftHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GiftAdapter.GiftHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_gift, parent, false);
        return new GiftAdapter.GiftHolder(view);
    }

    public void bindGift(GiftAdapter.GiftHolder holder, int position) {
        GiftWallBean.ListBean bean = gifts.get(position);

        ImageLoader.INSTANCE.loadIcon(context, bean.getIcon(), holder.icon);
        holder.name.setText(bean.getName());
        // The count gets an "x" prefix with no space, so a count of 3 shows as "x3".
        holder.number.setText("x" + bean.getNumber());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        private TextView number;

        private TextView name;

        public GiftHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_gift_icon);
            number = itemView.findViewById(com.renvania.room.R.id.tv_number);

            name = itemView.findViewById(com.renvania.gift.R.id.tv_name);
        }
    }

}
