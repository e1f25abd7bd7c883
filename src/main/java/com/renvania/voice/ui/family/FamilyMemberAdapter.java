/*
 * Shows at most four family members as rows with an avatar, a nickname and a role badge, and opens
 * a member's home page through ARouter when a row is tapped. setMembers replaces the held list and
 * redraws, and getItemCount caps the count so only the first four entries are ever bound.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvania.base.bean.FamilyCenterInfoBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FamilyCenterInfoBean.FamilyInfoBean> members = new ArrayList<>();

    public FamilyMemberAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<FamilyCenterInfoBean.FamilyInfoBean> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    class FamilyMemberViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView avatarView;
        ImageView statusView;

        public FamilyMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            avatarView = itemView.findViewById(com.renvania.imkit.R.id.iv_icon);
            statusView = itemView.findViewById(R.id.tv_status);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMemberViewHolder((FamilyMemberViewHolder) holder, position);
    }

    @NonNull
    public FamilyMemberAdapter.FamilyMemberViewHolder createMemberViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FamilyMemberAdapter.FamilyMemberViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_family_member_in_center, parent, false)
        );
    }

    public void bindMemberViewHolder(@NonNull FamilyMemberAdapter.FamilyMemberViewHolder holder, final int position) {
        // Type 2 shows the leader badge, type 1 the manager badge, and any other value hides the
        // badge, which also clears a badge left over on a recycled row.
        if (members.get(position).getType() == 2) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(R.drawable.bg_family_member_leader);
        } else if (members.get(position).getType() == 1) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(R.drawable.bg_family_member_maneger);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        holder.nameText.setText(members.get(position).getNickname());
        // common_avter_placeholder is passed as the fallback image for this avatar.
        ImageLoader.INSTANCE.loadImage(
            context,
            members.get(position).getFace(),
            holder.avatarView,
            R.drawable.common_avter_placeholder
        );
        // Opens the /app/userhomepage route with the member's user_id as a string extra, and the
        // position is captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/userhomepage")
                .withString("user_id", String.valueOf(members.get(position).getUser_id()))
                .navigation();
        });
    }

    // Shows at most four members.
    @Override
    public int getItemCount() {
        // With 2 members this returns 2, and with 7 it returns 4, leaving members at index 4 to 6
        // unbound.
        if (members.size() < 4) {
            return members.size();
        } else {
            return 4;
        }
    }
}
