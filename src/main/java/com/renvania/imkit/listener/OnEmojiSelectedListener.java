/*
 * Callback that receives the chosen emoji as a string.
 */
package com.renvania.imkit.listener;

public interface OnEmojiSelectedListener {

    void onSeletedEmoji(String emoji);
}
