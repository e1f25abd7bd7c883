/*
 * A frame layout shows a room-category label: setLevel turns an integer room type into label text
 * plus a rounded 10dp background on the inner TextView. setLabel instead takes a label string and
 * restyles the frame's own background, leaving the text alone. Both build each drawable fresh with
 * DrawableCreator, sizing corner radii in pixels through DensityUtil. The child views exist only
 * after the constructor has inflated the layout, so neither method should be called on a partly
 * built instance.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.renvania.base.R;
import com.renvania.base.util.DensityUtil;

public class AllRoomLableView  extends FrameLayout {


    /**
     * TextView found in the inflated layout, and the only child whose text and background setLevel
     * changes.
     */
    private TextView labelView;

    private ImageView icon;

    public AllRoomLableView(Context context) {
        this(context, null);
    }

    /**
     * Passes a default style of 0 so that every constructor path ends in the three-argument one,
     * which does the inflation.
     */
    public AllRoomLableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllRoomLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run after super so the frame can act as the inflation parent. Skipping it leaves
        // labelView null, and the first setLevel call would then throw.
        initView();
    }

    private void initView() {
        // Inflates with this frame as root and attaches the result, so the following findViewById
        // searches the newly added children.
        inflate(getContext(), R.layout.base_all_room_label, this);
        labelView = findViewById(R.id.label);
    }

    /**
     * Sets the label text and background for the given room type.
     */
    public void setLevel(int type) {
        // Types 1 to 6 all get the same label and gradient; for example, 3 and 6 render
        // identically. Gradients here use angle 0, so colour runs horizontally from the first
        // colour to the second.
        if (type > 0 && type <= 6) {
            labelView.setText("陪伴");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#DDA3FF"), Color.parseColor("#8B63FF"))
                    .setGradientAngle(0)
                    .build());
        } else if (type == 7) {
            // Type 7 produces exactly the same text and gradient as the final else branch, so it
            // looks no different from an unknown type.
            labelView.setText("交友");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#EAB1FF"), Color.parseColor("#C44DFF"))
                    .setGradientAngle(0)
                    .build());
        } else if (type == 8) {
            labelView.setText("男生");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#9EF6FF"), Color.parseColor("#389EF7"))
                    .setGradientAngle(0)
                    .build());
        } else if (type == 9) {
            labelView.setText("女生");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#FF9ED6"), Color.parseColor("#FF5299"))
                    .setGradientAngle(0)
                    .build());
        } else if (type == 10) {
            labelView.setText("陪玩");
            // Unlike the gradient branches, this one sets a single solid fill. Types 12, 14, 15,
            // 16 and 17 are also solid fills.
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#FFE7FC"))
                    .build());
        } else if (type == 11) {
            labelView.setText("官方");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#FED042"), Color.parseColor("#F58F27"))
                    .setGradientAngle(0)
                    .build());
        } else if (type == 12) {
            labelView.setText("电台");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#E0FAFF"))
                    .build());
        } else if (type == 13) {
            labelView.setText("点唱");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#62EBE3"), Color.parseColor("#20B9E2"))
                    .setGradientAngle(0)
                    .build());
        } else if (type == 14) {
            labelView.setText("娱乐");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#FFEDE8"))
                    .build());
        } else if (type == 15) {
            // Types 15 and 16 share the same solid colour and differ only in their text.
            labelView.setText("虚拟陪伴");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#FFF0E0"))
                    .build());
        } else if (type == 16) {
            labelView.setText("pia戏");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#FFF0E0"))
                    .build());
        } else if (type == 17) {
            // Type 19 uses this same text but a pink gradient instead of this solid fill, so the
            // background is the only thing that tells the two types apart.
            labelView.setText("相亲");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#FEE3F4"))
                    .build());
        } else if (type == 18) {
            labelView.setText("FM");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#A3E4FF"), Color.parseColor("#7472FF"))
                    .setGradientAngle(0)
                    .build());
        } else if (type == 19) {
            labelView.setText("相亲");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#ECA3FF"), Color.parseColor("#FC32D3"))
                    .setGradientAngle(0)
                    .build());
        } else {
            // Reached for zero, negative values, 20 and above, and any other unmatched type. The
            // label then falls back to the type 7 styling instead of keeping its previous look.
            labelView.setText("交友");
            labelView.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F))
                    .setGradientColor(Color.parseColor("#EAB1FF"), Color.parseColor("#C44DFF"))
                    .setGradientAngle(0)
                    .build());
        }
    }

    /**
     * Sets this view's background color by label name; unknown labels leave it unchanged.
     */
    public void setLabel(String labelStr){

        // Each check uses a string literal's equals, so a null argument matches nothing and leaves
        // the background unchanged. Because the strings differ, at most one of these independent
        // ifs can fire.
        if ("交友".equals(labelStr)) {
            // Styles the whole frame, not labelView, so a background set earlier by setLevel still
            // shows inside it. Of the four corner radii, the third is 8dp and the others 10dp.
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 8.0F),
                            DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#ED9378"))
                    .build());
        }

        if ("娱乐".equals(labelStr)) {
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 8.0F),
                            DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#5DCED2"))
                    .build());
        }

        if ("相亲".equals(labelStr)) {
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 8.0F),
                            DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#ED7E7F"))
                    .build());
        }

        if ("电台".equals(labelStr)) {
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 8.0F),
                            DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#5099F0"))
                    .build());
        }

        // The comparison is exact and case-sensitive, so only this capitalised spelling matches;
        // the lower-case text that setLevel writes for type 16 would not.
        if ("Pia戏".equals(labelStr)) {
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 8.0F),
                            DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#D37FF3"))
                    .build());
        }

        // This is the only label here with no matching text in setLevel, so its value can only
        // come from the caller.
        if ("游戏".equals(labelStr)) {
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 10.0F),
                            DensityUtil.dp2px(getContext(), 8.0F),
                            DensityUtil.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#756FF2"))
                    .build());
        }


    }
}
