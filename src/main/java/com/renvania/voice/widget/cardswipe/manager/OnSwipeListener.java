package com.renvania.voice.widget.cardswipe.manager;

import androidx.recyclerview.widget.RecyclerView;

public interface OnSwipeListener<T> {

    /** ratio runs from -1 (dragged fully left) to 1 (fully right). */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onSwipedClear();
}
