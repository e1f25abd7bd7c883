/*
 * A FrameLayout that inflates the guard-rank entry layout into itself and gives callers setters to
 * fill in the name, the avatar and host-face images, a content line, a numbered ID badge and a
 * selected state. Each constructor stores the context and then runs initViews. Because of that,
 * every child reference is set before any setter can run. The content line starts hidden and only
 * appears once setContent is called.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.R;
import com.renvania.base.util.ImageLoader;

/**
 * 房间守护排行榜
 */
public class GuardRankTopView1 extends FrameLayout {


    /**
     * These are the mode values for setNumber. MODE_NORMAL shows rankTop. Any other mode takes the
     * branch that passes true to showId.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_HIGHLIGHT = 1;

    /**
     * Kept for the ImageLoader calls and for inflation.
     */
    private Context context;

    private TextView nameView;
    private ImageView avatarView;
    private TextView contentView;
    private FrameLayout rankTopLayout;
    private LiangView numberView;
    private ImageView hostFaceView;

    public GuardRankTopView1(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GuardRankTopView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GuardRankTopView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot set to true, v is this view itself, so the lookups below search the
        // children that were just inflated.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_room_guard_rank_top, this, true);
        nameView = v.findViewById(R.id.tv_name);
        avatarView = v.findViewById(R.id.iv_avter);
        contentView = v.findViewById(R.id.tv_content);
        rankTopLayout = v.findViewById(R.id.fl_rank_top);
        numberView = v.findViewById(R.id.tv_id);
        hostFaceView = v.findViewById(R.id.host_face_iv);
        // INVISIBLE keeps the line's space in the layout, so the entry does not shift when
        // setContent later shows it.
        contentView.setVisibility(INVISIBLE);
    }

    public void loadImages(String avatarUrl, String hostFaceUrl) {
        ImageLoader.loadImage(context, avatarUrl, avatarView);
        ImageLoader.loadImage(context, hostFaceUrl, hostFaceView);
    }

    public void setContent(String content) {
        contentView.setVisibility(VISIBLE);
        contentView.setText(content);
    }

    /**
     * rankTop becomes text by string concatenation, so 5 becomes "5". In the other branch the text
     * comes from mode and showId gets true instead of false.
     */
    public void setNumber(int rankTop, int mode) {
        if (mode == MODE_NORMAL) {
            numberView.showId(rankTop + "", false, 12, "#FFE8BF", "#80ffffff");
        } else {
            numberView.showId(mode + "", true, 12, "#FFE8BF", "#80ffffff");
        }
    }

    public void setRankType(int rankType) {
        // Only rankType 2 marks the layout as selected, which lets state-dependent drawables
        // change. Any other value clears the selection.
        rankTopLayout.setSelected(rankType == 2);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setGuardValue(int guardValue, int guardType) {
    }

    public void setCharmLevel(int charmLevel) {
    }

    public void setWealthLevel(int wealthLevel) {
    }

    public void setSex(int sex) {
    }

    public void setRankTop(int rankTop) {
    }

}
