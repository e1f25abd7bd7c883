/*
 * Shows a list of DressBackBean entries and reports row taps to a registered OnItemClickListener
 * as a DressUpBackEvent. Each row has a name, a remaining-time line and an image. The type given
 * to the constructor decides which image field is loaded (the seat image for 2, otherwise the
 * plain image). Its decimal text is also the type string carried in every event. setItems replaces
 * the whole list and redraws every row, and a row's image is cleared when its holder is recycled.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.ShoppingView;
import com.renvania.base.bean.DressBackBean;
import com.renvania.base.bean.event.DressUpBackEvent;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class DressBackAdapter extends RecyclerView.Adapter<DressBackAdapter.BackViewHolder> {

    private Context context;

    private List<DressBackBean> items = new ArrayList<>();

    /**
     * Category code fixed at construction; 2 selects getSeat_img for row images, and type+"" turns
     * it into the event's type text, e.g. 2 becomes "2".
     */
    private int type;

    public DressBackAdapter(int type, Context context){
        this.type = type;
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so changes the caller makes
     * later show up on the next redraw; getItemCount treats a null list as zero rows.
     */
    public void setItems(List<DressBackBean> data){
        this.items = data;
        notifyDataSetChanged();
    }

    public List<DressBackBean> getItems() {
        return items;
    }

    @Override
    public BackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BackViewHolder holder = new BackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_item_back,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(BackViewHolder holder, int position) {

        // A dress_status of 0 hides the relative overlay; any other status value shows it.
        if (items.get(position).getDress_status() == 0) {
            holder.relative.setVisibility(View.GONE);
        }else {
            holder.relative.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(items.get(position).getName());
        // The time is shown after a fixed text prefix, exactly as the bean holds it, with no
        // formatting.
        holder.subNameText.setText("剩余"+items.get(position).getTime());

        if (type == 2){
            holder.itemImage.loadUrl(items.get(position).getSeat_img());
        } else {
            holder.itemImage.loadUrl(items.get(position).getImg());
        }

        // The lambda captures the position this row was bound with, and that index is used to read
        // the bean and is passed to the listener.
        holder.newRelative.setOnClickListener(v -> onItemClick2(position, v));
    }

    /**
     * Does nothing until setOnItemClickListener has been called; the event wraps the bean at pos
     * together with this adapter's type as a string.
     */
    private void onItemClick2(int pos, View view) {
        if (mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(new DressUpBackEvent(items.get(pos),type+""),pos);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class BackViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout relative;
        private RelativeLayout newRelative;
        private ShoppingView itemImage;
        private TextView nameText;
        private TextView subNameText;
        public BackViewHolder(View itemView) {
            super(itemView);

            relative = itemView.findViewById(R.id.dress_Relative);
            newRelative = itemView.findViewById(R.id.dress_new_relative);
            itemImage = itemView.findViewById(R.id.dress_item_item_img_type);
            nameText = itemView.findViewById(R.id.dress_item_item_name);
            subNameText = itemView.findViewById(R.id.dress_item_item_subName);
        }
    }

    /**
     * Receives the tapped row's bean wrapped with the adapter's type string, plus the row index.
     */
    interface OnItemClickListener{
        void onItemClick(DressUpBackEvent event, int pos);
    }

    private OnItemClickListener mOnItemClickListener;
    //写一个set方法
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onViewRecycled(@NonNull BackViewHolder holder) {
        super.onViewRecycled(holder);
        // Calls clear on the image view when the holder is recycled, before it can be rebound to
        // another row.
        holder.itemImage.clear();
    }
}
