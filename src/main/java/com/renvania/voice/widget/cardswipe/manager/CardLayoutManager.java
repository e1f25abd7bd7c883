/*
 * Lays out at most three cards stacked at the centre of the RecyclerView. Cards are added
 * bottom-first, so item 0 is drawn last and sits on top. Each deeper card is scaled down by 0.05
 * and pushed down by one fourteenth of its height. CardItemTouchHelperCallback uses the same
 * constants when it animates cards between these slots during a swipe. Only the top card gets a
 * touch listener, and that listener starts the ItemTouchHelper swipe on touch-down.
 */
package com.renvania.voice.widget.cardswipe.manager;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片堆叠布局：第 0 张在最上面，下面最多再露出两张，逐张缩小下移；按住最上面的卡片开始滑动
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    static final int SHOW_COUNT = 3;
    static final float SCALE_GAP = 0.05f;
    static final int TRANS_Y_GAP = 14;
    static final float ROTATION = 15f;

    public interface CanSwipeListener {
        boolean canSwipe();
    }

    private final RecyclerView recyclerView;
    private final ItemTouchHelper itemTouchHelper;
    private CanSwipeListener canSwipeListener;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setCanSwipeListener(CanSwipeListener canSwipeListener) {
        this.canSwipeListener = canSwipeListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int shown = Math.min(getItemCount(), SHOW_COUNT);
        // For three items, the cards end at scales 1, 0.95 and 0.9. With a height of 1400 px,
        // their offsets are 0, 100 and 200 px.
        for (int position = shown - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            view.setScaleX(1 - position * SCALE_GAP);
            view.setScaleY(1 - position * SCALE_GAP);
            view.setTranslationY(position * view.getMeasuredHeight() / (float) TRANS_Y_GAP);
            if (position == 0) {
                view.setOnTouchListener((v, event) -> {
                    // A null CanSwipeListener lets every touch-down start a swipe. Returning false
                    // leaves the event for the card's own handling.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            && (canSwipeListener == null || canSwipeListener.canSwipe())) {
                        itemTouchHelper.startSwipe(recyclerView.getChildViewHolder(v));
                    }
                    return false;
                });
            } else {
                // A recycled view that was once the top card would still carry the swipe listener,
                // so the listener is removed here.
                view.setOnTouchListener(null);
            }
        }
    }
}
