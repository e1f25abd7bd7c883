/*
 * Shows room labels as selectable text items and leaves only the tapped label selected. A tap
 * clears the selected flag on every label in the shared list and sets it on the tapped one. It
 * then reports that label's id to the listener, if one is set, and redraws all rows so their text
 * views follow the new flags. The caller's list is changed in place, so the flags are visible to
 * whoever passed it in.
 */
package com.renvania.voice.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.RoomlabelBean;
import com.renvania.voice.R;

import java.util.List;

public class ChatTypeAdapter extends RecyclerView.Adapter<ChatTypeAdapter.ChatTypeHolder> {

    private Context context;
    private List<RoomlabelBean> labels;
    private OnSelectedListener listener;

    public ChatTypeAdapter(Context context, List<RoomlabelBean> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    @NonNull
    public ChatTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatTypeHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_type, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ChatTypeHolder holder, int position) {
        // The selected state comes straight from the bean's flag, so the row's selected styling
        // always mirrors the list contents.
        holder.label.setSelected(labels.get(position).isSelected());
        holder.label.setText(labels.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // Clearing every flag first is what keeps a single selection; without it earlier picks
            // would stay highlighted.
            for (RoomlabelBean roomlabelBean : labels) {
                roomlabelBean.setSelected(false);
            }
            labels.get(position).setSelected(true);
            // The listener is optional; with none set, the selection still changes on screen.
            if (listener != null) {
                listener.onSelected(labels.get(position).getId());
            }
            // A full refresh is needed because the previously selected row can be anywhere in the
            // list, not only at this position.
            notifyDataSetChanged();
        });
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class ChatTypeHolder extends RecyclerView.ViewHolder {

        TextView label;

        public ChatTypeHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_selected);
        }
    }

    /**
     * Receives the id of the tapped label after the flags are updated but before the rows are
     * redrawn.
     */
    public interface OnSelectedListener {
        void onSelected(int id);
    }
}
