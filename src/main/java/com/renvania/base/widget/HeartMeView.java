/*
 * Shows up to three face images from a list of image URLs and adds a "more" marker when the list
 * holds more than three. setContent first hides all four image views and then makes visible only
 * the ones the list size calls for. Each visible face is loaded through ImageLoader using the
 * stored context.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvania.base.R;
import com.renvania.base.util.ImageLoader;

import java.util.List;

public class HeartMeView extends FrameLayout {

    private ImageView face1View;
    private ImageView face2View;
    private ImageView face3View;
    private ImageView moreFaceView;

    /**
     * Stored by every constructor before initViews, for the image loads in setContent.
     */
    private Context context;

    public HeartMeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HeartMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HeartMeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.base_layout_heart_view, this, true);
        face1View = findViewById(R.id.iv_face_1);
        face2View = findViewById(R.id.iv_face_2);
        face3View = findViewById(R.id.iv_face_3);
        moreFaceView = findViewById(R.id.iv_face_more);
    }

    public void setContent(List<String> faceList) {
        // Every view is reset to GONE first, so a shorter list after a longer one leaves no stale
        // faces showing. An empty list leaves all four hidden.
        face1View.setVisibility(GONE);
        face2View.setVisibility(GONE);
        face3View.setVisibility(GONE);
        moreFaceView.setVisibility(GONE);

        // faceList must not be null, because size() is called on it directly. For example, a list
        // of 2 shows face1 and face2, while a list of 5 shows all three faces plus the more
        // marker.
        if (faceList.size() >= 1) {
            face1View.setVisibility(VISIBLE);
            ImageLoader.INSTANCE.loadImage(context, faceList.get(0), face1View);
        }
        if (faceList.size() >= 2) {
            face2View.setVisibility(VISIBLE);
            ImageLoader.INSTANCE.loadImage(context, faceList.get(1), face2View);
        }
        if (faceList.size() >= 3) {
            face3View.setVisibility(VISIBLE);
            ImageLoader.INSTANCE.loadImage(context, faceList.get(2), face3View);
        }
        // The test is strictly greater than 3, so exactly three faces show no more marker.
        if (faceList.size() > 3) {
            moreFaceView.setVisibility(VISIBLE);
        }
    }
}
