/*
 * Shows the image at the path stored in Activity_EditPIP.savedImagePath. The user can open it full
 * screen or send it to other apps through a FileProvider content URI, and is asked for a store
 * rating before leaving. onCreate reads the path and shows or hides the bottom banner by
 * connectivity, then initViews sends every clickable view to the single onClick dispatcher. Both
 * the system back press and the back button lead to showRateDialog, whose star animation repeats
 * through Handler posts only while that dialog is showing. The StartAppAd object is created in the
 * constructor, and onPause and onResume pass their events to it.
 */
package com.Fenrario.group.PIPCamera.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Fenrario.group.PIPCamera.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.varunest.sparkbutton.SparkButton;

import java.io.File;

import unnamed.CompatActivity;

public class Activity_ShareImage extends CompatActivity implements View.OnClickListener {
    public ImageView finalImage;
    public LinearLayout bannerLayoutbottom;
    public ImageView whatsAppButton;
    /**
     * Filesystem path set in onCreate from the editing screen's static field. It is parsed as a
     * URI for display and wrapped in a File for sharing, so it must be set before initViews runs.
     */
    public String imagePath;
    public LinearLayout myCreationLayout;
    public ImageView facebookButton;
    /**
     * Created during construction, before onCreate, so onPause and onResume can pass events to it
     * without a null check.
     */
    public StartAppAd startAppAd;
    public ImageView backButton;
    public ImageView instagramButton;
    public TextView imagePathText;
    public ImageView hikeButton;
    public ImageView shareMoreButton;

    /**
     * Each run re-posts the same runnable while the dialog shows; once it is dismissed the replay
     * stops.
     */
    public final void scheduleStarAnimation(final Dialog dialog) {
        // A no-argument Handler binds to the calling thread's looper; showRateDialog is reached
        // from UI callbacks, so each replay runs on the UI thread.
        final Handler handler = new Handler();
        // Replays the star animation every two seconds, starting after half a second
        handler.postDelayed(new Runnable() {
            public void run() {
                // This check runs before every replay, so dismissing or cancelling the dialog ends
                // the loop at the next tick, at most two seconds later.
                if (!dialog.isShowing()) {
                    return;
                }
                Activity_ShareImage.this.animateStars(dialog);
                handler.postDelayed(this, 2000);
            }
        }, 500);
    }

