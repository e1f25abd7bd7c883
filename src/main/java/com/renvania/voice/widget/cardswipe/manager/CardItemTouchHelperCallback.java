/*
 * Drives horizontal card swipes for a RecyclerView laid out by CardLayoutManager. The helper
 * itself never starts a swipe; CardLayoutManager starts it on the top card. While a swipe runs,
 * onChildDraw tilts the dragged card, grows the cards beneath it toward the next slot, and reports
 * progress to the listener. When a card leaves, onSwiped removes its item from the list, refreshes
 * the adapter and tells the listener, including when the list is now empty. The list must be the
 * one the adapter reads, or the removed position will not match.
 */
package com.renvania.voice.widget.cardswipe.manager;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 卡片左右滑出：滑出的卡片从数据中移除，下面的卡片随拖动逐渐放大
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private final RecyclerView.Adapter adapter;
    private final List<T> dataList;
    private OnSwipeListener<T> listener;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    public void setOnSwipeListener(OnSwipeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /** Swipes start only from CardLayoutManager, on the top card. */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);
        int position = viewHolder.getLayoutPosition();
        // A position outside the list, such as -1 for a holder that is no longer laid out, returns
        // here without notifying anyone.
        if (position < 0 || position >= dataList.size()) return;
        T removed = dataList.remove(position);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSwiped(viewHolder, removed, direction);
            if (dataList.isEmpty()) listener.onSwipedClear();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return;
        float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        // The ratio is dX over the swipe threshold, clamped to [-1, 1]. On a 1080 px wide list
        // with the default 0.5 threshold, the threshold is 540 px, so a dX of -270 gives -0.5 and
        // a tilt of -7.5 degrees.
        float ratio = Math.max(-1f, Math.min(1f, threshold == 0 ? 0 : dX / threshold));
        viewHolder.itemView.setRotation(ratio * CardLayoutManager.ROTATION);
        // Cards below move one step up towards the top card's size and place.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            android.view.View view = recyclerView.getChildAt(i);
            int level = count - 1 - i;
            // With three children, the child at index 1 has level 1. At ratio 0 its scale is 0.95,
            // as laid out, and at ratio ±1 it reaches 1.0, the top card's scale. Its translation
            // likewise falls from one step to zero.
            float scale = 1 - level * CardLayoutManager.SCALE_GAP + Math.abs(ratio) * CardLayoutManager.SCALE_GAP;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY((level - Math.abs(ratio)) * view.getMeasuredHeight() / CardLayoutManager.TRANS_Y_GAP);
        }
        if (listener != null) {
            listener.onSwiping(viewHolder, ratio, dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0f);
    }
}
