/*
 * Renders a list of followed users, one row per FriendsBean, showing ID, nickname, avatar, medal,
 * gender, wealth level and an official mark. Tapping a row opens that user's homepage through an
 * ARouter route. Tapping the row's send button passes the user ID to an optional listener
 * registered with setListener. The adapter keeps the caller's list by reference, so its size is
 * read again on each getItemCount call.
 */
package com.renvania.voice.ui.mine.sign_in;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvania.base.bean.FriendsBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.widget.LevelView;
import com.renvania.base.widget.SexView;
import com.renvania.voice.R;

import java.util.List;

public class MyFollowAdapter extends RecyclerView.Adapter {

    /**
     * Receives the user ID of the row whose send button was tapped; the caller decides what
     * sending means.
     */
    public interface OnItemSendClickListener{
        void onItemSendClick(String userID);
    }


    /**
     * Null until setListener is called, and while null, send taps are ignored.
     */
    private OnItemSendClickListener listener;

    private Context context;
    private List<FriendsBean> friends;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder has a single view type and always returns a
        // FollowViewHolder.
        bindViewHolder((FollowViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

     public MyFollowAdapter(Context context, List<FriendsBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    public FollowViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_follow, parent, false));
    }

    public void bindViewHolder(FollowViewHolder holder, final int position) {
         holder.idText.setText("ID："+friends.get(position).getUser_id());
         holder.nameText.setText(friends.get(position).getNickname());
         holder.officialIcon.setVisibility(friends.get(position).getOfficial_type()==1? View.VISIBLE:View.GONE);
         // The avatar is cleared when there is no face URL, so a recycled row does not keep the
         // previous user's image.
         if (!TextUtils.isEmpty(friends.get(position).getFace())){
             ImageLoader.INSTANCE.loadAvatar(context, friends.get(position).getFace(),holder.avatar);
         }else{
             holder.avatar.setImageDrawable(null);
         }

         // Visibility is set in both branches because rows are recycled, and a row that showed a
         // medal earlier must hide it for a user without one.
         if (TextUtils.isEmpty(friends.get(position).getMedal())){
             holder.medalIcon.setVisibility(View.GONE);
         }else{
             holder.medalIcon.setVisibility(View.VISIBLE);
             ImageLoader.INSTANCE.loadImage(context, friends.get(position).getMedal(), holder.medalIcon);
         }

        // Both click handlers capture the position as it was at bind time, and each looks the user
        // up by that index when tapped.
        holder.itemView.setOnClickListener(view -> openUserHomepage(position, view));
        holder.sexView.setSeleted(friends.get(position).getGender());

         // A null wealth level hides the level view instead of setting a grade.
         if (friends.get(position).getWealth_level()!=null){
             holder.levelView.setWealthLevel(friends.get(position).getWealth_level().getGrade());
         }else{
             holder.levelView.setVisibility(View.GONE);
         }

         holder.sendButton.setOnClickListener(view -> sendGift(position, view));


    }
    private void openUserHomepage(int position, View view) {
        // Passes the user's ID, nickname and face URL to the homepage route as string extras.
        ARouter.getInstance()
                .build("/app/userhomepage")
                .withString("user_id",friends.get(position).getUser_id()+"")
                .withString("user_name",friends.get(position).getNickname())
                .withString("user_face",friends.get(position).getFace())
                .navigation();

    }

    private void sendGift(int position, View view) {
        // Reads the field at tap time, so a listener set after binding still receives later taps.
        if (listener != null){
            listener.onItemSendClick(friends.get(position).getUser_id());
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }


    static  class FollowViewHolder extends RecyclerView.ViewHolder{
        ImageView avatar;
        TextView idText;
        TextView nameText;
        TextView sendButton;
        SexView sexView;
        LevelView levelView;
        ImageView officialIcon;
        ImageView medalIcon;
        public FollowViewHolder(View view) {
            super(view);
            // The IDs come from several modules' R classes; each must exist in item_my_follow, or
            // findViewById returns null and binding fails.
            avatar = view.findViewById(com.renvania.room.R.id.iv_avter);
            idText = view.findViewById(R.id.tv_content);
            nameText = view.findViewById(com.renvania.gift.R.id.tv_name);
            sendButton = view.findViewById(R.id.tv_status);
            sexView = view.findViewById(R.id.tv_sex);
            levelView = view.findViewById(com.renvania.base.R.id.iv_gongxian);
            officialIcon = view.findViewById(R.id.official_tv);
            medalIcon = view.findViewById(R.id.iv_medal);
        }
    }

    public void setListener(OnItemSendClickListener listener){
        this.listener = listener;
    }


}
