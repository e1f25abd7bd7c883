/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the playback listener the app sets on an SVGAImageView; the app implements it directly and through its own callback classes. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
