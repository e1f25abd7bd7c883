/*
 * Shows a voice clip's length and toggles its playback when tapped. It inflates a layout holding
 * one label and routes taps on it through play, which uses the shared MusicPlayer singleton. The
 * label's selected state tracks playback: set when a clip starts, cleared on stop or when the
 * player reports completion. Call setPath before a tap or playIfReady, since play reads the field
 * at that moment.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.MusicPlayer;
import com.renvania.voice.R;

public class YPHomePageSoundView extends FrameLayout {

    private Context context;
    private TextView durationText;
    /**
     * Null until setPath is called. playIfReady skips null or empty values, but a tap passes the
     * field to the player as it is.
     */
    private String path;
    AnimationDrawable animation;

    public YPHomePageSoundView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public YPHomePageSoundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public YPHomePageSoundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_view_home_page_sound, this, true);
        durationText = (TextView) findViewById(R.id.sound_tv);
        durationText.setOnClickListener(view1 -> onSoundClick(view1));

    }

    private void onSoundClick(View view) {
        play(path);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int d) {
        // Whole seconds followed by S, so 12 shows as 12S.
        durationText.setText(d + "S");
    }

    public void playIfReady() {
        if (!TextUtils.isEmpty(path)) {
            play(path);
        }
    }

    // Toggles playback: stops if something is already playing, otherwise starts the given path
    private void play(String path) {

        // The check asks the shared player, so if another view's clip is playing, a tap here stops
        // that clip instead of starting this one.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stop();
            durationText.setSelected(false);
        } else {
            durationText.setSelected(true);

            MusicPlayer.getInstance().play(path, new MusicPlayer.CompletionListener() {
                @Override
                public void onCompletion(Boolean isOver) {
                    // Runs when the player reports completion; the isOver flag is not read, and
                    // the label is unselected either way.
                    durationText.setSelected(false);
                }
            });
        }
    }

    /**
     * Unlike play, this always stops and unselects, even when nothing is playing.
     */
    public void stop() {
        durationText.setSelected(false);
        MusicPlayer.getInstance().stop();
    }

}
