/*
 * A TextView that paints a dashed orange rectangle around its text unless controlItemsHidden is
 * set, and moves itself by translation while a finger drags it. The offset saved on the down event
 * keeps the grab point under the finger during later moves, so the sticker does not jump to the
 * finger.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text sticker on the editor's frame. While it is edited a dashed border (its control items)
 * shows around it; the editor hides it before the capture. The user drags it with one finger.
 */
public class TextStickerView extends TextView {
    public boolean controlItemsHidden = false;
    public final Paint borderPaint = new Paint();
    public float touchOffsetX, touchOffsetY;

    public TextStickerView(Context context) {
        super(context);
        setTextSize(32.0f);
        setPadding(16, 8, 16, 8);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3.0f);
        this.borderPaint.setColor(0xFFFF9800);
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{12.0f, 8.0f}, 0.0f));
    }

    public void setControlItemsHidden(boolean hidden) {
        this.controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.controlItemsHidden) {
            // Inset by half the 3 px stroke so the whole dash lies inside the view bounds instead
            // of half of it being clipped.
            canvas.drawRect(1.5f, 1.5f, getWidth() - 1.5f, getHeight() - 1.5f, this.borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the translation moves the view itself,
                // which would shift view-relative coordinates mid-drag. Example: translation 10
                // and raw x 200 give offset -190, so a move to raw x 250 sets translation 60.
                this.touchOffsetX = getTranslationX() - event.getRawX();
                this.touchOffsetY = getTranslationY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() + this.touchOffsetX);
                setTranslationY(event.getRawY() + this.touchOffsetY);
                return true;
            // Up, cancel and every other action are consumed too, leaving the sticker wherever the
            // last move put it.
            default:
                return true;
        }
    }
}
