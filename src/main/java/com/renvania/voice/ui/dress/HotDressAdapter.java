/*
 * Shows featured dress items in a RecyclerView and turns a tap into a DressUpItemEvent posted on
 * the default EventBus. The list is held by reference: setHotItems and setHotItemsWithType replace
 * it, and appendHotItems adds into it. Binding only stores the animation source in the
 * ShoppingView's tag. The view loads that source when its row is attached to the window and
 * releases it when the row is recycled, so loading follows the rows actually on screen.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.ShoppingView;
import com.renvania.base.bean.DressUpAllBean;
import com.renvania.base.bean.event.DressUpItemEvent;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HotDressAdapter extends RecyclerView.Adapter {
    Context context;
    List<DressUpAllBean.HotBean> hotItems;

    public HotDressAdapter(Context context) {
        this.context = context;
    }

    public void setHotItems(List<DressUpAllBean.HotBean> list) {
        // Keeps the caller's list itself. appendHotItems later adds into this same list, so the
        // caller's list grows too.
        this.hotItems = list;
        notifyDataSetChanged();
    }

    public void setHotItemsWithType(List<DressUpAllBean.HotBean> list,int type) {
        for (DressUpAllBean.HotBean hotBean: list){
            // Overwrites the type on every bean in place. This changes which image field
            // fillItemView puts in the tag and which label setTypeLabel shows.
            hotBean.setType(type);
        }
        this.hotItems = list;
        notifyDataSetChanged();
    }

    public void appendHotItems(List<DressUpAllBean.HotBean> list) {
        // Needs a list from setHotItems or setHotItemsWithType first; until then hotItems is null.
        this.hotItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((HotItemHolder) holder, position);
    }

    public HotItemHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflated without a parent, so layout params on the XML root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_new_item, null);
        return new HotItemHolder(view);
    }

    public void bindItemViewHolder(HotItemHolder holder, int position){
        fillItemView(holder, position);
    }

    private void fillItemView(HotItemHolder holder, int position){
        holder.nameText.setText(hotItems.get(position).getName());

        // Kind 0 is the only kind without the level icon. Kind 1 shows the limit badge, kind 3
        // shows the label image loaded from the item, and other kinds show neither. Each branch
        // sets both badges, so a recycled row never keeps a badge from an earlier item.
        if (hotItems.get(position).getKind() == 0){
            holder.levelIconImage.setVisibility(View.GONE);
        }else {
            holder.levelIconImage.setVisibility(View.VISIBLE);
        }
        if (hotItems.get(position).getKind() == 1){
            holder.limitImage.setVisibility(View.VISIBLE);
            holder.levelImage.setVisibility(View.GONE);
        }else if (hotItems.get(position).getKind() == 3){
            holder.levelImage.setVisibility(View.VISIBLE);
            holder.limitImage.setVisibility(View.GONE);
            ImageLoader.INSTANCE.loadImage(context, hotItems.get(position).getLabel(), holder.levelImage);
        }else {
            holder.limitImage.setVisibility(View.GONE);
            holder.levelImage.setVisibility(View.GONE);
        }

        // The tag holds the resource that is loaded once the view is attached
        if (hotItems.get(position).getType() == 2){
            // For type 2 the seat image is the source. Example: a type 2 item with seat_img A and
            // img B loads A, while the same item as type 0 loads B.
            holder.typeImage. setTag(hotItems.get(position).getSeat_img()) ;
        }else {
            holder.typeImage. setTag(hotItems.get(position).getImg());
        }

       // setTypeLabel leaves the text unchanged for types outside 0 to 4, so a recycled row would
       // keep the previous item's label.
       setTypeLabel(hotItems.get(position).getType(),holder);

        // The position is the one captured when this row was bound.
        holder.newItemLayout.setOnClickListener(view -> {
            onItemTypeLabel(position, view);
        });
    }

    private void onItemTypeLabel(int position, View view) {
        postItemEvent(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set, so the adapter can be attached before any data arrives.
        return hotItems == null ? 0 : hotItems.size();
    }

    public class HotItemHolder extends RecyclerView.ViewHolder{
        private TextView timeText, nameText, subNameText;
        private ShoppingView typeImage;
        private ImageView levelImage, limitImage, levelIconImage;
        private RelativeLayout newItemLayout, timeLayout;

        public HotItemHolder(View itemView) {
            super(itemView);
            timeLayout = itemView.findViewById(R.id.dress_item_item_timeRelative);
            newItemLayout =itemView.findViewById(R.id.dress_new_relative);
            timeText = itemView.findViewById(R.id.dress_item_item_timeText);
            limitImage = itemView.findViewById(R.id.dress_item_item_limit);
            levelImage = itemView.findViewById(R.id.dress_item_item_level);
            typeImage = itemView.findViewById(R.id.dress_item_item_img_type);
            nameText = itemView.findViewById(R.id.dress_item_item_name);
            subNameText = itemView.findViewById(R.id.dress_item_item_subName);
            levelIconImage = itemView.findViewById(R.id.dress_item_item_levelImg);
        }
    }

    private void setTypeLabel(int type,HotItemHolder holder){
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
            default:break;
        }
    }

    private void postItemEvent(int position){
        // Copies each field of the tapped bean into a new event. The time is turned into a string,
        // and the three duration prices go in as separate fields.
        DressUpItemEvent event = new DressUpItemEvent();
        DressUpAllBean.HotBean item = hotItems.get(position);
        event.setConfine(item.getConfine());
        event.setCustom_time(item.getCustom_time());
        event.setDescription(item.getDescription());
        event.setId(item.getId());
        event.setImg(item.getImg());
        event.setKind(item.getKind());
        event.setLabel(item.getLabel());
        event.setName(item.getName());
        event.setNote(item.getNote());
        event.setPrice(item.getPrice());
        event.setSeat_img(item.getSeat_img());
        event.setSort(item.getSort());
        event.setTime(item.getTime()+"");
        event.setType(item.getType());
        event.setNoble_name(item.getNoble_name());
        event.setSeven_price(item.getSeven_price());
        event.setFifteen_price(item.getFifteen_price());
        event.setThirty_price(item.getThirty_price());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItemView((HotItemHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachItemView((HotItemHolder) holder);
    }

    public void recycleItemView(HotItemHolder holder){
        // Releases the ShoppingView when its row is recycled, paired with the loadUrl call in
        // attachItemView.
        super.onViewRecycled(holder);
        holder.typeImage.release();
    }

    public void attachItemView(HotItemHolder holder){
        super.onViewAttachedToWindow(holder);
        // Reads the tag set in fillItemView; a row is bound before it is attached, so the tag is
        // set by then. The image field chosen there must not be null, or toString throws.
        holder.typeImage.loadUrl(holder.typeImage.getTag().toString());
    }
}
