/*
 * Robolectric tests that drive Activity_EditPIP through its tabs and check pixels of the composite
 * shown in the fg ImageView. Each test opens the editor for a frame index with openEditor,
 * inherited along with helpers such as shown, pick, writePhoto and the two photo colours. Clicks
 * then go through the real views and their listeners. The coordinate constants are points chosen
 * inside every frame's transparent window and in the photo area above every frame.
 */
package com.Fenrario.group.PIPCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.Fenrario.group.PIPCamera.Activity.Activity_EditPIP;
import com.Fenrario.group.PIPCamera.Activity.Activity_PIPFrame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The editor's jobs: frames, blur, background, replace, move and zoom, close and back. */
public class EditorTest extends PipTestSupport {
    /** In the composite (screen width 320 x 650): inside every frame's window, and above every frame. */
    static final int WINDOW_X = 160, WINDOW_Y = 325, TOP_Y = 20;

    /**
     * The composite is read from what the fg view displays, so each check sees exactly the bitmap
     * the user sees.
     */
    static Bitmap composite(Activity_EditPIP editor) {
        return shown((ImageView) editor.findViewById(R.id.fg));
    }

    @Test
    public void pickedFrameAndPhotoOpenTheEditorWithThatFrame() throws Exception {
        // Index 2 is the third entry of the frame list, so the drawable expected below is pip3.
        Activity_EditPIP editor = openEditor(2);

        assertSame(Activity_PIPFrame.previewBitmap, shown((ImageView) editor.findViewById(R.id.one1)));
        Bitmap composite = composite(editor);
        // The window lets the preview through; around the frame the photo shows, sharp at first.
        assertEquals(0, Color.alpha(composite.getPixel(WINDOW_X, WINDOW_Y)));
        // LEFT_COLOR and RIGHT_COLOR fill the photo's two halves. x 5 and x 315 sample one half
        // each on row TOP_Y, before any blur is applied.
        assertEquals(LEFT_COLOR, composite.getPixel(5, TOP_Y));
        assertEquals(RIGHT_COLOR, composite.getPixel(315, TOP_Y));
        assertFrameDrawn(editor, composite, R.drawable.pip3);
    }

