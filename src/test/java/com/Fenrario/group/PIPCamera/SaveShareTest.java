/*
 * Drives the flow after the editor's Next. saveAndShare builds an editor with a text sticker, runs
 * the save and returns the share screen it opens, and each test starts from that screen or from a
 * bare editor. Saving runs in an AsyncTask, so every test swaps in an inline executor before
 * tapping Next and then idles the main looper to deliver the results. The tests check the saved
 * files, the failure toast, the share intents, the rate dialog's timing and network check, and the
 * creations list.
 */
package com.Fenrario.group.PIPCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenrario.group.PIPCamera.Activity.Activity_EditPIP;
import com.Fenrario.group.PIPCamera.Activity.Activity_MyCreation;
import com.Fenrario.group.PIPCamera.Activity.Activity_ShareImage;
import com.Fenrario.group.PIPCamera.Activity.Activity_Text;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Save, share, rate and my creations, through the editor's Next. */
public class SaveShareTest extends PipTestSupport {

    /** Editor with a text sticker, then Next: the share screen that the save opens. */
    static Activity_ShareImage saveAndShare() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        editor.findViewById(R.id.text).performClick();
        // The text screen is built from the intent the editor sent; typing Hi and tapping OK puts
        // a sticker in the editor before the save.
        Activity_Text text = start(editor, Activity_Text.class);
        ((EditText) text.findViewById(R.id.edittext)).setText("Hi");
        text.findViewById(R.id.ok).performClick();
        // With the inline executor the task's background work runs during the click itself; the
        // idle() that follows then runs what it posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

        editor.findViewById(R.id.next).performClick();
        idle();

        // A successful save finishes the editor, and start() then checks that the next started
        // activity is the share screen.
        assertTrue(editor.isFinishing());
        return start(editor, Activity_ShareImage.class);
    }

    @Test
    public void nextHidesStickerControlsSavesThePngAndOpensTheShareScreen() throws Exception {
        Activity_ShareImage share = saveAndShare();

        assertTrue(Activity_Text.textStickers[0].controlItemsHidden);
        File folder = new File(Environment.getExternalStorageDirectory(), "PIP Camera");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Exactly one file, named as eight digits, an underscore, six digits and .png.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, png.getWidth());
        assertEquals(320, png.getHeight());
        // Besides the PNG in the app folder, the save also leaves a non-empty test.jpg in the
        // storage root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "test.jpg").length() > 0);
        assertEquals(saved[0].getPath(), ((TextView) share.findViewById(R.id.tvFinalImagePath)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.ivFinalImage)).getDrawable());
    }

    @Test
    public void nextThatCannotWriteThePngSaysSoAndStaysInTheEditor() throws Exception {
        Activity_EditPIP editor = openEditor(0);
        // A file where the app's folder should be: the PNG cannot be written.
        new File(Environment.getExternalStorageDirectory(), "PIP Camera").createNewFile();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

        editor.findViewById(R.id.next).performClick();
        idle();

        // A failed write keeps the editor open, starts nothing and reports the failure only by a
        // toast.
        assertFalse(editor.isFinishing());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonsSendTheImageOrToastWhenTheAppIsMissing() throws Exception {
        Activity_ShareImage share = saveAndShare();
        share.findViewById(R.id.ivFinalImage).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_image)).getDrawable());

        share.findViewById(R.id.ivShareMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND, whose stream is a content URI rather than a file
        // URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        share.findViewById(R.id.ivFacebook).performClick();
        Intent facebook = shadowOf(share).getNextStartedActivity();
        // Facebook sharing addresses the package directly instead of going through a chooser.
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("content", ((android.net.Uri) facebook.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // From here Robolectric starts only activities that some installed app resolves; none
        // resolves the WhatsApp intent, so the launch fails and the screen falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivWhatsApp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheRateDialogWhoseStarsAnimateAndRateNeedsTheNetwork() throws Exception {
        Activity_ShareImage share = saveAndShare();
        share.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Advancing the main-looper clock by 600 ms runs the stars' scheduled animation steps; at
        // that point the third star is expected to be disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(rate.findViewById(R.id.star_button3).isEnabled());

        rate.findViewById(R.id.rate).performClick();
        assertTrue(shadowOf(share).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
        assertFalse(rate.isShowing());
        // The stars stop replaying once the dialog is gone.
        rate.findViewById(R.id.star_button3).setEnabled(true);
        // Any replay still scheduled would run within this 2500 ms advance and could change the
        // star again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(rate.findViewById(R.id.star_button3).isEnabled());

        ConnectivityManager network = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the rate button must refuse before it launches the store.
        shadowOf(network).setActiveNetworkInfo(null);
        share.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        share.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.remindlater).performClick();
        // Remind later closes the dialog's host screen as well.
        assertTrue(share.isFinishing());
    }

    @Test
    public void myCreationListsTheSavedImages() throws Exception {
        Activity_ShareImage share = saveAndShare();
        share.findViewById(R.id.llForMyCreation).performClick();
        Activity_MyCreation creations = start(share, Activity_MyCreation.class);
        assertEquals(1, ((LinearLayout) creations.findViewById(R.id.creation_list)).getChildCount());
        // Opening My Creation also finishes the share screen; its list shows the one image saved
        // above.
        assertTrue(share.isFinishing());
    }
}
