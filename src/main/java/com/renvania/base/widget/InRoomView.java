/*
 * A FrameLayout that inflates an online-status layout and adds it as its only child. As it is
 * built, it loads an animated GIF into that layout's image view through ImageLoader. Every
 * constructor runs the same setup.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.R;
import com.renvania.base.util.ImageLoader;

public class InRoomView extends FrameLayout {

    public InRoomView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public InRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public InRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(@NonNull Context context) {
        // With attachToRoot false, v is the inflated layout root rather than this view. It gets
        // attached explicitly by addView below, after its image has been set up.
        View v = LayoutInflater.from(context).inflate(R.layout.base_layout_in_room, this, false);
        ImageView onlineView = v.findViewById(R.id.iv_online);
        // The GIF load starts during construction, so each new instance begins loading it once.
        ImageLoader.INSTANCE.loadGif(context, R.drawable.base_icon_room_online, onlineView);
        addView(v);
    }
}
