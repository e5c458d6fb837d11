/*
 * Exercises the text screen opened from the editor's text tab, and the colour slider on its own.
 * openTextScreen and pickFirstFont drive the screen as a user would, and touch turns a fraction of
 * the slider's width into one ACTION_DOWN event in its colour or alpha half. A finished text lands
 * as a TextStickerView on top of the editor's main frame, which the tests read through that static
 * field.
 */
package com.Fenrario.group.PIPCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.Fenrario.group.PIPCamera.Activity.Activity_EditPIP;
import com.Fenrario.group.PIPCamera.Activity.Activity_Text;
import com.Fenrario.group.PIPCamera.Views.ColorSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.TextStickerView;

/** The text job, from the editor's text tab, and the colour slider's rule. */
public class TextStickerTest extends PipTestSupport {

    static Activity_Text openTextScreen() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        editor.findViewById(R.id.text).performClick();
        return start(editor, Activity_Text.class);
    }

    static void pickFirstFont(Activity_Text screen) {
        GridView grid = screen.findViewById(R.id.gvfontlist);
        // Builds the view for item 0 from the adapter and clicks through the grid's item listener,
        // so no laid-out grid child is needed.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    /** A tap at a fraction of the slider's width, in its upper (colour) or lower (alpha) half. */
    static void touch(ColorSeekBar slider, float fraction, boolean alphaBar) {
        float thumb = slider.thumbHeight;
        // Half the thumb is kept clear at each end: with width 300, fraction 0 lands at thumb/2,
        // fraction 1 at 300 - thumb/2, and fraction 0.5 at 150 whatever the thumb.
        float x = thumb / 2 + fraction * (slider.getWidth() - thumb);
        float y = alphaBar ? slider.getHeight() * 0.75f : slider.getHeight() * 0.25f;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent; the tests expect that alone to set the position and call the
        // listener.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void typedTextWithFontAndColourBecomesAStickerInTheEditorFrame() throws Exception {
        Activity_Text screen = openTextScreen();
        assertEquals("f8.ttf", screen.fontGrid.getAdapter().getItem(0));
        ((EditText) screen.findViewById(R.id.edittext)).setText("Hello");
        pickFirstFont(screen);
        screen.findViewById(R.id.font_color).performClick();
        // A tap at the colour bar's right end; the assertions below expect opaque white there.
        touch(screen.colorSeekBar, 1f, false);

        screen.findViewById(R.id.ok).performClick();

        FrameLayout frame = Activity_EditPIP.mainframelayout;
        // The newest sticker is the frame's last child.
        TextStickerView sticker = (TextStickerView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("Hello", sticker.getText().toString());
        assertEquals(0xFFFFFFFF, sticker.getCurrentTextColor());
        assertNotNull(screen.selectedTypeface);
        assertSame(screen.selectedTypeface, sticker.getTypeface());
        assertFalse(sticker.controlItemsHidden);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutTextOkAndFontOnlyToastAndCancelCloses() throws Exception {
        Activity_Text screen = openTextScreen();
        int children = Activity_EditPIP.mainframelayout.getChildCount();

        pickFirstFont(screen);
        assertEquals("Enter the Text", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ok).performClick();
        assertEquals("enter the text", ShadowToast.getTextOfLatestToast());
        // The frame's child count is unchanged, so no sticker was added.
        assertEquals(children, Activity_EditPIP.mainframelayout.getChildCount());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.text_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void colourSliderBlendsTheSeedsAndAppliesTheAlphaBar() {
        ColorSeekBar slider = new ColorSeekBar(RuntimeEnvironment.getApplication(), null);
        slider.setColorSeeds(R.array.text_colors);
        slider.setMaxPosition(100);
        // Laying it out by hand gives it a 300 by 80 size without a parent, so touch taps y = 20
        // for colour and y = 60 for alpha.
        slider.layout(0, 0, 300, 80);
        final int[] reported = new int[3];
        slider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChange(int colorPosition, int alphaPosition, int color) {
                reported[0] = colorPosition;
                reported[1] = alphaPosition;
                reported[2] = color;
            }
        });

        // Eight seeds over 0..100: position 7 lies halfway from black (0) to red (14.3).
        touch(slider, 0.07f, false);
        assertEquals(7, reported[0]);
        assertEquals(0xFF7D0000, reported[2]);
        assertEquals(7, slider.getColorIndexPosition(reported[2]));
        // A colour that the seeds cannot produce maps to no position.
        assertEquals(-1, slider.getColorIndexPosition(0xFF123456));

        slider.setShowAlphaBar(true);
        touch(slider, 0.5f, true);
        assertEquals(7, reported[0]);
        // Halfway along the alpha bar gives 128, which becomes the reported colour's alpha byte
        // while its RGB stays the same.
        assertEquals(128, reported[1]);
        assertEquals(0x807D0000, reported[2]);
        slider.setShowAlphaBar(false);
        // Hiding the alpha bar makes getColor opaque again at the same colour position.
        assertEquals(0xFF7D0000, slider.getColor());
    }
}
