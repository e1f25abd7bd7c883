/*
 * Shows a voice clip with a play/stop icon, an animated status image, a duration label and an
 * optional delete button. Taps on the content area go through play, which toggles the shared
 * MusicPlayer singleton. On start it swaps in the stop icon and runs a frame animation.
 * onPlayCompletion and stop restore the idle icons. The delete button starts hidden; callers show
 * it and attach their own listener.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.MusicPlayer;
import com.renvania.voice.R;

public class YPSoundView extends FrameLayout {

    private Context context;
    private TextView durationText;
    private ImageView statusView;
    private ImageView deleteView;
    private ImageView playIcon;
    private String path;
    /**
     * Set from the status image each time playback starts, and stopped on completion or by stop;
     * it is null before the first start.
     */
    AnimationDrawable animation;

    public YPSoundView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public YPSoundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public YPSoundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_view_sound, this, true);
        // The duration label's id comes from the base module's R class, while the other views use
        // this module's ids.
        durationText = (TextView) findViewById(com.renvania.base.R.id.tv_time);
        statusView = (ImageView) findViewById(R.id.iv_play_status);
        findViewById(R.id.tv_content).setOnClickListener(view1 -> onContentClick(view1));
        deleteView = (ImageView) findViewById(R.id.iv_delate);
        // The delete button is hidden at creation. showDelete must run before the listener from
        // setDeleteListner can receive taps, because a GONE view is not clickable.
        deleteView.setVisibility(View.GONE);
        playIcon = (ImageView) findViewById(R.id.play_iv);
        // The static first frame is the idle state, which stop and onPlayCompletion also restore.
        statusView.setImageResource(R.drawable.icon_sound_view_play_1);

    }

    private void onContentClick(View view) {
        play(path);
    }

    public void setDeleteListner(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int d) {
        durationText.setText(d + "S");
    }

    public void hideDelete() {
        deleteView.setVisibility(GONE);
    }

    public void showDelete() {
        deleteView.setVisibility(VISIBLE);
    }

    public void playIfReady() {
        if (!TextUtils.isEmpty(path)) {
            play(path);
        }
    }

    // Toggles playback: stops if something is already playing, otherwise starts the given path with the play animation
    private void play(String path) {
        // The check asks the shared player, so a tap while any clip plays stops it and resets this
        // view's icons instead of starting this clip.
        if (MusicPlayer.getInstance().isPlaying()) {
            statusView.setImageResource(R.drawable.icon_sound_view_play_1);
            playIcon.setImageResource(R.drawable.icon_voice_play);
            MusicPlayer.getInstance().stop();
        } else {
            playIcon.setImageResource(R.drawable.icon_voice_stop);
            statusView.setImageResource(R.drawable.anim_sound_view_play);
            // getDrawable returns the drawable just set, and the cast requires
            // anim_sound_view_play to inflate to an AnimationDrawable.
            animation = (AnimationDrawable) statusView.getDrawable();
            animation.start();
            // The completion callback restores the idle icons once the player reports that the
            // clip is done.
            MusicPlayer.getInstance().play(path, b -> onPlayCompletion(b));
        }
    }

    private void onPlayCompletion(Boolean b) {
        playIcon.setImageResource(R.drawable.icon_voice_play);
        // animation was assigned in play before the player started, so it is set whenever this
        // callback runs after a start.
        animation.stop();
        statusView.setImageResource(R.drawable.icon_sound_view_play_1);
    }

    public void stop() {
        MusicPlayer.getInstance().stop();
        playIcon.setImageResource(R.drawable.icon_voice_play);
        // The null check covers stop being called before any playback has started.
        if (animation != null) {
            animation.stop();
        }
        statusView.setImageResource(R.drawable.icon_sound_view_play_1);
    }

}
