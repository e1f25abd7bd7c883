/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the animations' sound-effect manager; the stand-in plays no sound, so setting it up, its volume and releasing it do nothing. */
package com.opensource.svgaplayer;

public final class SVGASoundManager {
    private SVGASoundManager() {
    }

    public static void init() {
    }

    public static void setVolume(float volume) {
    }

    public static void release() {
    }
}
