/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the current tab; tabs are the [left, right] spans of the titles. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset);

    void onPositionDataProvide(List<Rect> tabs);
}
