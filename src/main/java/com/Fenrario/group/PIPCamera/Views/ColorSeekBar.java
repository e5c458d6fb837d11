/*
 * Draws one or two horizontal bars and turns touches into a colour. A touch's x, clamped to the
 * bar, sets colorPosition (0..maxPosition) or, on the lower half when the alpha bar shows,
 * alphaPosition (0..255). colorAt blends the two seeds around a position, getColor adds the alpha,
 * and the listener gets all three values. onDraw reads the same fields to place the thumbs, so
 * each setter only stores a value and invalidates. The first size change fires the init listener
 * once.
 */
package com.Fenrario.group.PIPCamera.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour slider. Positions 0..maxPosition run along the seed colours, blending between
 * neighbours; when the alpha bar shows, a second bar below picks the alpha (0..255).
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChange(int colorPosition, int alphaPosition, int color);
    }

    public interface OnInitDoneListener {
        void done();
    }

    /**
     * colorAt reads seeds index and index + 1, so the array needs at least two entries. The
     * default pair blends black to white.
     */
    public int[] colorSeeds = {Color.BLACK, Color.WHITE};
    public int maxPosition = 100;
    public int colorPosition = 0;
    public int alphaPosition = 255;
    public boolean showAlphaBar = false;
    public float thumbHeight;
    public boolean initDone = false;
    public OnColorChangeListener onColorChangeListener;
    public OnInitDoneListener onInitDoneListener;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumbHeight(20.0f);
    }

    /**
     * An entry the array resource leaves undefined becomes black. The TypedArray is recycled once
     * all colours are copied out.
     */
    public void setColorSeeds(int arrayRes) {
        TypedArray seeds = getResources().obtainTypedArray(arrayRes);
        this.colorSeeds = new int[seeds.length()];
        for (int i = 0; i < this.colorSeeds.length; i++) {
            this.colorSeeds[i] = seeds.getColor(i, Color.BLACK);
        }
        seeds.recycle();
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        this.showAlphaBar = show;
        invalidate();
    }

    public boolean isShowAlphaBar() {
        return this.showAlphaBar;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    /** The thumb's height in dp. */
    public void setThumbHeight(float thumbHeight) {
        // Converts dp to pixels with the display density. For example, 20 dp at density 2 gives 40
        // px, which is the thumb's diameter and twice the bar's side inset.
        this.thumbHeight = thumbHeight * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setOnInitDoneListener(OnInitDoneListener listener) {
        this.onInitDoneListener = listener;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    /** The picked colour, with the picked alpha when the alpha bar shows. */
    public int getColor() {
        // Example: with the alpha bar shown, alphaPosition 128 and colour 0x00FF00 give
        // 0x8000FF00. Without the alpha bar the alpha is 255, whatever alphaPosition holds.
        int alpha = this.showAlphaBar ? this.alphaPosition : 255;
        return alpha << 24 | (colorAt(this.colorPosition) & 0xFFFFFF);
    }

    /** The first position whose colour has the same RGB as the given colour, or -1. */
    public int getColorIndexPosition(int color) {
        // The scan tries every position from 0 to maxPosition and compares RGB only. A colour that
        // falls between the rounded blends of two positions matches none, so the result is -1.
        for (int position = 0; position <= this.maxPosition; position++) {
            if ((colorAt(position) & 0xFFFFFF) == (color & 0xFFFFFF)) {
                return position;
            }
        }
        return -1;
    }

    /** The opaque colour at a position: a linear blend of the two seeds around it. */
    public int colorAt(int position) {
        // Example: with three seeds and maxPosition 100, position 75 gives unit 1.5, index 1 and
        // fraction 0.5, the midpoint of seeds 1 and 2. Position 100 gives unit 2; the min caps
        // index at 1, so fraction is 1 and the result is the last seed.
        float unit = (float) position / this.maxPosition * (this.colorSeeds.length - 1);
        int index = Math.min((int) unit, this.colorSeeds.length - 2);
        float fraction = unit - index;
        int from = this.colorSeeds[index];
        int to = this.colorSeeds[index + 1];
        return Color.rgb(blend(Color.red(from), Color.red(to), fraction),
                blend(Color.green(from), Color.green(to), fraction),
                blend(Color.blue(from), Color.blue(to), fraction));
    }

    public static int blend(int from, int to, float fraction) {
        // Rounds to the nearest integer, so blend(0, 255, 0.5) is 127.5, which rounds to 128.
        return Math.round(from + (to - from) * fraction);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onSizeChanged runs again on every resize. The flag limits done() to the first size, when
        // getWidth and getHeight first hold real values.
        if (!this.initDone) {
            this.initDone = true;
            if (this.onInitDoneListener != null) {
                this.onInitDoneListener.done();
            }
        }
    }

    /**
     * The bar is inset by half the thumb on each side, so a thumb centred at either end stays
     * inside the view.
     */
    public float barLeft() {
        return this.thumbHeight / 2;
    }

    public float barWidth() {
        return getWidth() - this.thumbHeight;
    }

    /** Height of one bar: the whole view, or its upper and lower half with the alpha bar. */
    public float barHeight() {
        return this.showAlphaBar ? getHeight() / 2.0f : getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with width 240 and a 40 px thumb the bar runs from 20 to 220, so x 120 gives
        // fraction 0.5. Any x beyond the ends clamps to 0 or 1. Down, move and up all update the
        // position, and returning true keeps the rest of the gesture coming here.
        float fraction = Math.min(Math.max((event.getX() - barLeft()) / barWidth(), 0.0f), 1.0f);
        if (this.showAlphaBar && event.getY() >= barHeight()) {
            this.alphaPosition = Math.round(fraction * 255);
        } else {
            this.colorPosition = Math.round(fraction * this.maxPosition);
        }
        invalidate();
        if (this.onColorChangeListener != null) {
            this.onColorChangeListener.onColorChange(this.colorPosition, this.alphaPosition, getColor());
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = left + barWidth();
        float height = barHeight();
        // Passing null positions spaces the seeds evenly, as colorAt's equal segments do. As a
        // result, the thumb sits over the colour it reports.
        drawBar(canvas, new LinearGradient(left, 0, right, 0, this.colorSeeds, null, Shader.TileMode.CLAMP),
                0, height, left + barWidth() * this.colorPosition / this.maxPosition);
        if (this.showAlphaBar) {
            int color = colorAt(this.colorPosition) & 0xFFFFFF;
            // The alpha bar fades from fully transparent to the opaque current colour and fills
            // the lower band below the colour bar.
            drawBar(canvas, new LinearGradient(left, 0, right, 0, color, 0xFF000000 | color, Shader.TileMode.CLAMP),
                    height, height, left + barWidth() * this.alphaPosition / 255);
        }
    }

    public void drawBar(Canvas canvas, Shader shader, float top, float height, float thumbX) {
        // The bar takes the middle third of its band, from top + height / 3 with height / 3. The
        // thumbs are centred on the band's middle line.
        float barTop = top + height / 2 - height / 6;
        this.barPaint.setShader(shader);
        canvas.drawRect(barLeft(), barTop, barLeft() + barWidth(), barTop + height / 3, this.barPaint);
        // The same circle is filled white and then outlined in dark grey, so the paint's style and
        // colour are reset on each draw.
        this.thumbPaint.setColor(Color.WHITE);
        this.thumbPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, top + height / 2, this.thumbHeight / 2, this.thumbPaint);
        this.thumbPaint.setColor(Color.DKGRAY);
        this.thumbPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, top + height / 2, this.thumbHeight / 2, this.thumbPaint);
    }
}
