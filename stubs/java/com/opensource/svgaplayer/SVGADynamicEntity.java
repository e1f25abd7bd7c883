/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the per-play replacements for an animation's images; it only keeps them, keyed by image name. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, Bitmap> dynamicImages = new HashMap<String, Bitmap>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImages.put(forKey, bitmap);
    }
}
