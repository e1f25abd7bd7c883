/*
 * Draws a moving indicator under a row of child views that act as tabs for a ViewPager.
 * setViewPager makes this view the pager's page change listener, gives every child a click handler
 * that switches page, and marks the first child selected. While the pager scrolls, onPageScrolled
 * turns page index plus fraction into a horizontal offset and redraws; onPageSelected updates
 * selection and optional scaling. The type attribute picks one of three rounded-bar styles or a
 * default triangle, whose start position is set in onSizeChanged and which onDraw paints before
 * the children.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.R;
import com.renvania.base.util.DensityUtil;

public class DeltaIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int measuredHeight;
    /**
     * Pixels added below the children's measured height in onMeasure, leaving room for the
     * indicator along the bottom edge.
     */
    private int extraHeight = 5;
    private int scrollOffset;
    private int itemWidth;
    private int childCount;
    private ViewPager viewPager;
    private static final float ITEM_WIDTH_RATIO = 1/6f;//指示器长度和child宽的比例
    private int indicatorWidth;//指示器宽度
    private int indicatorStartX;
    private float positionOffsetX;

    private int triangleHeight = 20;
    private Path trianglePath;
    private Paint paint;

    private int indicatorColor;//指示器颜色
    private boolean isScale;//按钮是否放大
    private float indicatorWidthDp;//指示器总宽度dp
    private int indicatorType;//指示器类型
    private Context context;
    /**
     * Upper cap in pixels on indicatorWidth, which is the triangle's base and the centring width.
     */
    private final int maxWidth = 30;

    public DeltaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A transparent background still gives the layout a background drawable, which lets the
        // framework call onDraw for this ViewGroup.
        setBackgroundColor(0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeltaIndicator);
         // Types 1, 2 and 3 select the rounded-bar styles in onDraw; any other value, including
         // the default 0, selects the triangle.
         indicatorType = typedArray.getInt(R.styleable.DeltaIndicator_type,0);
         indicatorColor = typedArray.getColor(R.styleable.DeltaIndicator_indictorColor, Color.parseColor("#FFFFFF"));
        isScale = typedArray.getBoolean(R.styleable.DeltaIndicator_isScale, false);
        // Read as dp by types 1 and 2 and converted to pixels on every draw.
        indicatorWidthDp = typedArray.getFloat(R.styleable.DeltaIndicator_indictorWidth, 80.0f);
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(3));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the ratio: with w = 1080 and 4 children, 1080 / 4 = 270,
        // times 1/6 gives 45, which the next line caps at 30. Here and in onMeasure the layout
        // needs at least one child, since both divide by the child count.
        indicatorWidth = (int) (w / getChildCount() * ITEM_WIDTH_RATIO);
        indicatorWidth = Math.min(maxWidth,indicatorWidth);
        // Rebuilt on every size change because the triangle's base is indicatorWidth.
        createTrianglePath();
        // Types 1 and 2 start at fixed dp insets from the left; type 3 and the default centre an
        // indicatorWidth-wide shape under the first child, e.g. 270 px per child and width 30 give
        // 135 - 15 = 120.
        if (indicatorType==1){
            indicatorStartX = DensityUtil.INSTANCE.dp2px(context,26);
        }else if (indicatorType==2){
            indicatorStartX =  DensityUtil.INSTANCE.dp2px(context,10);
        }else if (indicatorType==3){
            indicatorStartX = getWidth() / getChildCount() / 2 - indicatorWidth / 2;
        }else {
            indicatorStartX = (getWidth() / getChildCount()) / 2 - indicatorWidth / 2;
        }
    }

    private void createTrianglePath() {
        //创建三角形的Path
        trianglePath = new Path();
        // The base lies on y = 0 and the apex sits triangleHeight above it at negative y, so after
        // onDraw translates to the bottom edge the triangle points upward.
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(indicatorWidth, 0);
        trianglePath.lineTo(indicatorWidth / 2, -triangleHeight);
        trianglePath.close();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure divides by this cached count rather than the live child count.
        childCount = getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //测量高度再加上额外高度
        measuredHeight = getMeasuredHeight();
        int view_width = getMeasuredWidth();
        int view_height = measuredHeight + extraHeight;

        itemWidth = view_width / childCount;
        // Reporting the extra height makes the view taller than its children need.
        setMeasuredDimension(view_width, view_height);
    }

    /**
     * 设置item点击事件，实现点击切换viewPager
     */
    public void bindItemClickListeners() {
        int children = getChildCount();
        for (int i = 0; i < children; i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    viewPager.setCurrentItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 切换控件的childView选中状态
     *
     * @param position
     */
    private void updateSelectedState(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == position) {
                // Enlarging happens only with isScale, but every unselected child is reset to
                // scale 1, so the previously selected tab returns to normal size.
                if (isScale) {
                    child.setScaleX(1.14f);
                    child.setScaleY(1.14f);
                }
                child.setSelected(true);
            } else {
                child.setScaleX(1f);
                child.setScaleY(1f);
                child.setSelected(false);
            }
        }
    }

    public void updateScrollOffset(int position, float positionOffset) {
        // Adds the page index to the fraction: position 1 with offset 0.5 gives 1.5, and with 270
        // px per child positionOffsetX becomes 405, halfway between the second and third tabs.
        positionOffset += position;
        scrollOffset =(int)(itemWidth * positionOffset);
        positionOffsetX = (getWidth() / getChildCount())  * positionOffset;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // setOnPageChangeListener holds a single listener, so this replaces any listener set on
        // the pager through that method before.
        viewPager.setOnPageChangeListener(this);
        this.viewPager = viewPager;
        bindItemClickListeners();
        // Marks the first child selected regardless of the pager's current item.
        updateSelectedState(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        // Every branch moves the origin to the indicator's current x and one pixel below the
        // bottom edge; shapes use negative y so they sit just above that line.
        if (indicatorType==1){
            canvas.translate(indicatorStartX + positionOffsetX, getHeight() + 1);
            RectF rectF = new RectF(0, -8, DensityUtil.INSTANCE.dp2px(context,indicatorWidthDp), 0f);
            canvas.drawRoundRect(rectF, 20, 20, paint);
        }else if (indicatorType==2){
            canvas.translate(indicatorStartX + positionOffsetX, getHeight() + 1);
            RectF rectF = new RectF(0, -18, DensityUtil.INSTANCE.dp2px(context,indicatorWidthDp), 0f);
            canvas.drawRoundRect(rectF, 20, 15, paint);
        }else if (indicatorType==3){
            canvas.translate(indicatorStartX + positionOffsetX, getHeight() + 1);
            // Type 3 draws a fixed 50 by 8 px bar starting 10 px left of the origin and ignores
            // indicatorWidthDp.
            RectF rectF = new RectF(-10, -8, 40, 0f);
            canvas.drawRoundRect(rectF, 20, 20, paint);
        }else {
            canvas.translate(indicatorStartX + positionOffsetX, getHeight() + 1);
            canvas.drawPath(trianglePath, paint);
        }

        // Restoring before the children are drawn keeps the translation from moving them; children
        // are painted after the indicator and cover it where they overlap.
        canvas.restore();

        super.dispatchDraw(canvas);
    }
    @Override
    public void onPageScrolled(int i, float positionOffset, int i2) {
        // The pixel offset argument is not needed because position plus the fraction already
        // locates the indicator.
        updateScrollOffset(i, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        updateSelectedState(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
