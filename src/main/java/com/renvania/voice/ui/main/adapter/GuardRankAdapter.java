/*
 * Binds guard ranking entries into rows showing a rank number, user and host avatars, nickname, a
 * diff value and a liangView badge, and opens the user's home page on tap. Rank numbers start at 4
 * for the first item, so this list holds the entries that come after the top three. Navigation
 * goes through ARouter, passing the user's id, nickname and avatar as string extras.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvania.base.bean.GuardRankListBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.widget.LiangView;
import com.renvania.voice.R;

import java.util.List;

public class GuardRankAdapter extends RecyclerView.Adapter<GuardRankAdapter.GuardRankHolder> {

    private List<GuardRankListBean.ListBean> guards;
    private Context context;
    private int mode;

    public GuardRankAdapter(List<GuardRankListBean.ListBean> guards, Context context, int mode) {
        this.guards = guards;
        this.context = context;
        this.mode = mode;
    }

    @Override
    @NonNull
    public GuardRankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuardRankHolder(LayoutInflater.from(context).inflate(R.layout.main_item_guard_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GuardRankHolder holder, int position) {
        GuardRankListBean.ListBean bean = guards.get(position);
        // Position 0 shows "4", position 1 shows "5", and so on, continuing the numbering after
        // three entries.
        holder.rankText.setText(String.valueOf(position + 4));
        ImageLoader.INSTANCE.loadImage(context, bean.getUser_face(), holder.userAvatar);
        ImageLoader.INSTANCE.loadImage(context, bean.getHost_face(), holder.hostAvatar);
        holder.nameText.setText(bean.getUser_nickname());
        // The diff value is shown as given, with no prefix added.
        holder.diffText.setText(bean.getDiff_value());
        // When good_number is 0 the plain user_id is shown with the flag false; any other value is
        // shown itself with the flag true, both at size 12.
        if (bean.getGood_number() == 0) {
            holder.liangView.showId("" + bean.getUser_id(), false, 12);
        } else {
            holder.liangView.showId("" + bean.getGood_number(), true, 12);
        }
        holder.itemView.setOnClickListener(v -> {
            openUserHome(bean, v);
        });
    }

    /**
     * Builds the "/app/userhomepage" route; the user id is turned into a string by concatenation
     * so all three extras are strings.
     */
    private static void openUserHome(GuardRankListBean.ListBean bean, View v) {
        ARouter.getInstance().build("/app/userhomepage")
                .withString("user_id", "" + bean.getUser_id())
                .withString("user_name", bean.getUser_nickname())
                .withString("user_face", bean.getUser_face())
                .navigation();
    }

    @Override
    public int getItemCount() {
        return guards.size();
    }

    static class GuardRankHolder extends RecyclerView.ViewHolder {

        TextView rankText;

        ImageView userAvatar;

        TextView nameText;
        TextView diffText;
        LiangView liangView;
        ImageView hostAvatar;

        public GuardRankHolder(@NonNull View itemView) {
            super(itemView);
            // Ids come from three R classes (room, gift and this module), so the inflated layout
            // must contain views with those ids or the fields are left null.
            rankText = itemView.findViewById(com.renvania.room.R.id.tv_number);
            userAvatar =itemView.findViewById(R.id.tv_icon);
            nameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            diffText = itemView.findViewById(R.id.tv_total);
            liangView = itemView.findViewById(R.id.user_id_tv);
            hostAvatar = itemView.findViewById(com.renvania.gift.R.id.host_face_iv);
        }
    }
}
