/*
 * Binds DressItemBean entries to cells that show a name, an image, an optional time and an
 * optional price; the root layout's selected state mirrors the bean. setItems replaces the list
 * and redraws all rows. A bind that carries any payload refreshes only the selected state and
 * leaves the image and text untouched. Taps pass the bean at that position to the listener set
 * through setOnItemClickListener.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.DressItemBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class DressItemAdapter extends RecyclerView.Adapter<DressItemAdapter.DressItemViewHolder> {

    private Context context;

    private List<DressItemBean> items = new ArrayList<>();

    /**
     * onItemClick calls this without a null check, so it has to be set before the first tap.
     */
    private OnDressItemClickListener clickListener;

    public DressItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnDressItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Copies the elements into the adapter's own list and redraws all rows, so indices captured by
     * earlier binds are bound again.
     */
    public void setItems(List<DressItemBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DressItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_dress_jctx, parent, false);
        return new DressItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DressItemViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // The selected state comes from the bean, so a selection made in the bean survives
        // recycling and is restored on every bind.
        holder.rootLayout.setSelected(items.get(position).isSelected());

        if (!TextUtils.isEmpty(items.get(position).getImg())) {
            ImageLoader.INSTANCE.loadImage(context, items.get(position).getImg(), holder.iconView);
        }
        // INVISIBLE rather than GONE keeps the space the time would take, so cells with and
        // without a time keep the same layout.
        if (!TextUtils.isEmpty(items.get(position).getTime())) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText("" +items.get(position).getTime()+"");
        } else {
            holder.timeText.setVisibility(View.INVISIBLE);
        }

        // Only positive prices are shown, e.g. 0 hides the price view and 120 shows "120".
        if (items.get(position).getPrice()>0) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(items.get(position).getPrice()+ "");
        } else {
            holder.priceText.setVisibility(View.INVISIBLE);
        }
        // The position is captured when the row is bound and used to look up the bean on click.
        holder.itemView.setOnClickListener(v1 ->onItemClick(position, v1));

    }

    @Override
    public void onBindViewHolder(@NonNull DressItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls through the base class to the full bind; any payload updates
        // only the selection.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // 设置选中状态
            holder.rootLayout.setSelected(items.get(position).isSelected());
        }
    }

    /**
     * view is not used; only the bean reaches the listener.
     */
    private void onItemClick(int position, View view) {
        clickListener.onClick(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DressItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView iconView;
        LinearLayout rootLayout;
        private TextView priceText;
        private TextView timeText;

        public DressItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.ll_root);
            priceText = itemView.findViewById(com.renvania.imkit.R.id.tv_price);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
            iconView = itemView.findViewById(R.id.iv_jctx);
        }

    }

}
