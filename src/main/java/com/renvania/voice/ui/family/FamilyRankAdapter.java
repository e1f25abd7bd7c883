/*
 * Lists ranked families below the top three, and each row shows an icon, the family name, the
 * leader, the member count, the gap to the family above and a rank number. setRanks replaces the
 * list and appendRanks adds a page to its end, and each is followed by a full redraw. Tapping a
 * row opens FamilyCenterActivity for that family's ID.
 */
package com.renvania.voice.ui.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.FamilyBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyRankAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FamilyBean.ListBean> ranks = new ArrayList<>();

    public FamilyRankAdapter(Context context) {
        this.context = context;
    }

    public void setRanks(List<FamilyBean.ListBean> ranks) {
        this.ranks.clear();
        this.ranks.addAll(ranks);
        notifyDataSetChanged();
    }

    /**
     * Earlier entries are kept, so rank numbers continue across pages: after 10 entries, the first
     * row of the next page shows 14.
     */
    public void appendRanks(List<FamilyBean.ListBean> ranks) {
        this.ranks.addAll(ranks);
        notifyDataSetChanged();
    }

    static class FamilyRankViewHolder extends RecyclerView.ViewHolder {

        ImageView rankIconView;
        TextView rankNumberText;
        ImageView avatarView;
        TextView familyNameText;
        TextView leaderNameText;
        TextView totalText;
        TextView memberCountText;

        public FamilyRankViewHolder(@NonNull View itemView) {
            super(itemView);
            rankIconView = itemView.findViewById(R.id.number_iv);
            rankNumberText = itemView.findViewById(com.renvania.gift.R.id.number_tv);
            avatarView = itemView.findViewById(com.renvania.base.R.id.user_icon);
            familyNameText = itemView.findViewById(R.id.tv_family_name);
            leaderNameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            totalText = itemView.findViewById(R.id.tv_total);
            memberCountText = itemView.findViewById(R.id.people_num_tv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRankViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRankViewHolder((FamilyRankViewHolder) holder, position);
    }

    @NonNull
    public FamilyRankAdapter.FamilyRankViewHolder createRankViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FamilyRankAdapter.FamilyRankViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_family, parent, false)
        );
    }

    public void bindRankViewHolder(@NonNull FamilyRankAdapter.FamilyRankViewHolder holder, final int position) {
        ImageLoader.INSTANCE.loadImage(
            context,
            ranks.get(position).getIcon(),
            holder.avatarView,
            R.drawable.common_avter_placeholder
        );

        // The prefix is Chinese for "gap to the place above", followed by diff_value.
        holder.totalText.setText("距上一名" + ranks.get(position).getDiff_value());

        // Appending "" turns the count into a string, because passing an int to setText would be
        // read as a string resource ID.
        holder.memberCountText.setText(ranks.get(position).getMember() + "");
        holder.familyNameText.setText(ranks.get(position).getFamily_name());

        // The prefix is Chinese for "family leader:".
        holder.leaderNameText.setText("族长：" + ranks.get(position).getNickname());
        // The icon is hidden and the text number is shown on every bind, so a recycled row never
        // keeps an icon.
        holder.rankIconView.setVisibility(View.GONE);
        // The number shown is the position plus 4, so position 0 reads "4" and position 5 reads
        // "9".
        holder.rankNumberText.setVisibility(View.VISIBLE);
        // Ranks in this list start from 4.
        holder.rankNumberText.setText((position + 4) + "");
        // The position is captured at bind time and used to look up the family ID when the row is
        // tapped.
        holder.itemView.setOnClickListener(v -> onRankClicked(position, v));
    }

    private void onRankClicked(int position, View v) {
        // The family ID is converted to a string for FamilyCenterActivity.start.
        FamilyCenterActivity.start(context, String.valueOf(ranks.get(position).getFamily_id()));
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }
}
