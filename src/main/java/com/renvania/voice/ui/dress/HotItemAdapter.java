/*
 * Shows shop dress items, each with a name, an image, a category caption and either a day count or
 * a level icon. A tapped item is broadcast as a DressUpItemEvent on the default EventBus.
 * bindHotItem sets visibility from the item's kind and label and picks the image from its type.
 * setLevelLabel maps the type to a caption, and sendItemEvent copies the bean's fields into the
 * event. items starts null, so setItems must come before addItems; both redraw the whole list.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvania.base.bean.DressUpAllBean;
import com.renvania.base.bean.event.DressUpItemEvent;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HotItemAdapter extends RecyclerView.Adapter<HotItemAdapter.HotViewHolder> {

    Context context;
    List<DressUpAllBean.HotBean> items;

    public HotItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list, which addItems later appends to.
     */
    public void setItems(List<DressUpAllBean.HotBean> hotBeans) {
        this.items = hotBeans;
        notifyDataSetChanged();
    }
    /**
     * Appends into the list given to setItems, so that list must be mutable and setItems must
     * already have been called; while items is still null this throws.
     */
    public void addItems(List<DressUpAllBean.HotBean> hotBeans) {
        this.items.addAll(hotBeans);
        notifyDataSetChanged();
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout parameters are not applied against the
        // list.
        HotViewHolder hotViewHolder = new HotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_hot_item,null));
        return hotViewHolder;
    }

    @Override
    public void onBindViewHolder(HotViewHolder holder, int position) {
        bindHotItem(holder, position);
    }

    public class HotViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout timeLayout;
        private RelativeLayout newLayout;
        private TextView timeText;
        private ImageView limitImage;
        private ImageView levelImage;
        private ImageView itemImage;
        private TextView nameText;
        private TextView subNameText;
        private ImageView levelIcon;

        public HotViewHolder(View itemView) {
            super(itemView);

            timeLayout = itemView.findViewById(R.id.dress_item_item_timeRelative);
            newLayout = itemView.findViewById(R.id.dress_new_relative);
            timeText = itemView.findViewById(R.id.dress_item_item_timeText);
            limitImage = itemView.findViewById(R.id.dress_item_item_limit);
            levelImage = itemView.findViewById(R.id.dress_item_item_level);
            itemImage = itemView.findViewById(R.id.dress_item_item_img);
            nameText = itemView.findViewById(R.id.dress_item_item_name);
            subNameText = itemView.findViewById(R.id.dress_item_item_subName);
            levelIcon = itemView.findViewById(R.id.dress_item_item_levelImg);
        }
    }

    private void bindHotItem(HotViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // Kind 0 is a timed item that shows its day count, e.g. time 30 shows 30 with the day
        // suffix; any other kind hides the time and shows the level icon.
        if (items.get(position).getKind() == 0){
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.levelIcon.setVisibility(View.GONE);
            holder.timeText.setText(items.get(position).getTime() + "天");
        }else {
            holder.timeLayout.setVisibility(View.GONE);
            holder.levelIcon.setVisibility(View.VISIBLE);
        }
        // An empty label hides both badges. A non-empty label is loaded as an image into the limit
        // badge for kind 1 or the level badge for kind 3, and other kinds leave both badges as
        // they were.
        if (items.get(position).getLabel().length()==0){
            holder.levelImage.setVisibility(View.GONE);
            holder.limitImage.setVisibility(View.GONE);
        }else {
            if (items.get(position).getKind() == 1){
                holder.limitImage.setVisibility(View.VISIBLE);
                holder.levelImage.setVisibility(View.GONE);
                Glide.with(context).load(items.get(position).getLabel()).into(holder.limitImage);
            }else if (items.get(position).getKind() == 3){
                holder.levelImage.setVisibility(View.VISIBLE);
                holder.limitImage.setVisibility(View.GONE);
                Glide.with(context).load(items.get(position).getLabel()).into(holder.levelImage);
            }
        }
        String  img = items.get(position).getImg();

        Log.d("upItemBeans", items.get(position).getImg() + "");
        Log.d("upItemBeans", items.get(position).getSeat_img() + "");
        // An image URL containing "svga" is not loaded directly; only type 2 then loads its seat
        // image instead, and other types leave itemImage unchanged.
        if (img.contains("svga")){

            if (items.get(position).getType() == 2){
                ImageLoader.INSTANCE.loadImage(context, items.get(position).getSeat_img(), holder.itemImage);
            }
        }else {
            ImageLoader.INSTANCE.loadImage(context,items.get(position).getImg(),holder.itemImage);
        }
        setLevelLabel(items.get(position).getType(), holder);

        // The click uses the bound position, so the event describes whatever item sits at that
        // index in items when tapped.
        holder.newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendItemEvent(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Each of types 0 to 4 gets its own fixed caption; any other type leaves the caption the view
     * already had.
     */
    private void setLevelLabel(int type, HotViewHolder holder) {
        switch (type){
            case 0:
                holder.subNameText.setText("座位框");
                break;
            case 1:
                holder.subNameText.setText("入场横幅");
                break;
            case 2:
                holder.subNameText.setText("座驾");
                break;
            case 3:
                holder.subNameText.setText("头像框");
                break;
            case 4:
                holder.subNameText.setText("麦上光圈");
                break;
        }
    }

    /**
     * Builds a flat event from the bean field by field, turning the numeric time into text, e.g. 7
     * becomes "7", so subscribers receive the item's values without the bean itself.
     */
    private void sendItemEvent(int pos) {
        DressUpItemEvent event = new DressUpItemEvent();
        DressUpAllBean.HotBean itemBean = items.get(pos);
        event.setConfine(itemBean.getConfine());
        event.setCustom_time(itemBean.getCustom_time());
        event.setDescription(itemBean.getDescription());
        event.setId(itemBean.getId());
        event.setImg(itemBean.getImg());
        event.setKind(itemBean.getKind());
        event.setLabel(itemBean.getLabel());
        event.setName(itemBean.getName());
        event.setNote(itemBean.getNote());
        event.setPrice(itemBean.getPrice());
        event.setSeat_img(itemBean.getSeat_img());
        event.setSort(itemBean.getSort());
        event.setTime(itemBean.getTime() + "");
        event.setType(itemBean.getType());
        event.setNoble_name(itemBean.getNoble_name());
        EventBus.getDefault().post(event);
    }
}
