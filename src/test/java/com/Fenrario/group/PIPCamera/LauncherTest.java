/*
 * Starts the launcher activity under Robolectric, checks that its frame list holds ten entries,
 * then draws the window's decor view into a bitmap and writes it as a PNG under
 * target/screenshots.
 */
package com.Fenrario.group.PIPCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.Fenrario.group.PIPCamera.Activity.Activity_PIPFrame;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher lists the frames. Also the README's start command (a screenshot). */
public class LauncherTest extends PipTestSupport {

    @Test
    public void launcherListsTheTenFramesAndSavesAScreenshot() throws Exception {
        Activity_PIPFrame launcher = Robolectric.buildActivity(Activity_PIPFrame.class).setup().get();
        assertEquals(10, ((LinearLayout) launcher.findViewById(R.id.frame_list)).getChildCount());

        View screen = launcher.getWindow().getDecorView();
        // The decor view has a size only because setup() took the activity through layout; a zero
        // width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screenshots/launcher.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
