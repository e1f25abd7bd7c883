/*
 * Turns image sources in rich text into drawables that appear once Glide has loaded them.
 * getDrawable returns an empty UrlDrawable placeholder at once and starts a load at size by size.
 * When the image arrives, it goes inside the placeholder, and the TextView's text is set again so
 * the image is drawn.
 */
package com.renvania.base.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 富文本中的网络图片：先返回占位，图片加载完成后重绘所在的TextView
 */
public class URLImageParser {

    private final TextView textView;
    private final Context context;
    private final int size;

    public URLImageParser(TextView textView, Context context, int size) {
        this.textView = textView;
        // Only the application context is kept, so the Glide request isn't tied to the activity
        // that owns the TextView.
        this.context = context.getApplicationContext();
        this.size = size;
    }

    public Drawable getDrawable(String source) {
        final UrlDrawable holder = new UrlDrawable();
        // Bounds are set before returning, so the text reserves a square of size by size while the
        // image is still loading.
        holder.setBounds(0, 0, size, size);
        Glide.with(context).load(source).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, size, size);
                holder.drawable = resource;
                holder.invalidateSelf();
                // Setting the same text again makes the TextView lay out and draw its spans anew,
                // which shows the loaded image.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the load, the placeholder goes back to drawing nothing.
                holder.drawable = null;
            }
        });
        return holder;
    }

    /**
     * 图片到达前不绘制任何内容
     */
    static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        /**
         * Alpha and color filter are ignored; the wrapped image is drawn as it was loaded.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