    /** The frame's band, found along the middle row of its drawable, is drawn over the photo. */
    static void assertFrameDrawn(Activity editor, Bitmap composite, int frameRes) {
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), frameRes);
        int x = 0;
        // Walks row 99 from the left to the first non-transparent pixel. The loop has no bound, so
        // frameRes must have an opaque pixel on that row.
        while (Color.alpha(frame.getPixel(x, 99)) == 0) {
            x++;
        }
        // The formula scales x by 320/96 and y by 660/198. The +160 adds half a scaled pixel
        // (160/96 is about 1.67), so the sample falls at that pixel's centre. For example,
        // drawable x 10 maps to (3200 + 160) / 96 = 35, and row 99 maps to 330.
        assertEquals(frame.getPixel(x, 99), composite.getPixel((x * 320 + 160) / 96, 99 * 660 / 198));
    }

    @Test
    public void pipTabShowsTheFramesAndATapRebuildsTheComposite() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        // The pip tab must reveal framesscrollview before its frame views can be clicked, and
        // clicking frame6 should both store the index and rebuild the composite.
        editor.findViewById(R.id.pip).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.framesscrollview).getVisibility());

        editor.findViewById(R.id.frame6).performClick();

        assertEquals(6, editor.selectedPipIndex);
        assertFrameDrawn(editor, composite(editor), R.drawable.pip6);
    }

    @Test
    public void blurSeekBarBlursThePhotoAroundTheFrame() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        editor.findViewById(R.id.blur).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbar).getVisibility());

        // setProgress calls the seek bar's change listener, as a user drag would, so the blur is
        // applied here without touch events.
        Activity_EditPIP.opacitySeekBar.setProgress(20);

        Bitmap composite = composite(editor);
        // The edge between the photo's halves is smoothed; far from it the colour stays.
        int edge = composite.getPixel(WINDOW_X, TOP_Y);
        assertNotEquals(LEFT_COLOR, edge);
        assertNotEquals(RIGHT_COLOR, edge);
        assertEquals(LEFT_COLOR, composite.getPixel(5, TOP_Y));
        // The window stays transparent, showing that the blur changes only the layer around the
        // frame.
        assertEquals(0, Color.alpha(composite.getPixel(WINDOW_X, WINDOW_Y)));
    }

    @Test
    public void backgroundTapPutsThatBackgroundAroundTheFrame() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        editor.findViewById(R.id.background).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bgscrollview).getVisibility());

        editor.findViewById(R.id.bg5).performClick();

        Bitmap background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg5);
        Bitmap composite = composite(editor);
        assertEquals(background.getPixel(0, 0), composite.getPixel(5, TOP_Y));
        assertEquals(background.getPixel(0, 0), composite.getPixel(315, TOP_Y));
        assertEquals(0, Color.alpha(composite.getPixel(WINDOW_X, WINDOW_Y)));
        // What Next saves: the composite fills the square frame layout, background at both sides.
        Bitmap captured = Activity_EditPIP.captureView(editor.findViewById(R.id.main_frame_image));
        // main_frame_image is what Next saves. x 5 and x 314 fall near its two side edges at
        // mid-height, where only the background should show.
        assertEquals(background.getPixel(0, 0), captured.getPixel(5, 160));
        assertEquals(background.getPixel(0, 0), captured.getPixel(314, 160));
    }

    @Test
    public void maskBlendHidesOpaqueBlackInvertsOtherAlphaAndLeavesZero() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        // The three mask pixels cover the three cases: opaque black, white at alpha 0x80, and
        // fully transparent. Both static background fields are set to one opaque green pixel for
        // blendScaledBackground to blend against.
        Bitmap mask = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        mask.setPixel(0, 0, 0xFF000000);
        mask.setPixel(1, 0, 0x80FFFFFF);
        mask.setPixel(2, 0, 0x00000000);
        Activity_EditPIP.backgroundBitmap = Activity_EditPIP.scaledBackgroundBitmap =
                Bitmap.createBitmap(new int[]{0xFF00FF00}, 1, 1, Bitmap.Config.ARGB_8888);

        editor.blendScaledBackground(null, mask);

        Bitmap result = Activity_EditPIP.resultBitmap;
        // Opaque black gives 0. Alpha 0x80 inverts to 0xFF - 0x80 = 0x7F over green. Alpha 0 keeps
        // green at its full 0xFF alpha.
        assertEquals(0, result.getPixel(0, 0));
        assertEquals(0x7F00FF00, result.getPixel(1, 0));
        assertEquals(0xFF00FF00, result.getPixel(2, 0));
    }

    @Test
    public void replaceAsksForStorageThenThePickedPhotoReplacesThePreview() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        Bitmap before = composite(editor);
        editor.findViewById(R.id.replace).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // 123 is the request code the replace button uses. Because Robolectric shows no dialog,
        // the test grants the permission and reports the result itself.
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, after which the editor starts
        // the ACTION_PICK intent checked next.
        editor.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Intent.ACTION_PICK, shadow.peekNextStartedActivity().getAction());
        // The phone's media store, which the host lacks: the saved copy is found at the new photo.
        final File photo = writePhoto("replacement.png");
        // The stub cursor answers every column lookup with index 0 and returns the written file's
        // path, so the editor's path lookup resolves to that file. Its close does nothing.
        shadowOf(editor.getContentResolver()).setCursor(new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public String getString(int index) {
                return photo.getPath();
            }

            public void close() {
            }
        });
        pick(editor, photo);

        Bitmap preview = shown((ImageView) editor.findViewById(R.id.one1));
        assertNotSame(Activity_PIPFrame.previewBitmap, preview);
        // The new preview is the editor's own loadedPhotoBitmap, 400 wide, and no longer the
        // bitmap passed in from the frame list.
        assertSame(Activity_EditPIP.loadedPhotoBitmap, preview);
        assertEquals(400, preview.getWidth());
        assertNotSame(before, composite(editor));

        // A provider with no file path column, and a downloads document without a numeric id:
        // no path, so the photo is read through its URI.
        editor.findViewById(R.id.replace).performClick();
        File shared = writePhoto("shared.png");
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(editor, editor.getPackageName() + ".my.package.name.provider", shared)));
        assertNotSame(preview, shown((ImageView) editor.findViewById(R.id.one1)));
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // DocumentsContract recognises a document URI only when a provider for this authority
        // resolves the documents provider intent, so one is registered first.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        assertNull(Activity_EditPIP.getFilePathFromUri(editor, DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:42")));
    }

    @Test
    public void oneFingerMovesAndTwoFingersZoomThePhoto() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        ImageView preview = editor.findViewById(R.id.one1);

        // One finger moving from (100, 100) to (130, 150) should translate the image matrix by
        // (30, 50).
        touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
        touch(preview, MotionEvent.ACTION_MOVE, 130, 150);
        touch(preview, MotionEvent.ACTION_UP, 130, 150);
        float[] moved = values(preview.getImageMatrix());
        assertEquals(30f, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(50f, moved[Matrix.MTRANS_Y], 0.01f);

        touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 goes down at (200, 100), 100 px from the first finger. Moving the
        // fingers to 50 and 250 makes the gap 200, so the scale is 200 / 100 = 2, with no skew.
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(preview, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        float[] zoomed = values(preview.getImageMatrix());
        assertEquals(2f, zoomed[Matrix.MSCALE_X], 0.01f);
        assertEquals(0f, zoomed[Matrix.MSKEW_X], 0.01f);
    }

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    static void touch(View view, int action, float... xy) {
        // xy holds one x, y pair per pointer, and the pointer ids follow their index. Both the
        // down time and the event time are now, so every event looks fresh to the view.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void closeFinishesAndBackOpensTheFrameList() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        // Back starts the frame list, which is checked as the next started activity; the close
        // button is what finishes the editor.
        editor.onBackPressed();
        assertEquals(Activity_PIPFrame.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        editor.findViewById(R.id.close).performClick();
        assertTrue(editor.isFinishing());
    }
}
