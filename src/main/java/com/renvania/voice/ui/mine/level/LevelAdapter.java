/*
 * Lists level tiers, each row showing a level badge and the tier's name from LevelBean. The
 * wealthMode flag, fixed at construction, chooses whether badges are drawn as wealth levels or
 * charm levels. The badge number comes from the row position, not from the bean.
 */
package com.renvania.voice.ui.mine.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.LevelBean;
import com.renvania.base.widget.LevelView;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Adapter-owned list. setLevels copies into it, so later edits to the list the caller passed
     * do not show up here.
     */
    private List<LevelBean> levels = new ArrayList<>();

    private boolean wealthMode;

    public LevelAdapter(Context context, boolean wealthMode) {
        this.context = context;
        this.wealthMode = wealthMode;
    }

    /**
     * Clears and refills the owned list, then redraws everything. Passing an empty list clears the
     * view.
     */
    public void setLevels(List<LevelBean> levels) {
        this.levels.clear();
        this.levels.addAll(levels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLevelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLevel((LevelViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public LevelViewHolder createLevelViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_level_ml, parent, false);
        return new LevelViewHolder(view);
    }

    /**
     * The badge level is position times ten plus one, so rows 0, 1 and 2 show levels 1, 11 and 21.
     * Row order alone sets the badge, whatever the bean holds.
     */
    public void bindLevel(LevelViewHolder holder, int position) {
        if (wealthMode) {
            holder.levelView.setWealthLevel(position * 10+1);
        } else {
            holder.levelView.setCharmLevel(position * 10+1);
        }
        holder.nameView.setText(levels.get(position).getName());
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {

        LevelView levelView;
        TextView nameView;
        private TextView expView;

        /**
         * Resolves the badge, name and experience views once per item, using ids from several
         * modules' R classes.
         */
        public LevelViewHolder(View itemView) {
            super(itemView);
            levelView = (LevelView) itemView.findViewById(com.renvania.imkit.R.id.iv_icon);
            nameView = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            expView = itemView.findViewById(R.id.tv_exp);
        }
    }
}
