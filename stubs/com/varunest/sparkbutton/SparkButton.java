/*
 * Stand-in for the SparkButton library (not served by the registries): a star of the rate
 * dialog, drawn as a gold disc. playAnimation pops it up and back.
 */
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SparkButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    public void playAnimation() {
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(400).start();
    }
}
