/*
 * Binds rank entries into rows showing a rank number, avatar, nickname, a prefixed diff value, a
 * level badge and a liangView badge. The mode given to the constructor decides, for every row,
 * which level is shown and the selected state of the rank number. Rows start at rank 4, so this
 * list holds the entries that come after the top three.
 */
package com.renvania.voice.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.RankBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.widget.LevelView;
import com.renvania.base.widget.LiangView;
import com.renvania.base.widget.SexView;
import com.renvania.voice.R;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankHolder> {

    private List<RankBean> ranks;
    private Context context;
    /**
     * Set once in the constructor and read on every bind.
     */
    private int mode;

    public RankAdapter(List<RankBean> ranks, Context context, int mode) {
        this.ranks = ranks;
        this.context = context;
        this.mode = mode;
    }

    @Override
    @NonNull
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.main_item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int position) {
        RankBean bean = ranks.get(position);
        // Position 0 displays 4, position 1 displays 5, continuing after the top three.
        holder.rankText.setText(String.valueOf(position + 4));
        ImageLoader.INSTANCE.loadImage(context, bean.getFace(), holder.avatar);
        holder.nameText.setText(bean.getNickname());
        // The diff value is appended directly to a fixed prefix string with no separator.
        holder.diffText.setText("距上" + bean.getDiff_value());
        // mode 0 shows the charm level, any other mode the wealth level
        if (mode == 0) {
            // The rank number is unselected in mode 0 and selected otherwise, so the layout can
            // style it differently per mode.
            holder.rankText.setSelected(false);
            // The grade is read straight from the level object, so getCharm_level() must be
            // non-null in mode 0 and getWealth_level() in other modes.
            holder.levelView.setCharmLevel(bean.getCharm_level().getGrade());
        } else {
            holder.rankText.setSelected(true);
            holder.levelView.setWealthLevel(bean.getWealth_level().getGrade());
        }
        // A non-zero good_number is shown with the flag true; otherwise the user_id is shown with
        // the flag false, both at size 12.
        if(bean.getGood_number()!=0){
            holder.liangView.showId(""+bean.getGood_number(),true,12);
        }else{
            holder.liangView.showId(""+bean.getUser_id(),false,12);
        }
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        SexView sexView;
        TextView rankText;
        ImageView avatar;
        TextView nameText;
        TextView diffText;
        LiangView liangView;
        LevelView levelView;

        public RankHolder(@NonNull View itemView) {
            super(itemView);
            rankText = itemView.findViewById(com.renvania.room.R.id.tv_number);
            avatar = itemView.findViewById(R.id.tv_icon);
            nameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            diffText = itemView.findViewById(R.id.tv_total);
            liangView = itemView.findViewById(R.id.user_id_tv);
            levelView = itemView.findViewById(R.id.level_ll);
        }
    }
}
