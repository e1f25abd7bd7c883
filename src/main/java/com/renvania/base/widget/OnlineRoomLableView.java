/*
 * Room tag that inflates a layout holding a text label and an animated GIF, then restyles it from
 * either a numeric level or a label string. setLevel maps each level from 1 to 19 to fixed text
 * and a 10 dp rounded background on the inner root layout, either a two-color gradient at angle 0
 * or a solid color. setLabel sets only this view's own background, with one corner at 8 dp. Values
 * outside the listed ones change nothing, and since the two methods paint different views, both
 * backgrounds can show at once.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.renvania.base.R;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.util.ImageLoader;

public class OnlineRoomLableView extends FrameLayout {

    /**
     * Found in initViews straight after inflation, so setLevel can use labelText and rootLayout as
     * soon as construction ends.
     */
    private TextView labelText;
    private LinearLayout rootLayout;
    private ImageView onlineIcon;
    private ImageView roomGifView;

    public OnlineRoomLableView(Context context) {
        this(context, null);
    }

    public OnlineRoomLableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineRoomLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's views as its children, which is
        // why findViewById on this view finds them next.
        inflate(getContext(), R.layout.base_online_room_label, this);
        labelText = findViewById(R.id.label);
        rootLayout = findViewById(R.id.root_ll);
        roomGifView = findViewById(R.id.iv_room_gif);
        // The GIF is loaded once here; neither setter changes it.
        ImageLoader.INSTANCE.loadGif(getContext(), R.drawable.base_icon_room_online, roomGifView);
    }

    /**
     * Each branch is a separate if rather than else-if, but the tested values do not overlap, so
     * at most one runs: level 3 takes the first branch, while 0, negatives and anything above 19
     * leave the view unchanged.
     */
    public void setLevel(int level) {
        //陪伴
        if (level <= 6 && level > 0) {
            // Levels 1 through 6 all share this text and gradient.
            labelText.setText("陪伴");
            // dp2px turns the 10 dp radius into pixels for the screen density; with two colors and
            // angle 0 the builder makes a gradient running from the first color to the second.
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#DDA3FF"), Color.parseColor("#8B63FF"))
                            .setGradientAngle(0)
                            .build());
        }
        //交友
        if (level == 7) {
            // Differs from the 1 to 6 branch only in its text and gradient colors.
            labelText.setText("交友");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#EAB1FF"), Color.parseColor("#C44DFF"))
                            .setGradientAngle(0)
                            .build());
        }
        //男生
        if (level == 8) {
            labelText.setText("男生");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#9EF6FF"), Color.parseColor("#389EF7"))
                            .setGradientAngle(0)
                            .build());
        }
        //女生
        if (level == 9) {
            // Uses the same gradient pair as level 17, so those two levels differ only in text.
            labelText.setText("女生");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#FF9ED6"), Color.parseColor("#FF5299"))
                            .setGradientAngle(0)
                            .build());
        }
        //陪玩
        if (level == 10) {
            // Eight hex digits put the alpha byte first, so this solid color carries its own
            // opacity; solid branches set no gradient angle.
            labelText.setText("陪玩");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#FFFFE7FC"))
                            .build());
        }
        //官方
        if (level == 11) {
            // Back to the two-color gradient style used by most levels.
            labelText.setText("官方");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#FED042"), Color.parseColor("#F58F27"))
                            .setGradientAngle(0)
                            .build());
        }
        //电台
        if (level == 12) {
            // Solid background, like levels 10, 14, 15 and 16.
            labelText.setText("电台");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#FFE0FAFF"))
                            .build());
        }
        //点唱
        if (level == 13) {
            labelText.setText("点唱");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#62EBE3"), Color.parseColor("#20B9E2"))
                            .setGradientAngle(0)
                            .build());
        }
        //娱乐
        if (level == 14) {
            labelText.setText("娱乐");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#FFFFEDE8"))
                            .build());
        }
        //虚拟陪伴
        if (level == 15) {
            // Levels 15 and 16 share this solid color and differ only in text.
            labelText.setText("虚拟陪伴");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#FFFFF0E0"))
                            .build());
        }
        //pia戏
        if (level == 16) {
            // This text starts with a lowercase p, while setLabel compares against "Pia戏" with
            // case-sensitive equals, so passing this text to setLabel matches no branch.
            labelText.setText("pia戏");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#FFFFF0E0"))
                            .build());
        }
        //相亲
        if (level == 17) {
            // Same text as level 19 but with the gradient of level 9.
            labelText.setText("相亲");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#FF9ED6"), Color.parseColor("#FF5299"))
                            .setGradientAngle(0)
                            .build());
        }
        //FM
        if (level == 18) {
            labelText.setText("FM");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#A3E4FF"), Color.parseColor("#7472FF"))
                            .setGradientAngle(0)
                            .build());
        }
        //相亲
        if (level == 19) {
            // Shares its text with level 17 but has its own gradient colors, so the shown text
            // alone does not tell which of the two levels was set.
            labelText.setText("相亲");
            rootLayout.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setGradientColor(Color.parseColor("#ECA3FF"), Color.parseColor("#FC32D3"))
                            .setGradientAngle(0)
                            .build());
        }


    }

    /**
     * Compares with equals on each constant, so a null or unknown label falls through every branch
     * and changes nothing. Unlike setLevel it leaves the text untouched and sets the background of
     * this FrameLayout rather than rootLayout.
     */
    public void setLabel(String label) {
        if ("交友".equals(label)) {
            // Every branch passes radii of 10, 10, 8 and 10 dp in the builder's corner order, so
            // only the third corner differs; the branches differ only in solid color.
            setBackgroundDrawable(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 8.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#ED9378"))
                            .build());
        }
        if ("娱乐".equals(label)) {
            setBackgroundDrawable(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 8.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#5DCED2"))
                            .build());
        }
        if ("相亲".equals(label)) {
            setBackgroundDrawable(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 8.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#ED7E7F"))
                            .build());
        }
        if ("电台".equals(label)) {
            setBackgroundDrawable(
                    new DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 8.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                            .setSolidColor(Color.parseColor("#5099F0"))
                            .build());
        }
        // Capital P here, unlike the lowercase text set by level 16.
        if ("Pia戏".equals(label)) {
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 8.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#D37FF3"))
                    .build());
        }
        // No setLevel branch sets the text 游戏, so this style is reachable only through setLabel.
        if ("游戏".equals(label)) {
            setBackgroundDrawable(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F), DensityUtil.INSTANCE.dp2px(getContext(), 8.0F), DensityUtil.INSTANCE.dp2px(getContext(), 10.0F))
                    .setSolidColor(Color.parseColor("#756FF2"))
                    .build());
        }
    }
}