    /**
     * Disables all five stars so taps cannot toggle them, then plays each one's animation. The
     * views are looked up in the given dialog on every call, so its content must be the
     * dialog_rate layout.
     */
    public void animateStars(Dialog dialog) {
        ((SparkButton) dialog.findViewById(R.id.star_button1)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button2)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button3)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button4)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button5)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button1)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button2)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button3)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button4)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button5)).playAnimation();
    }

    public Activity_ShareImage() {
        this.startAppAd = new StartAppAd(this);
    }

    /**
     * Must run after setContentView and after imagePath is set, because it writes the path into
     * the text view and loads the image from it. Every clickable view registers this activity, and
     * onClick chooses the action by view id.
     */
    public final void initViews() {
        this.myCreationLayout = (LinearLayout) findViewById(R.id.llForMyCreation);
        this.myCreationLayout.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.imagePathText = (TextView) findViewById(R.id.tvFinalImagePath);
        this.imagePathText.setText(this.imagePath);
        this.finalImage = (ImageView) findViewById(R.id.ivFinalImage);
        this.finalImage.setImageURI(Uri.parse(this.imagePath));
        this.finalImage.setOnClickListener(this);
        this.whatsAppButton = (ImageView) findViewById(R.id.ivWhatsApp);
        this.whatsAppButton.setOnClickListener(this);
        this.facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton = (ImageView) findViewById(R.id.ivInstagram);
        this.instagramButton.setOnClickListener(this);
        this.hikeButton = (ImageView) findViewById(R.id.ivHike);
        this.hikeButton.setOnClickListener(this);
        this.shareMoreButton = (ImageView) findViewById(R.id.ivShareMore);
        this.shareMoreButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The system back press does not finish the activity here; it opens the rate dialog, and
        // leaving is decided by that dialog's buttons.
        showRateDialog();
    }

    @Override
    public void onClick(View v) {
        // The share intent and content URI are built before the switch on every click, including
        // taps that never share. imagePath must therefore lie under a path the provider exposes
        // for any click to get past this point.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The authority must match the provider declared for this app. For package
        // com.Fenrario.group.PIPCamera it is
        // "com.Fenrario.group.PIPCamera.my.package.name.provider".
        Uri imageUri = FileProvider.getUriForFile( this, getApplicationContext().getPackageName() + ".my.package.name.provider", new File(imagePath));
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        switch (v.getId()) {
            case R.id.back:
                showRateDialog();
                return;
            case R.id.ivFacebook:
                // Setting the package limits the send intent to that single app. If it is not
                // installed, startActivity throws and the catch shows a toast instead.
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivFinalImage:
                showFullScreenImage();
                return;
            case R.id.ivHike:
                try {
                    share.setPackage("com.twitter.android");
                    startActivity(share);
                    return;
                } catch (Exception e2) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivInstagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                    return;
                } catch (Exception e3) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivShareMore:
                share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Image using"));
                return;
            case R.id.ivWhatsApp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                    return;
                } catch (Exception e4) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            // Opens the creations list and finishes this screen, which removes it from the back
            // stack.
            case R.id.llForMyCreation:
                startActivity(new Intent(this, Activity_MyCreation.class));
                finish();
                return;
            default:
                return;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareimagew);
        bannerLayoutbottom=(LinearLayout)findViewById(R.id.baannnerbottom);
        // Connectivity is checked once at creation time; the banner's visibility is not updated
        // later.
        if (isNetworkAvailable()) {
            bannerLayoutbottom.setVisibility(View.VISIBLE);
        }
        else {
            bannerLayoutbottom.setVisibility(View.GONE);
        }
        // Relies on the editing screen having stored the saved file path before it launched this
        // activity.
        this.imagePath = Activity_EditPIP.savedImagePath;
        Log.d("#pathhh",imagePath);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startAppAd.onResume();
    }
    /**
     * Returns true when an active network exists and is connected or connecting, and false when
     * there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Opens a title-less, full-screen dialog sized to the display's pixel width and height. The
     * 1.0 factors leave the size unchanged, so 1080 by 2340 stays 1080 by 2340. A tap outside the
     * dialog dismisses it.
     */
    public final void showFullScreenImage() {
        int dialogheight, dialogwidth;
        final Dialog dialog = new Dialog(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialogheight = metrics.heightPixels;
        dialogwidth = metrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.activity_fullscreenview);
        dialog.getWindow().setLayout((int) ((1.0 * dialogwidth)), (int) ((1.0 * dialogheight)));
        dialog.setCanceledOnTouchOutside(true);
        ImageView image = dialog.findViewById(R.id.iv_image);
        image.setImageURI(Uri.parse(imagePath));
        dialog.show();
    }

    public void showRateDialog() {
        int dialogheight, dialogwidth;
        // The translucent theme and the semi-transparent black background dim the screen behind
        // the rating content. With setCancelable(false), back presses and outside taps cannot
        // close the dialog, so only its two buttons can.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialogheight = metrics.heightPixels;
        dialogwidth = metrics.widthPixels;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.getWindow().setLayout((int) ((1.0 * dialogwidth)), (int) ((1.0 * dialogheight)));
        dialog.setContentView(R.layout.dialog_rate);
        // The first animation run comes 500 ms later and checks isShowing, so show must be called
        // within that delay or the loop ends without playing; show follows below in the same call.
        scheduleStarAnimation(dialog);

        TextView yesbtn = dialog.findViewById(R.id.rate);
        TextView nobtn = dialog.findViewById(R.id.remindlater);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the store and then dismisses the dialog, leaving this activity open;
                // only the remind-later button finishes it.
                rateApp(Activity_ShareImage.this);
                dialog.dismiss();
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Moves the whole task to the background before finishing, so the app leaves the
                // screen rather than showing an earlier activity of the task.
                moveTaskToBack(true);
                finish();
            }
        });
        dialog.show();
    }
    public void rateApp(Activity activity) {
        // Tries the store app's market URI first. If no activity handles it, it falls back to the
        // web store page. With no network it only shows a toast.
        if (isNetworkAvailable()) {
            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // These flags open the store listing as a separate task entry rather than stacking it
            // on this app's task.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
}
