/*
 * Compound view that inflates a layout with three avatar slots and one extra image into itself,
 * then lets callers fill each slot from a URL or hide it. Each loadRankNAvatar call hides its slot
 * for a null or empty URL; otherwise it shows the slot and passes the URL to ImageLoader. The
 * extra image starts hidden, and showToRankView is the only method that reveals it.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvania.base.R;
import com.renvania.base.util.ImageLoader;

public class YPPersonalInRoomThreeView extends FrameLayout {

    private Context context;
    private ImageView rank1View;
    private ImageView rank2View;
    private ImageView rank3View;
    private ImageView toRankView;

    public YPPersonalInRoomThreeView(Context context) {
        super(context);
        initViews(context);
    }

    public YPPersonalInRoomThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YPPersonalInRoomThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor ends here, so all four child references are set before any public method
     * runs.
     */
    private void initViews(Context context){
        this.context = context;
        // With attachToRoot true the returned view is this FrameLayout, so the lookups below
        // search its newly inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.common_personal_in_room_user_three, this, true);
        rank1View = view.findViewById(R.id.iv_rank_1);
        rank2View = view.findViewById(R.id.iv_rank_2);
        rank3View = view.findViewById(R.id.iv_rank_3);
        toRankView = view.findViewById(R.id.iv_to_rank);
        // Hidden from the start; showToRankView turns it on, and no method here hides it again.
        toRankView.setVisibility(View.GONE);
    }

    public void showToRankView(){
        toRankView.setVisibility(View.VISIBLE);
    }

    public void loadRank1Avatar(String avatarUrl) {
        // TextUtils.isEmpty is true for both null and "", so either one hides the slot instead of
        // loading.
        if (TextUtils.isEmpty(avatarUrl)){
            rank1View.setVisibility(View.GONE);
        }else {
            // Made visible again before loading, so a slot hidden by an earlier empty URL comes
            // back when the view is reused with a real one.
            rank1View.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, avatarUrl, rank1View);
        }
    }

    public void loadRank2Avatar(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)){
            rank2View.setVisibility(View.GONE);
        }else {
            rank2View.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, avatarUrl, rank2View);
        }
    }

    public void loadRank3Avatar(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)){
            rank3View.setVisibility(View.GONE);
        }else {
            rank3View.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, avatarUrl, rank3View);
        }
    }
}
