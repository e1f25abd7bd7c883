/*
 * A FrameLayout for a guard-rank entry that inflates its own layout and adds a rank badge image on
 * top of the same name, image, content and ID setters. Each constructor stores the context and
 * runs initViews, so every child reference exists before a setter is called. The content line
 * stays invisible until setContent shows it with a fixed prefix. setRankTop picks the badge
 * drawable from the rank.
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
 * 房间守护排行榜(第二名和第三名)
 */
public class GuardRankTopView23 extends FrameLayout {


    /**
     * These are the mode values for setNumber. MODE_NORMAL shows rankTop. Any other mode takes the
     * branch that passes true to showId.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_HIGHLIGHT = 1;

    private Context context;

    private TextView nameView;
    private ImageView avatarView;
    private TextView contentView;
    private FrameLayout rankTopLayout;
    private LiangView numberView;
    /**
     * The badge image, whose drawable is picked by setRankTop.
     */
    private ImageView rankBadgeView;
    private ImageView hostFaceView;

    public GuardRankTopView23(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GuardRankTopView23(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GuardRankTopView23(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // This layout differs from the one the single-entry view inflates. It must contain every
        // id looked up below, including iv_avter_rank.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_guard_rank_top, this, true);
        nameView = v.findViewById(R.id.tv_name);
        avatarView = v.findViewById(R.id.iv_avter);
        contentView = v.findViewById(R.id.tv_content);
        rankTopLayout = v.findViewById(R.id.fl_rank_top);
        numberView = v.findViewById(R.id.tv_id);
        hostFaceView = v.findViewById(R.id.host_face_iv);
        rankBadgeView = v.findViewById(R.id.iv_avter_rank);
        // INVISIBLE keeps the line's space, so showing it later does not move the other children.
        contentView.setVisibility(INVISIBLE);
    }

    public void loadImages(String avatarUrl, String hostFaceUrl) {
        ImageLoader.loadImage(context, avatarUrl, avatarView);
        ImageLoader.loadImage(context, hostFaceUrl, hostFaceView);
    }

    public void setContent(String content) {
        contentView.setVisibility(VISIBLE);
        // A fixed prefix is put in front of the caller's text, so setContent("100") shows that
        // prefix followed by 100.
        contentView.setText("距上" + content);
    }

    public void setRankType(int rankType) {
        rankTopLayout.setSelected(rankType == 2);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * rankTop becomes text by concatenation, so 2 becomes "2". The non-normal branch builds the
     * text from mode and passes true.
     */
    public void setNumber(int rankTop, int mode) {
        if (mode == MODE_NORMAL) {
            numberView.showId(rankTop + "", false, 12, "#FFE8BF", "#80ffffff");
        } else {
            numberView.showId(mode + "", true, 12, "#FFE8BF", "#80ffffff");
        }
    }

    /**
     * Ranks 1, 2 and 3 map to their own badge drawables. Any other value, including 0 or a
     * negative number, falls back to the rank-one badge.
     */
    public void setRankTop(int rankTop) {
        switch (rankTop) {
            case 1:
                rankBadgeView.setImageResource(R.drawable.base_icon_rank_top_1);
                break;
            case 2:
                rankBadgeView.setImageResource(R.drawable.base_icon_rank_top_2);
                break;
            case 3:
                rankBadgeView.setImageResource(R.drawable.base_icon_rank_top_3);
                break;
            default:
                rankBadgeView.setImageResource(R.drawable.base_icon_rank_top_1);
                break;
        }
    }

    public void setSex(int sex) {
    }

    public void setWealthLevel(int wealthLevel) {
    }

    public void setCharmLevel(int charmLevel) {
    }

}
