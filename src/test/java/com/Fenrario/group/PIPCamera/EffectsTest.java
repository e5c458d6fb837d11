/*
 * Robolectric tests for Activity_EditImage reached from the editor's effect tab, plus direct
 * checks of its static filter helpers. The flow test moves the sliders, picks an overlay and
 * presses ok, then checks that the result lands in the editor's preview and the screen finishes.
 * The last test reads ColorMatrix arrays and bitmap pixels without any activity.
 */
package com.Fenrario.group.PIPCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Fenrario.group.PIPCamera.Activity.Activity_EditImage;
import com.Fenrario.group.PIPCamera.Activity.Activity_EditPIP;
import com.Fenrario.group.PIPCamera.Activity.Activity_PIPFrame;

import org.junit.Test;

/** The effect job, from the editor's effect tab, and the filters it rests on. */
public class EffectsTest extends PipTestSupport {

    /**
     * Clicking effect in the editor has to start Activity_EditImage; start then builds that
     * activity so the tests can drive it.
     */
    static Activity_EditImage openEffects() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        editor.findViewById(R.id.effect).performClick();
        return start(editor, Activity_EditImage.class);
    }

    @Test
    public void slidersAndOverlayEditThePhotoAndOkPutsItIntoTheEditor() throws Exception {
        Activity_EditImage effects = openEffects();
        ImageView photo = effects.findViewById(R.id.filter_image);

        effects.findViewById(R.id.saturation).performClick();
        SeekBar saturation = effects.findViewById(R.id.sat_seekbar);
        assertEquals(View.VISIBLE, saturation.getVisibility());
        // Saturation 0 should make every pixel grey, so its three channels agree to within 1 for
        // rounding.
        saturation.setProgress(0);
        int grey = shown(photo).getPixel(5, 5);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        // The whole 400x650 photo is shown: its right half, greyed, reaches the far corner.
        assertNotEquals(grey, shown(photo).getPixel(395, 640));

        // A tint of 180 should shift the hue, so the left-half pixel no longer matches LEFT_COLOR.
        effects.findViewById(R.id.tint).performClick();
        ((SeekBar) effects.findViewById(R.id.tint_seekbar)).setProgress(180);
        assertTrue(shown(photo).getPixel(5, 5) != LEFT_COLOR);

        effects.findViewById(R.id.overlays).performClick();
        assertEquals(View.VISIBLE, effects.findViewById(R.id.overlays_scrollview).getVisibility());
        effects.findViewById(R.id.o3).performClick();
        // Overlay o3 is shown in fgbg at the width of the decoded photo, not at the 400 px preview
        // width.
        assertEquals(Activity_PIPFrame.photoBitmap.getWidth(), shown((ImageView) effects.findViewById(R.id.fgbg)).getWidth());

        effects.findViewById(R.id.ok).performClick();

        // ok puts resultBitmap into the editor's static previewImageView. The result's width
        // matches the layout width of main_frame_image.
        assertSame(Activity_EditImage.resultBitmap, shown(Activity_EditPIP.previewImageView));
        View frame = effects.findViewById(R.id.main_frame_image);
        assertEquals(frame.getLayoutParams().width, Activity_EditImage.resultBitmap.getWidth());
        assertTrue(effects.isFinishing());
    }

    @Test
    public void backClosesTheEffectScreen() throws Exception {
        Activity_EditImage effects = openEffects();
        effects.onBackPressed();
        assertTrue(effects.isFinishing());
    }

    @Test
    public void filtersLeaveThePhotoAtZeroAndShiftItOtherwise() {
        ColorMatrix matrix = new ColorMatrix();
        Activity_EditImage.contrastFilter(0).getColorMatrix(matrix);
        assertEquals(new ColorMatrix(), matrix);
        // Contrast 1 doubles each colour channel (entry 0 is 2), and the -127.5 offset in entry 4
        // keeps mid-grey fixed: 2 * 127.5 - 127.5 = 127.5.
        Activity_EditImage.contrastFilter(1).getColorMatrix(matrix);
        assertEquals(2f, matrix.getArray()[0], 0f);
        assertEquals(-127.5f, matrix.getArray()[4], 0f);
        // Brightness 40 adds 40 to the red offset in entry 4, while the alpha offset in entry 19
        // stays 0.
        ColorMatrixColorFilter brighter = Activity_EditImage.brightnessFilter(40);
        brighter.getColorMatrix(matrix);
        assertEquals(40f, matrix.getArray()[4], 0f);
        assertEquals(0f, matrix.getArray()[19], 0f);

        // Pixel 0 is half-transparent pure red and pixel 1 is opaque mid-grey. Grey has no hue to
        // shift, so it should come back exactly unchanged.
        Bitmap source = Bitmap.createBitmap(new int[]{0x80FF0000, 0xFF808080}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap same = Activity_EditImage.hueShift(source, 0);
        // Hue 0 keeps the colour (to the rounding of the luma split) and makes it opaque.
        assertEquals(255, Color.alpha(same.getPixel(0, 0)));
        assertEquals(255, Color.red(same.getPixel(0, 0)), 2);
        assertEquals(0xFF808080, same.getPixel(1, 0), 0);
        int shifted = Activity_EditImage.hueShift(source, 180).getPixel(0, 0);
        assertTrue(Color.red(shifted) < Color.green(shifted));
        // The source pixel keeps its original alpha and red, which shows that hueShift writes to a
        // new bitmap.
        assertEquals(0x80FF0000, source.getPixel(0, 0));
    }
}
