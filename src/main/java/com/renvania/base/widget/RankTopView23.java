/*
 * Shows one entry of a ranking's top places. initViews inflates layout_rank_top into this
 * FrameLayout and caches its child views, and each setter then pushes one value into its view.
 * setRankTop picks the medal image for places 1 to 3 and falls back to the first-place image for
 * any other value. setIdLabel shows either the id or the rank number through the same LiangView.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvania.base.R;
import com.renvania.base.util.ImageLoader;

/**
 * 排行榜前三
 */
public class RankTopView23 extends FrameLayout {
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_DEFAULT = 0;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView rankImageView;
    private TextView contentView;
    private FrameLayout rankTopLayout;
    private LevelView levelView;
    private LiangView idView;
    private Context context;
    private int charmValue;
    private int wealthValue;
    private int rankTop;
    private int rankType;

    public RankTopView23(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RankTopView23(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RankTopView23(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot set to true, the inflated children are added to this FrameLayout.
        // Every constructor runs this, so the cached views exist before any setter can be called.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_rank_top, this, true);
        nameView = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.iv_avter);
        contentView = view.findViewById(R.id.tv_content);
        rankTopLayout = view.findViewById(R.id.fl_rank_top);
        idView = view.findViewById(R.id.tv_id);
        rankImageView = view.findViewById(R.id.iv_avter_rank);
        levelView = view.findViewById(R.id.level_ll);
    }

    public void setImg(String img) {
        ImageLoader.loadImage(context, img, avatarView);
    }

    public void setContent(String content) {
        // A fixed text prefix is prepended here, so callers pass only the value part. For example,
        // an empty string still shows the prefix.
        contentView.setText("距上" + content);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSex(int gender) {

    }

    public void setCharmLevel(int charmLevel) {
        levelView.setCharmLevel(charmLevel);
    }

    public void setWealthLevel(int wealthLevel) {
        levelView.setWealthLevel(wealthLevel);
    }

    /**
     * A rank of 0 shows the id with the flag false; any other rank shows the rank number with the
     * flag true. For example, setIdLabel(1024, 0) shows "1024" and setIdLabel(1024, 3) shows "3".
     * Size and colors are the same in both branches.
     */
    public void setIdLabel(int id, int rank) {
        if (rank == 0) {
            idView.showId("" + id, false, 12, "#FFE8BF", "#80ffffff");
        } else {
            idView.showId("" + rank, true, 12, "#FFE8BF", "#80ffffff");
        }
    }

    public int getRankTop() {
        return rankTop;
    }

    public void setRankTop(int rankTop) {
        // The raw value is kept even when it is out of range. For example, 0 or 7 is returned by
        // getRankTop as given while the first-place image is displayed.
        this.rankTop = rankTop;
        switch (rankTop){
            case 1:
                rankImageView.setImageResource(R.drawable.base_icon_rank_top_1);
                break;
            case 2:
                rankImageView.setImageResource(R.drawable.base_icon_rank_top_2);
                break;
            case 3:
                rankImageView.setImageResource(R.drawable.base_icon_rank_top_3);
                break;
            default:
                rankImageView.setImageResource(R.drawable.base_icon_rank_top_1);
        }
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        // The value is only stored; within this class it is read back only by getRankType.
        this.rankType = rankType;
    }
}
