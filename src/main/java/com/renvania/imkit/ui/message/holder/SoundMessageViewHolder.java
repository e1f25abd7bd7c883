/*
 * Voice message row. It shows the duration on the sender's side, plays the audio on tap and
 * reports long presses to the listener.
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import com.renvania.base.MusicPlayer;
import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;

/**
 * 语音消息：显示秒数，点一下播放
 */
public class SoundMessageViewHolder extends BaseMessageViewHolder {

    private TextView otherSound;
    private TextView meSound;

    public SoundMessageViewHolder(View itemView) {
        super(itemView);
        otherSound = itemView.findViewById(R.id.tv_other);
        meSound = itemView.findViewById(R.id.tv_me);
    }

    @Override
    void bind(final C2CMsgBean bean) {
        // Same sender check as the image row: a non-numeric sender makes parseInt throw.
        boolean self = UserManager.INSTANCE.getUserId() == Integer.parseInt(bean.getSender());
        TextView sound = self ? meSound : otherSound;
        meSound.setVisibility(self ? View.VISIBLE : View.GONE);
        otherSound.setVisibility(self ? View.GONE : View.VISIBLE);
        // Shows the duration followed by two apostrophes, so 5 appears as 5''.
        sound.setText(bean.getDuration() + "''");
        // txtContent is the audio address. The completion callback ignores its flag.
        sound.setOnClickListener(v -> MusicPlayer.getInstance().play(bean.getTxtContent(), isOver -> {
        }));
        sound.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onLongClik(sound, bean, getAdapterPosition());
            }
            // Returning true consumes the press, so no click playback follows.
            return true;
        });
    }
}
