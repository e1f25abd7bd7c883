/*
 * Adapts a list of gift records into RecyclerView rows that show an icon, a name and an "x N"
 * count, and reports taps to an optional listener. setGifts replaces the held list and appendGifts
 * extends it, and each is followed by a full rebind. onCreateViewHolder and onBindViewHolder hand
 * off to createGiftViewHolder and bindGiftViewHolder. getItemCount caps the visible rows unless
 * the constructor flag asks for all of them.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class MyDressGiftAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Setters copy the caller's elements into this list, so later changes to the caller's list are
     * not seen until the next set or append.
     */
    private List<GiftBean.DataBean> gifts = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Set from a primitive constructor argument, so it is never null when getItemCount unboxes it.
     */
    private Boolean showAll;

    public MyDressGiftAdapter(Context context, boolean shoAll) {
        this.context = context;
        this.showAll = shoAll;
    }

    public void setGifts(List<GiftBean.DataBean> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    public void appendGifts(List<GiftBean.DataBean> gifts) {
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameText;
        private TextView numberText;

        GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            // The icon ID comes from the imkit module's resources while the other two come from
            // this module, so item_my_dress_gift must contain all three IDs or findViewById leaves
            // the field null.
            iconView = itemView.findViewById(com.renvania.imkit.R.id.gift_iv);
            numberText = itemView.findViewById(R.id.num_tv);
            nameText = itemView.findViewById(R.id.gift_name_tv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGiftViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGiftViewHolder((GiftViewHolder) holder, position);
    }

    @NonNull
    public MyDressGiftAdapter.GiftViewHolder createGiftViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_my_dress_gift, parent, false)
        );
    }

    public void bindGiftViewHolder(@NonNull MyDressGiftAdapter.GiftViewHolder holder, final int position) {
        GiftBean.DataBean gift = gifts.get(position);
        ImageLoader.INSTANCE.loadImage(context, gift.getIcon(), holder.iconView);
        holder.nameText.setText(gift.getName());
        // A gift whose number is 3 shows "x 3".
        holder.numberText.setText("x " + gift.getNumber());

        // The lambda captures the gift and position from this bind, so a tap reports the values
        // from the holder's most recent bind.
        holder.itemView.setOnClickListener(v -> onGiftClicked(gift, position, v));
    }

    private void onGiftClicked(GiftBean.DataBean gift, int position, View v) {
        if (listener != null) {
            listener.onItemClick(gift, position);
        }
    }

    // Shows at most five gifts unless showAll is set.
    @Override
    public int getItemCount() {
        // With showAll false and 8 gifts, this returns 5, and gifts at index 5 to 7 stay in the
        // list but are never bound.
        return showAll || gifts.size() <= 5 ? gifts.size() : 5;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setOnItemClickListener.
     */
    interface OnItemClickListener {
        void onItemClick(GiftBean.DataBean gift, int position);
    }
}
