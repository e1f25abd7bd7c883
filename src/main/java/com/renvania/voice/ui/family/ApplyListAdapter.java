/*
 * Lists applications as rows with avatar, nickname, registration time, gender, and charm and
 * wealth levels, plus agree and reject buttons. setApplies replaces the held list and redraws
 * every row, and binding reads each field from the application at that position. Button taps pass
 * the applicant's user ID as a string to the ApplyActionListener given to setActionListener, and
 * taps are ignored while no listener is set.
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

import com.renvania.base.bean.ApplyListBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.widget.LevelView;
import com.renvania.base.widget.SexView;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ApplyListBean> applies = new ArrayList<>();
    /**
     * Package-private, so classes in this package can assign it directly as well as through
     * setActionListener.
     */
    ApplyActionListener listener;

    public ApplyListAdapter(Context context) {
        this.context = context;
    }

    public void setApplies(List<ApplyListBean> applies) {
        this.applies.clear();
        this.applies.addAll(applies);
        notifyDataSetChanged();
    }

    static class ApplyViewHolder extends RecyclerView.ViewHolder {

        TextView agreeText;
        TextView rejectText;
        TextView registerTimeText;
        TextView nickText;
        ImageView avatarView;
        TextView incomeText;
        LevelView charmLevelView;
        LevelView wealthLevelView;
        SexView sexView;

        public ApplyViewHolder(@NonNull View itemView) {
            super(itemView);
            agreeText = itemView.findViewById(R.id.tv_agree);
            rejectText = itemView.findViewById(R.id.tv_unagree);
            registerTimeText = itemView.findViewById(R.id.user_register_time);
            nickText = itemView.findViewById(com.renvania.base.R.id.user_nick);
            avatarView = itemView.findViewById(com.renvania.base.R.id.user_icon);
            incomeText = itemView.findViewById(R.id.tv_income);
            charmLevelView = itemView.findViewById(com.renvania.base.R.id.iv_meili);
            wealthLevelView = itemView.findViewById(com.renvania.base.R.id.iv_gongxian);
            sexView = itemView.findViewById(com.renvania.base.R.id.user_age);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createApplyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindApplyViewHolder((ApplyViewHolder) holder, position);
    }

    @NonNull
    public ApplyListAdapter.ApplyViewHolder createApplyViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ApplyListAdapter.ApplyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apply_list, parent, false));
    }

    public void bindApplyViewHolder(@NonNull ApplyListAdapter.ApplyViewHolder holder, final int position) {
        // The label is Chinese for "registration time:", followed by create_time exactly as the
        // bean returns it.
        holder.registerTimeText.setText("注册时间：" + applies.get(position).getCreate_time());
        holder.nickText.setText(applies.get(position).getNickname());
        // The income field is hidden on every bind, so this list never shows income.
        holder.incomeText.setVisibility(View.GONE);
        ImageLoader.INSTANCE.loadAvatar(context, applies.get(position).getFace(), holder.avatarView);
        // Both handlers capture the position from this bind, and notifyDataSetChanged in
        // setApplies rebinds the rows so those positions match the replaced list.
        holder.agreeText.setOnClickListener((v) -> onAgreeClicked(position, v));
        holder.rejectText.setOnClickListener((v) -> onRejectClicked(position, v));

        // setSeleted receives true when gender is 1 and false for any other value.
        holder.sexView.setSeleted(applies.get(position).getGender() == 1);


        // The charm and wealth level objects are dereferenced without checks, so every application
        // must carry both of them.
        holder.charmLevelView.setCharmLevel(applies.get(position).getCharm_level().getGrade());
        holder.wealthLevelView.setWealthLevel(applies.get(position).getWealth_level().getGrade());
    }

    private void onAgreeClicked(int position, View v) {
        if (listener != null) {
            // String.valueOf turns the user ID into the string form the listener interface takes.
            listener.onAgree(String.valueOf(applies.get(position).getUser_id()));
        }
    }

    private void onRejectClicked(int position, View v) {
        if (listener != null) {
            listener.onReject(String.valueOf(applies.get(position).getUser_id()));
        }
    }

    public void setActionListener(ApplyActionListener listener) {
        this.listener = listener;
    }

    public interface ApplyActionListener {
        void onAgree(String id);

        void onReject(String id);
    }

    @Override
    public int getItemCount() {
        return applies.size();
    }
}
