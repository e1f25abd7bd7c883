/*
 * Lists recipients as avatar rows, each with a selected flag stored on its GiftInfoBean.ListBean
 * item. Callers fill the list with setItems and can set every flag at once with selectAll or
 * deselectAll. Tapping a row flips that item's flag, rebinds every row and passes the listener a
 * freshly built list of the selected items. A row's label depends on GiftManager's current tab
 * index (2, 6 or any other) together with the item's type and guard grade.
 */
package com.renvania.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftInfoBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.gift.GiftManager;
import com.renvania.gift.R;

import java.util.ArrayList;
import java.util.List;

public class GiftSelectAdapter extends RecyclerView.Adapter<GiftSelectAdapter.GiftViewHolder> {
    private List<GiftInfoBean.ListBean> items = new ArrayList<>();
    private OnSelectionChangeListener listener;
    private Context context;

    public GiftSelectAdapter(Context context) {
        super();
        this.context = context;

    }
    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's list
     * reference.
     */
    public void setItems(List<GiftInfoBean.ListBean> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
    public void selectAll(){
        for (GiftInfoBean.ListBean item : items) {
            item.setSelected(true);
        }
        notifyDataSetChanged();
    }
    public void deselectAll(){
        for (GiftInfoBean.ListBean item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns true when no item is unselected, which includes an empty list.
     */
    public boolean isAllSelected(){
        for (GiftInfoBean.ListBean item : items) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_user, parent, false));
    }
    /**
     * Builds a new list on every call, in display order, so the listener never receives the
     * adapter's own list.
     */
    private List<GiftInfoBean.ListBean> getSelectedItems() {
        List<GiftInfoBean.ListBean> selectedItems = new ArrayList<>();
        for (GiftInfoBean.ListBean item : items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        // Tab 2: the label starts empty. Type 1 gets a fixed label, type -1 shows the nickname,
        // and any other type is labelled by guard grade 1 to 4.
        if (GiftManager.getInstance().getTabIndex()==2) {
            holder.nameText.setText("");
            if (items.get(position).getType()==1) {
                holder.nameText.setText("主持");
            }
            // Because this check follows the type 1 check, a type 1 item with guard grade 1 to 4
            // ends up with the grade label, and with another grade it keeps the type 1 label.
            // Other types with a grade outside 1 to 4 keep the empty text.
            if (items.get(position).getType()==-1){
                holder.nameText.setText(items.get(position).getNickname());
            }else {
                int guardGrade = items.get(position).getGuard_grade();
                switch (guardGrade) {
                    case 1:
                        holder.nameText.setText("剑士");
                        break;
                    case 2:
                        holder.nameText.setText("战神");
                        break;
                    case 3:
                        holder.nameText.setText("王者");
                        break;
                    case 4:
                        holder.nameText.setText("至尊");
                        break;
                }
            }
            } else{
                // Tab 6: types 1, 0 and 8 get fixed labels. Any other type shows its type minus
                // one followed by a suffix; for example, type 3 gives "2" plus the suffix, because
                // the subtraction runs before the string concatenation.
                if (GiftManager.getInstance().getTabIndex()==6) {
                    switch (items.get(position).getType()) {
                        case 1:
                            holder.nameText.setText("主持");
                            break;
                        case 0:
                            holder.nameText.setText("房主");
                            break;
                        case 8:
                            holder.nameText.setText("嘉宾");
                            break;
                        default:
                            holder.nameText.setText(items.get(position).getType() - 1 + "麦");
                    }
                }else {
                    // Any other tab: type 0 gets a fixed label, type -1 shows the nickname, and
                    // other types show their plain number; for example, type 5 shows "5".
                    if (items.get(position).getType() == 0) {
                        holder.nameText.setText("房主");

                    } else if (items.get(position).getType() == -1) {
                        holder.nameText.setText(items.get(position).getNickname());
                    } else {
                        holder.nameText.setText(""+items.get(position).getType());
                    }
                }
            }
        holder.nameText.setTextColor(items.get(position).isSelected() ? Color.parseColor("#01585C") :Color.parseColor("#01585C"));
        // Copies the item's flag onto both views' selected state, so on every bind the row follows
        // the data.
        holder.nameText.setSelected(items.get(position).isSelected());
        holder.avatar.setSelected(items.get(position).isSelected());
        ImageLoader.INSTANCE.loadImage(context, items.get(position).getFace(), holder.avatar, R.drawable.common_avter_placeholder);
        // A tap flips only this item's flag and leaves the others as they are, so several items
        // can be selected at once. The full rebind then redraws all rows, and the listener
        // receives the recomputed selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).isSelected()) {
                    items.get(position).setSelected(false);
                } else {
                    items.get(position).setSelected(true);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged(getSelectedItems());
                }
            }

        });

    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GiftViewHolder extends  RecyclerView.ViewHolder {
        TextView nameText;
        ImageView avatar;

        GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avter);
            nameText = itemView.findViewById(R.id.tv_selected);
        }
    }

    /**
     * Receives the whole current selection after each tap, not just the item that changed.
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<GiftInfoBean.ListBean> selectedItems);
    }
}
