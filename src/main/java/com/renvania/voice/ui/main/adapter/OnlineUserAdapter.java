/*
 * Lists online users as avatar rows with a shortened nickname and a looping wave animation;
 * tapping a row joins that user's chat room through ChatRoomManager. The adapter keeps its own
 * list: setUsers copies the given entries into it and redraws everything. Later changes to the
 * caller's list therefore don't appear until setUsers is called again.
 */
package com.renvania.voice.ui.main.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.HomepageBean;
import com.renvania.base.core.RoomJoinCallback;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.NumberFormatter;
import com.renvania.room.ChatRoomManager;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.OnlineUserHolder> {
    /**
     * Created empty and only cleared and refilled afterwards, so getItemCount returns 0 until
     * setUsers runs.
     */
    private List<HomepageBean> users =new ArrayList<>();
    private Context context;
    public OnlineUserAdapter(Context context) {
        this.context=context;
    }

    public void setUsers(List<HomepageBean> users) {
        // Clearing before adding makes the copy equal to the new list instead of appending to old
        // entries.
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public OnlineUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OnlineUserHolder(LayoutInflater.from(context).inflate(R.layout.item_user_online, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineUserHolder holder, int position) {
        // Passes 4 as the limit to NumberFormatter.truncate before display.
        holder.nickName.setText(NumberFormatter.truncate(users.get(position).getNickname(), 4));
        // The drawable is set again on each bind and cast to AnimationDrawable, so
        // common_msg_wave_bg must be an animation list; start() then restarts the wave on recycled
        // rows too.
        holder.waveBg.setImageResource(R.drawable.common_msg_wave_bg);
        AnimationDrawable anim = (AnimationDrawable) holder.waveBg.getDrawable();
        anim.start();
        ImageLoader.INSTANCE.loadImage(context,users.get(position).getFace(),holder.icon);
        holder.itemView.setOnClickListener(v->{
            onItemClick(position,v);
        });
    }

    private void onItemClick(int position, View v) {
        // The join uses the entry's room id converted to a string together with the room icon from
        // the same entry.
        ChatRoomManager.INSTANCE.joinChatWithPassword(context, String.valueOf(users.get(position).getRoom_id()), users.get(position).getRoom_icon(), new RoomJoinCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class OnlineUserHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private ImageView waveBg;
        private TextView nickName;
        OnlineUserHolder(@NonNull View v) {
            super(v);
            icon=v.findViewById(R.id.iv_icon);
            waveBg=v.findViewById(R.id.wave_bg_iv);
            nickName=v.findViewById(R.id.nick_tv);

        }
    }
}
