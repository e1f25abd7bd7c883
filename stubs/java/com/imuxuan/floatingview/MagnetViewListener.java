/* Stand-in for the FloatingView library (com.imuxuan.floatingview), which no registry serves: a small floating window kept on the attached activity's content view. */
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
