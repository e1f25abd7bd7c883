/*
 * Backs the gift wall list. Like the homepage gift adapter, it keeps its own copy of the gift
 * entries. It can also cap the list at five rows and colour each row's background by the entry's
 * count. The showAll flag is fixed at construction and read by getItemCount on every layout pass.
 * bindGift parses each entry's count string to pick one of three backgrounds.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftWallBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物墙
 */
public class GiftWallAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<GiftWallBean.ListBean> gifts = new ArrayList<>();
    /**
     * Set once from the constructor's primitive boolean, so it is never null when getItemCount
     * unboxes it.
     */
    private Boolean showAll;


    public GiftWallAdapter(Context context,boolean showAll) {
        this.context = context;
        this.showAll=showAll;
    }

    public void setData(List<GiftWallBean.ListBean> data) {
        gifts.clear();
        gifts.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<GiftWallBean.ListBean> data) {
        gifts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGift((GiftWallAdapter.GiftWallHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GiftWallAdapter.GiftWallHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_gift_wall, parent, false);
        return new GiftWallAdapter.GiftWallHolder(view);
    }

    public void bindGift(GiftWallAdapter.GiftWallHolder holder, int position) {
        GiftWallBean.ListBean bean = gifts.get(position);

        ImageLoader.INSTANCE.loadImage(context, bean.getIcon(), holder.icon);
        holder.name.setText(bean.getName());
        // Unlike the homepage adapter, this puts a space after the "x", so 12 shows as "x 12".
        holder.number.setText("x " + bean.getNumber());

        // The count is a string and is parsed again for each comparison; a value that isn't a
        // whole number makes parseInt throw and the bind fails. Traced: "5" gives blue, "12" gives
        // purple, "150" gives orange. Any value of 9 or less, including negatives, is blue.
        if(Integer.parseInt(bean.getNumber())<=9){

            holder.root.setBackgroundResource(R.drawable.icon_gift_wall_blue_bg);
        }else if(Integer.parseInt(bean.getNumber())>=10&&Integer.parseInt(bean.getNumber())<=99){
            holder.root.setBackgroundResource(R.drawable.icon_gift_wall_purple_bg);
        }else {

            holder.root.setBackgroundResource(R.drawable.icon_gift_wall_orange_bg);
        }

    }

    @Override
    public int getItemCount() {
        // With showAll false, at most the first five entries show: 8 entries give a count of 5,
        // and 3 entries give 3. With showAll true, every entry shows.
        return showAll || gifts.size()<=5?gifts.size():5;
    }

    static class GiftWallHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        private TextView number;

        private TextView name;

        private LinearLayout root;

        GiftWallHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.renvania.imkit.R.id.gift_iv);
            number = itemView.findViewById(R.id.num_tv);

            name = itemView.findViewById(R.id.gift_name_tv);

            root=itemView.findViewById(com.renvania.gift.R.id.root_ll);
        }
    }

}
