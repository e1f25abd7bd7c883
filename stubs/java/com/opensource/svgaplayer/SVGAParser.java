/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the animation loader; it decodes nothing, it only checks that a named asset exists (a URL always completes, with an empty entity) and reports the result on the main looper. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static SVGAParser shared;

    private Context context;

    public SVGAParser(Context context) {
        this.context = appContext(context);
    }

    public static synchronized SVGAParser shareParser() {
        if (shared == null) {
            shared = new SVGAParser(null);
        }
        return shared;
    }

    public void init(Context context) {
        this.context = appContext(context);
    }

    /** Completes with an entity when {@code name} is in the assets of the parser's context, else calls onError(). */
    public void decodeFromAssets(String name, final ParseCompletion callback) {
        final boolean found = assetExists(name);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }

    /** Fetches and decodes nothing: completes with an empty entity (no frames) on the main looper. */
    public void decodeFromURL(URL url, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }

    private boolean assetExists(String name) {
        if (context == null || name == null) {
            return false;
        }
        try {
            InputStream in = context.getAssets().open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static Context appContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
