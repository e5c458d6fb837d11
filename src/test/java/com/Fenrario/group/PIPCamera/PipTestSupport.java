package com.Fenrario.group.PIPCamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.Fenrario.group.PIPCamera.Activity.Activity_EditImage;
import com.Fenrario.group.PIPCamera.Activity.Activity_EditPIP;
import com.Fenrario.group.PIPCamera.Activity.Activity_PIPFrame;
import com.Fenrario.group.PIPCamera.Activity.Activity_Text;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Starts the app as a person would, answering the host's parts (the gallery picker). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PipTestSupport {
    /** The test photo: its left half is LEFT_COLOR, its right half RIGHT_COLOR. */
    public static final int LEFT_COLOR = 0xFF2060C0, RIGHT_COLOR = 0xFFF0E020;

    @Before
    public void clearStaticState() {
        // The app keeps its pictures in static fields; each test starts as a fresh process would.
        Activity_EditPIP.loadedPhotoBitmap = null;
        Activity_EditPIP.backgroundBitmap = null;
        Activity_EditImage.resultBitmap = null;
        Activity_Text.textStickers = null;
        Activity_Text.textColor = 0;
        // The FileProvider keeps its roots; the host gives each test a new external storage.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A two-colour PNG in external storage, as a gallery photo. */
    public static File writePhoto(String name) throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LEFT_COLOR);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(100, 0, 200, 300);
        canvas.drawColor(RIGHT_COLOR);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker that the activity opened last with the given file. */
    public static void pick(Activity activity, File photo) {
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivity();
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }

    /** Launcher, a tap on frame position+1 and a picked photo: the editor that the app starts. */
    public static Activity_EditPIP openEditor(int position) throws IOException {
        Activity_PIPFrame launcher = Robolectric.buildActivity(Activity_PIPFrame.class).setup().get();
        ((LinearLayout) launcher.findViewById(R.id.frame_list)).getChildAt(position).performClick();
        pick(launcher, writePhoto("photo.png"));
        return start(launcher, Activity_EditPIP.class);
    }

    /** Builds the activity that the given one started last, with that intent. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
