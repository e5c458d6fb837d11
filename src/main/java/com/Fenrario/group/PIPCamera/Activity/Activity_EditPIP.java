/*
 * Lets the user choose a frame, a mask, a background and a blur level, previews the layered
 * result, and saves a capture of the preview. A frame choice comes from a thumbnail tap, from
 * selectPipFrame at start, or from a seek bar change while a frame is selected. Each one decodes a
 * frame drawable and a mask drawable and scales both to screenWidth by 660. It then calls
 * blendBitmaps, which fills resultBitmap with the source photo's masked pixels, and
 * composeResultLogged, which draws resultBitmap with the frame over it into composedBitmap. A
 * photo pick runs prepareBaseBitmaps, updateCompositeWithOverlay and composeResult in that order,
 * and a background tap runs blendScaledBackground and then composeResultQuiet. A blend has to come
 * before a compose call, because the compose methods only read resultBitmap and return early while
 * it or baseBitmap is null or recycled.
 */
package com.Fenrario.group.PIPCamera.Activity;

import android.annotation.SuppressLint;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenrario.group.PIPCamera.R;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BlurUtil;
import unnamed.PermissionRequester;

/**
 * Editing screen for the picture-in-picture composite. A blurred photo is cut by a mask, and a
 * frame is drawn on top. Most bitmaps and some views are static, so their values outlive one
 * instance and are read by the static compose methods.
 */
public class Activity_EditPIP extends Activity implements View.OnClickListener {
	/**
	 * Marks an empty slot in overlayResIds, and slot 0 holds it. The checks below compare slots 0
	 * and 1 with it; with the initial values, slot 0 equals it and slot 1 does not.
	 */
	public static int noResourceId = -1;

	/**
	 * Frame thumbnails. onCreate gives each one a listener that sets selectedPipIndex to its own
	 * number and loads the pip and m drawables with that number.
	 */
	public ImageView frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10;
	/**
	 * Tab button for backgrounds. Its click shows bgscrollview and hides the frame strip, the tool
	 * row and the seek bar.
	 */
	public ImageView background;
	/**
	 * Set from the picker result in onActivityResult. When the pick resolves to a file path, it is
	 * replaced by the uri of the gallery copy.
	 */
	public static Uri photoUri;
	/**
	 * Path that getFilePathFromUri resolves from photoUri, or null when the uri has no file path.
	 * A null path skips the size-tier decode and the gallery copy.
	 */
	public static String photoPath;

	/**
	 * The pip tab handler assigns these from the external storage root, downloadDirPath and a
	 * number. Each Alt field gets the same path as the plain field with its number, so outputFile8
	 * and outputFile8Alt both name output8.png.
	 */
	public File outputFile8, outputFile9, outputFile10, outputFile11,
			outputFile12, outputFile13, outputFile14, outputFile15,
			outputFile16, outputFile17, outputFile18, outputFile19, outputFile8Alt, outputFile9Alt, outputFile10Alt, outputFile11Alt,
			outputFile12Alt, outputFile13Alt, outputFile14Alt, outputFile15Alt,
			outputFile16Alt, outputFile17Alt, outputFile18Alt;


	/**
	 * screenshotBitmap holds the capture made by the Next button. backgroundBitmap holds either
	 * the decoded background drawable or the 400 by 650 picked photo, and scaledBackgroundBitmap
	 * is that background at screenWidth by 660. resultBitmap holds the masked photo pixels; it is
	 * created once and reused by every blend.
	 */
	public static Bitmap screenshotBitmap, scaledBackgroundBitmap, backgroundBitmap, resultBitmap;
	/**
	 * Written by the seek bar listener from BlurUtil.blur. blendBitmaps reads it only when no
	 * picked photo is loaded, and in that case it replaces that method's own blur of baseBitmap.
	 */
	public Bitmap adjustedBitmap;
	/**
	 * The decoded frame drawable and its screenWidth by 660 copy. The compose methods draw only
	 * the scaled copy, on top of resultBitmap.
	 */
	public static Bitmap pipFrameBitmap, scaledPipFrameBitmap;
	/**
	 * The decoded mask drawable and its screenWidth by 660 copy. The size of the mask handed to a
	 * blend sets how many pixels are written into resultBitmap.
	 */
	public static Bitmap overlayBitmap, scaledOverlayBitmap;
	/**
	 * Source pixels for a blend: the chosen photo or background, passed through BlurUtil.blur and
	 * scaled to the mask's size. Its pixel array therefore lines up index for index with the
	 * mask's.
	 */
	public static Bitmap blendedBitmap;
	/**
	 * Drawing target of the compose methods. Each compose call allocates a new one and shows it in
	 * foregroundImageView.
	 */
	public static Bitmap composedBitmap;
	/**
	 * Display width in pixels, read in onCreate. Frames and masks are scaled to this width, and
	 * resultBitmap and composedBitmap take it as their width.
	 */
	public static int screenWidth;
	/**
	 * The picked image as decoded in onActivityResult, first through the size tiers and then
	 * through the content resolver.
	 */
	public static Bitmap photoBitmap;
	/**
	 * When this is non-null, the blends use it as their source instead of
	 * Activity_PIPFrame.sourceBitmap. After a pick, onActivityResult leaves it as the 400 by 650
	 * copy of the photo.
	 */
	public static Bitmap loadedPhotoBitmap;
	/**
	 * After a pick this is the same object as photoBitmap, and backgroundBitmap is scaled from it.
	 */
	public static Bitmap originalPhotoBitmap;
	/**
	 * photoBitmap scaled to 400 by 650 with filtering off.
	 */
	public static Bitmap scaledPhotoBitmap;
	/**
	 * File path of the image that onActivityResult inserted into the gallery, read back through
	 * getFilePathFromUri.
	 */
	public String loadedPhotoPath;


	/**
	 * Launch extras. Only the "pos" int from them is kept.
	 */
	public Bundle extras;
	/**
	 * Frame position from the launch extras, passed to selectPipFrame. It stays 0 when there are
	 * no extras, and 0 selects frame 1.
	 */
	public int pos;

	/**
	 * Ad banner container. onCreate shows it only when a network is active.
	 */
	public LinearLayout bannerBottom;
	/**
	 * Path below the external storage root. The pip tab handler builds the output file paths from
	 * it.
	 */
	public String downloadDirPath;


	/**
	 * The background thumbnail strip and the frame thumbnail strip. The tab handlers switch which
	 * of the two is visible.
	 */
	public HorizontalScrollView bgscrollview, framesHsView;
	/**
	 * Background thumbnails. Each one is routed to onClick, which decodes the drawable with the
	 * matching name.
	 */
	public ImageView bg1, bg2, bg3, bg4, bg5, bg6, bg7, bg8, bg9, bg10, bg11,
			bg12, bg13, bg14, bg15;

	/**
	 * Found with the same id as frameContainer, so both fields name one view. The Next button
	 * captures this view.
	 */
	public static FrameLayout mainframelayout;
	/**
	 * Set by SaveImageTask to the saved file's path, built from the same parts as the output file.
	 */
	public static String savedImagePath;
	public LinearLayout linearlayout;

	/**
	 * Absolute path of the saved PNG. doInBackground sets it, and onPostExecute sends it to
	 * Activity_ShareImage.
	 */
	public static String shareImagePath;
	/**
	 * The compose methods test this before drawing and return early while it is null or recycled.
	 * Its height sets the height of composedBitmap.
	 */
	public static Bitmap baseBitmap;
	/**
	 * Holds the composite. onCreate sizes it to a square with sides of screenWidth, and
	 * onBackPressed removes its child views.
	 */
	public static FrameLayout frameContainer;

	/**
	 * Number from 1 to 10 of the frame chosen last. The seek bar listener reloads and redraws that
	 * frame; while the value is 0, the listener only computes adjustedBitmap.
	 */
	public int selectedPipIndex = 0;
	/**
	 * foregroundImageView shows composedBitmap. previewImageView shows the photo and takes the
	 * drag, pinch and rotate gestures.
	 */
	public static ImageView foregroundImageView, previewImageView;
	public ImageView replace, text, blur, effect, pip;

	/**
	 * Slot 0 holds the empty marker and slots 1 to 4 hold drawable ids. The code here reads only
	 * slots 0 and 1, and only to compare them with noResourceId.
	 */
	public static int[] overlayResIds = { noResourceId, R.drawable.m1,
			R.drawable.m2, R.drawable.m3, R.drawable.m4, };

	public Button nextButton, closeButton;

	/**
	 * Every blend passes its progress to BlurUtil.blur as the second argument. onCreate sets it to
	 * 10.
	 */
	public static SeekBar opacitySeekBar;

	/**
	 * Ad object tied to this activity. onPause, onResume and onBackPressed forward to it.
	 */
	public StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Labels under the six tab buttons. resetTabs gives all of them the normal colour, and each
	 * tab handler then tints its own.
	 */
	public TextView pipLabel, replaceLabel, blurLabel, effectLabel, backgroundLabel, textLabel;

	/**
	 * Gesture state for previewImageView: 0 for none, 1 for a one-finger drag, 2 for a two-finger
	 * pinch and rotate.
	 */
	public int touchMode = 0;

	/**
	 * Matrix applied to previewImageView after each touch event.
	 */
	public Matrix currentMatrix;

	/**
	 * Copy of currentMatrix taken when a gesture starts. Each move rebuilds currentMatrix from
	 * this copy, so offsets do not pile up between events.
	 */
	public Matrix savedMatrix;

	/**
	 * Position of the first finger at ACTION_DOWN, the origin for drag offsets.
	 */
	public PointF startPoint;

	/**
	 * Point halfway between the two fingers at ACTION_POINTER_DOWN, used as the pivot for scaling.
	 */
	public PointF midPoint;

	/**
	 * Finger spacing in pixels at ACTION_POINTER_DOWN, not a scale. Later spacings are divided by
	 * it to get the scale factor.
	 */
	public float pinchScale = 1.0F;

	/**
	 * Handles the photo picker result. It decodes the picked image, keeps a 400 by 650 copy as
	 * both the blend source and the background, and redraws the composite with the current mask
	 * and frame. Request code 1 comes from the replace tab and from onRequestPermissionsResult.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			// A cancelled pick returns RESULT_CANCELED, and none of the steps below run.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				photoUri = data.getData();

				// Returns null for uris it cannot map to a file, such as a document on a
				// non-primary volume. The steps that need a file path are then skipped.
				photoPath = getFilePathFromUri(Activity_EditPIP.this, photoUri);
				if (photoPath != null) {
					try {
						File imgFile = new File(photoPath);
						// The size tiers use whole KiB from integer division. Worked: a 5,000,000
						// byte file is 4882 KiB, which is at least 4096, so it decodes with
						// inSampleSize 8 and each side shrinks eightfold. A 1,500,000 byte file is
						// 1464 KiB and takes the third tier, with sample size 3.
						if (imgFile.length() / (1L << 10) >= 4096L) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 8;
							photoBitmap = BitmapFactory.decodeFile(photoPath,
									options);
							ByteArrayOutputStream stream = new ByteArrayOutputStream();

							photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85,
									stream);
						}
						else if (imgFile.length() / (1L << 10) >= 2048L
								&& imgFile.length() / (1L << 10) <= 4095L) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 3;
							photoBitmap = BitmapFactory.decodeFile(photoPath,
									options);
							ByteArrayOutputStream stream = new ByteArrayOutputStream();

							photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85,
									stream);
						}
						else if (imgFile.length() / (1L << 10) >= 1024L
								&& imgFile.length() / (1L << 10) <= 2048L) {

							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 3;
							photoBitmap = BitmapFactory.decodeFile(photoPath,
									options);
						} else {
							photoBitmap = BitmapFactory.decodeFile(photoPath);

						}

					} catch (Exception e) {
					}
				}
				// Whenever the uri is non-null, photoBitmap is decoded again at full size through
				// the content resolver, replacing the tier result above.
				if (photoUri != null) {
					try {
						photoBitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), photoUri);
					} catch (OutOfMemoryError oome) {
						try {
							oome.printStackTrace();
							System.gc();
							try {
								photoBitmap = MediaStore.Images.Media
										.getBitmap(getContentResolver(), photoUri);
							} catch (OutOfMemoryError oome2) {
								oome2.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// From here on, originalPhotoBitmap and photoBitmap name the same object.
					originalPhotoBitmap = photoBitmap;
					// Scaled to 400 by 650 with filtering off. Once backgroundBitmap is set, the
					// seek bar listener blurs it in preference to baseBitmap.
					backgroundBitmap = Bitmap.createScaledBitmap(
							originalPhotoBitmap, 400, 650, false);

					// Adds a new gallery entry on every pick that has a file path, then reads the
					// inserted image back through its file path.
					if (photoPath != null) {
						// The bitmap inserted into the gallery is the sampled RGB_565 decode from
						// loadScaledBitmap, and photoUri now names the new gallery row. A null
						// decode or a failed insert throws here.
						photoUri = saveBitmapToUri(Activity_EditPIP.this,
								loadScaledBitmap(photoPath));
						this.loadedPhotoPath = getFilePathFromUri(
								Activity_EditPIP.this, photoUri);
						loadedPhotoBitmap = BitmapFactory
								.decodeFile(this.loadedPhotoPath);
						// Stretched to 400 by 650 whatever the source's aspect ratio.
						loadedPhotoBitmap = Bitmap.createScaledBitmap(
								loadedPhotoBitmap, 400, 650, false);
					}
				}
				// createScaledBitmap needs a non-null source, so a pick that decoded to null
				// throws here.
				scaledPhotoBitmap = Bitmap.createScaledBitmap(photoBitmap, 400, 650,
						false);
				loadedPhotoBitmap = BitmapFactory.decodeFile(loadedPhotoPath);
				// loadedPhotoBitmap ends as this 400 by 650 copy of photoBitmap, which the blends
				// then prefer over Activity_PIPFrame.sourceBitmap.
				loadedPhotoBitmap = scaledPhotoBitmap;

				previewImageView.setImageBitmap(loadedPhotoBitmap);
				// The order matters. prepareBaseBitmaps points baseBitmap at the new photo,
				// updateCompositeWithOverlay refills resultBitmap through the current scaled mask,
				// and composeResult draws the result. Composing first would redraw the old pixels.
				prepareBaseBitmaps();
				updateCompositeWithOverlay();
				composeResult();

			}
		}
	}

	/**
	 * Hides the three controls, empties frameContainer and starts Activity_PIPFrame.
	 * super.onBackPressed is not called, so this activity is not finished and stays below the new
	 * one.
	 */
	@Override
	public void onBackPressed() {
		bgscrollview.setVisibility(View.INVISIBLE);
		framesHsView.setVisibility(View.INVISIBLE);
		opacitySeekBar.setVisibility(View.INVISIBLE);
		frameContainer.removeAllViews();
		startActivity(new Intent(Activity_EditPIP.this, Activity_PIPFrame.class));
		startAppAd.onBackPressed();

	}

	/**
	 * Handles the fifteen background thumbnails. The tapped drawable becomes backgroundBitmap, and
	 * its screenWidth by 660 copy becomes both scaledBackgroundBitmap and baseBitmap. When a mask
	 * is loaded, the background is cut with it and redrawn at once. Other view ids reach default
	 * and change nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.bg1:
			// The test holds for both null and non-null, so the decode runs on every tap.
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg1);
				// The height of 660 matches the frame and the mask. baseBitmap's height later sets
				// composedBitmap's height, so the composite keeps all 660 rows.
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			// With no mask decoded yet, the tap only stores the background bitmaps.
			if (overlayBitmap != null) {
				// Cuts scaledBackgroundBitmap with the scaled mask into resultBitmap.
				// composeResultQuiet then draws it with the frame on top, without logging.
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg10:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg10);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg11:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg11);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg12:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg12);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg13:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg13);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg14:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg14);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg15:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg15);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg2:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg2);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}

				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();

			break;
		case R.id.bg3:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg3);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg4:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg4);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg5:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg5);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg6:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg6);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg7:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg7);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg8:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg8);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		case R.id.bg9:
			if ((baseBitmap == null) || (baseBitmap != null)) {
				this.backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg9);
				this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(
						this.backgroundBitmap, this.screenWidth, 660, false);
				this.baseBitmap = this.scaledBackgroundBitmap;
			}
			if (overlayBitmap != null) {
				blendScaledBackground(
						scaledPipFrameBitmap, scaledOverlayBitmap);
				composeResultQuiet();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills resultBitmap with scaledBackgroundBitmap cut by the given mask, so
	 * scaledBackgroundBitmap and the mask both have to be non-null. Nothing is drawn to the screen
	 * here; the callers compose afterwards.
	 */
	public void blendScaledBackground(Bitmap framebit, Bitmap overlaymbit) {

		// The outer test and both inner branches lead to the same assignments, so blendedBitmap is
		// always rebuilt from scaledBackgroundBitmap at the mask's size.
		if ((this.blendedBitmap == null) || (this.blendedBitmap != null)) {
			if (this.backgroundBitmap != null) {
				this.blendedBitmap = this.scaledBackgroundBitmap;
				this.blendedBitmap = Bitmap.createScaledBitmap(
						this.blendedBitmap, overlaymbit.getWidth(),
						overlaymbit.getHeight(), false);
			} else {
				this.blendedBitmap = this.scaledBackgroundBitmap;
				this.blendedBitmap = Bitmap.createScaledBitmap(
						this.blendedBitmap, overlaymbit.getWidth(),
						overlaymbit.getHeight(), false);
			}
		}
		// Worked: with screenWidth 1080, the scaled mask is 1080 by 660, so each of the two int
		// arrays holds 712,800 pixels, about 2.85 MB apiece.
		int width = overlaymbit.getWidth();
		int height = overlaymbit.getHeight();

		int edgeColor = overlaymbit.getPixel(1, 1);
		int centerColor = overlaymbit.getPixel(width / 2, height / 2);
		// Created only once, at screenWidth by the first mask's height, and reused after that.
		// setPixels needs the mask to fit inside it; a wider or taller mask would throw
		// IllegalArgumentException.
		if (this.resultBitmap == null) {
			this.resultBitmap = Bitmap.createBitmap(screenWidth,
					overlaymbit.getHeight(), Bitmap.Config.ARGB_8888);
		}
		int maxCount = width * height;
		int[] photoPixels = new int[maxCount];

		int[] maskPixels = new int[maxCount];
		// The stride equals the width, so pixel (x, y) sits at index y * width + x in both arrays,
		// and the loop can pair them by index.
		this.blendedBitmap.getPixels(photoPixels, 0, width, 0, 0, width, height);

		overlaymbit.getPixels(maskPixels, 0, width, 0, 0, width, height);

		// Opaque black in the mask hides the pixel; any other visible mask pixel sets the inverted mask alpha
		for (int i = 0; i < maskPixels.length; i++) {

			// Only exact opaque black 0xFF000000 matches. A near-black 0xFF010101 goes to the alpha
			// branch instead. A fully zero mask pixel matches neither branch and leaves the photo
			// pixel unchanged.
			if (maskPixels[i] == Color.BLACK) {
				// Zero is a fully transparent pixel, so whatever is drawn below shows through
				// here.
				photoPixels[i] = 0;

			} else if (maskPixels[i] != 0) {
				// Keeps only the mask's alpha byte and drops its colour.
				maskPixels[i] = (maskPixels[i] & 0xFF000000);
				// Worked number: mask alpha 0x80 gives 0x80000000, and 0xFF000000 - 0x80000000 =
				// 0x7F000000, so the photo pixel gets alpha 127. The subtraction wraps in int
				// arithmetic.
				maskPixels[i] = 0xFF000000 - maskPixels[i];
				photoPixels[i] = (photoPixels[i] & 0x00FFFFFF);
				photoPixels[i] = (photoPixels[i] | maskPixels[i]);
			}
		}

		// Only the width by height area is written. With a screenWidth by 660 mask, that is all of
		// a resultBitmap created at the same size.
		this.resultBitmap.setPixels(photoPixels, 0, width, 0, 0, width, height);
	}

	/**
	 * Decodes the file with the same size tiers as onActivityResult, but in RGB_565, which takes 2
	 * bytes per pixel instead of 4 and has no alpha. It returns null when the file cannot be
	 * decoded: a null decode in the first two tiers makes compress throw, and the exception is
	 * caught. Worked: a 3,000,000 byte file is 2929 KiB, so it decodes with sample size 3.
	 */
	public static Bitmap loadScaledBitmap(String filePath) {

		Bitmap bitmap = null;
		File imgFile = new File(filePath);
		try {
			if (imgFile.length() / (1L << 10) >= 4096L) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(filePath, options);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);

			}
			else if (imgFile.length() / (1L << 10) >= 2048L
					&& imgFile.length() / (1L << 10) <= 4095L) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 3;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(filePath, options);
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			}
			else if (imgFile.length() / (1L << 10) >= 1024L
					&& imgFile.length() / (1L << 10) <= 2048L) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 3;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(filePath, options);
			} else {
				bitmap = BitmapFactory.decodeFile(filePath);

			}

		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Builds the screen in this order: it reads the display width, finds the views, wires every
	 * tab, thumbnail and button, draws the frame named by the "pos" extra, and then attaches the
	 * seek bar and touch listeners. The width, the seek bar and the foreground view are set before
	 * selectPipFrame runs, because that call scales to screenWidth, reads the seek bar progress
	 * and sets the foreground image.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_editpip);
		bannerBottom = (LinearLayout) findViewById(R.id.baannnerbottom);

		// If off line, just hide ads view

		if (isActiveNetworkConnected()) {

			bannerBottom.setVisibility(View.VISIBLE);
		} else {

			bannerBottom.setVisibility(View.GONE);
		}
		/* -----------------------------------init views------------------------------------ */
		pipLabel = (TextView) findViewById(R.id.t1);
		replaceLabel = (TextView) findViewById(R.id.t2);
		blurLabel = (TextView) findViewById(R.id.t3);
		effectLabel = (TextView) findViewById(R.id.t4);
		backgroundLabel = (TextView) findViewById(R.id.t5);
		textLabel = (TextView) findViewById(R.id.t6);

		// widthPixels is the display width at the moment the activity is created.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		previewImageView = ((ImageView) findViewById(R.id.one1));

		// Relative path. The pip tab adds the external storage root in front of it.
		downloadDirPath = "/Android/data/"
				+ getApplicationContext().getPackageName() + "/Download";

		/* -----------------------------------frames------------------------------------ */
		frameContainer = (FrameLayout) findViewById(R.id.main_frame_image);
		frame1 = (ImageView) findViewById(R.id.frame1);
		frame2 = (ImageView) findViewById(R.id.frame2);
		frame3 = (ImageView) findViewById(R.id.frame3);
		frame4 = (ImageView) findViewById(R.id.frame4);
		frame5 = (ImageView) findViewById(R.id.frame5);
		frame6 = (ImageView) findViewById(R.id.frame6);
		frame7 = (ImageView) findViewById(R.id.frame7);
		frame8 = (ImageView) findViewById(R.id.frame8);
		frame9 = (ImageView) findViewById(R.id.frame9);
		frame10 = (ImageView) findViewById(R.id.frame10);
		background = (ImageView) findViewById(R.id.background);

		// Without extras, pos stays 0, and selectPipFrame(0) picks frame 1.
		extras = getIntent().getExtras();
		if (null != extras) {
			pos = extras.getInt("pos");
			extras.getBoolean("isFrames");
		}

		mainframelayout = (FrameLayout) findViewById(R.id.main_frame_image);
		framesHsView = (HorizontalScrollView) findViewById(R.id.framesscrollview);

		// A square with sides of screenWidth. captureView later reads these layout params for its
		// bitmap size, so a display 1080 pixels wide yields a 1080 by 1080 capture.
		RelativeLayout.LayoutParams frameLayoutLp = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		frameLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		frameContainer.setLayoutParams(frameLayoutLp);

		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		replace = (ImageView) findViewById(R.id.replace);
		text = (ImageView) findViewById(R.id.text);
		blur = (ImageView) findViewById(R.id.blur);
		effect = (ImageView) findViewById(R.id.effect);
		pip = (ImageView) findViewById(R.id.pip);
		opacitySeekBar = (SeekBar) findViewById(R.id.seekbar);
		foregroundImageView = (ImageView) findViewById(R.id.fg);
		bgscrollview = (HorizontalScrollView) findViewById(R.id.bgscrollview);
		// Like the other tab handlers, it calls resetTabs first and then tints only its own icon
		// and label.
		background.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.resetTabs();
				background.setColorFilter(getResources().getColor(
						R.color.selectedcolor));
				Activity_EditPIP.this.backgroundLabel.setTextColor(getResources().getColor(
						R.color.selectedcolor));
				opacitySeekBar.setVisibility(View.INVISIBLE);
				framesHsView.setVisibility(View.INVISIBLE);
				linearlayout.setVisibility(View.INVISIBLE);
				bgscrollview.setVisibility(View.VISIBLE);
			}
		});
		bg1 = (ImageView) findViewById(R.id.bg1);
		bg2 = (ImageView) findViewById(R.id.bg2);
		bg3 = (ImageView) findViewById(R.id.bg3);
		bg4 = (ImageView) findViewById(R.id.bg4);
		bg5 = (ImageView) findViewById(R.id.bg5);
		bg6 = (ImageView) findViewById(R.id.bg6);
		bg7 = (ImageView) findViewById(R.id.bg7);
		bg8 = (ImageView) findViewById(R.id.bg8);
		bg9 = (ImageView) findViewById(R.id.bg9);
		bg10 = (ImageView) findViewById(R.id.bg10);
		bg11 = (ImageView) findViewById(R.id.bg11);
		bg12 = (ImageView) findViewById(R.id.bg12);
		bg13 = (ImageView) findViewById(R.id.bg13);
		bg14 = (ImageView) findViewById(R.id.bg14);
		bg15 = (ImageView) findViewById(R.id.bg15);
		bg1.setOnClickListener(this);
		bg2.setOnClickListener(this);
		bg3.setOnClickListener(this);
		bg4.setOnClickListener(this);
		bg5.setOnClickListener(this);
		bg6.setOnClickListener(this);
		bg7.setOnClickListener(this);
		bg8.setOnClickListener(this);
		bg9.setOnClickListener(this);
		bg10.setOnClickListener(this);
		bg11.setOnClickListener(this);
		bg12.setOnClickListener(this);
		bg13.setOnClickListener(this);
		bg14.setOnClickListener(this);
		bg15.setOnClickListener(this);
		if (Activity_EditImage.resultBitmap != null) {
			previewImageView.setImageBitmap(Activity_EditImage.resultBitmap);
		}
		nextButton = (Button) findViewById(R.id.next);
		closeButton = (Button) findViewById(R.id.close);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hide the controls of every open text sticker before the capture
				if (Activity_Text.textStickers != null) {
					for (int i = 0; i < Activity_Text.textStickers.length; i++) {

						if (Activity_Text.textStickers[i] != null) {

							Activity_Text.textStickers[i]
									.setControlItemsHidden(true);
						}

					}
				}

				// Draws mainframelayout and its children, including the text stickers now without
				// their controls, into a new bitmap.
				screenshotBitmap = captureView(mainframelayout);

				try {

					// Writes a quality-40 JPEG of the capture at the storage root. An IOException
					// is printed, and the PNG save below still runs.
					saveTestJpeg(Bitmap.createScaledBitmap(screenshotBitmap,
							(screenshotBitmap.getWidth()),
							(screenshotBitmap.getHeight()), false));
				} catch (IOException e) {

					e.printStackTrace();
				}
				// The task takes its bitmap from the constructor, so it is run without arguments.
				new SaveImageTask(screenshotBitmap).execute();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the activity below without saving anything.
				Activity_EditPIP.this.finish();

			}
		});
		// selectPipFrame then decodes, blends and composes before any user input. The seek bar
		// progress is set to 10 only further down, so this first blend uses whatever progress the
		// seek bar has at this point.
		previewImageView.setImageBitmap(Activity_PIPFrame.previewBitmap);
		selectPipFrame(this.pos);
		/* -----------------------------------text------------------------------------ */
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.resetTabs();
				text.setColorFilter(getResources().getColor(
						R.color.selectedcolor));
				Activity_EditPIP.this.textLabel.setTextColor(getResources().getColor(
						R.color.selectedcolor));
				// Opens Activity_Text after tinting the tab.
				Activity_EditPIP.this.startActivity(new Intent(
						Activity_EditPIP.this, Activity_Text.class));
			}
		});
		/* -----------------------------------effect------------------------------------ */
		effect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.resetTabs();
				effect.setColorFilter(getResources().getColor(
						R.color.selectedcolor));
				Activity_EditPIP.this.effectLabel.setTextColor(getResources().getColor(
						R.color.selectedcolor));

				// adHidden and adNotDisplayed both open Activity_EditImage, so the editor opens
				// whether or not an ad appears. A click or display alone does nothing.
				startAppAd.showAd(new AdDisplayListener() {

							@Override
							public void adHidden(Ad arg0) {
								Activity_EditPIP.this.startActivity(new Intent(
										Activity_EditPIP.this
												.getApplicationContext(),
										Activity_EditImage.class));
							}

							@Override
							public void adNotDisplayed(Ad arg0) {
								Activity_EditPIP.this.startActivity(new Intent(
										Activity_EditPIP.this
												.getApplicationContext(),
										Activity_EditImage.class));
							}

							@Override
							public void adClicked(Ad arg0) {
							}

							@Override
							public void adDisplayed(Ad arg0) {
							}
						});
			}
		});
		// Thumbnail 1 sets selectedPipIndex to 1, decodes pip1 and m1, scales both to screenWidth
		// by 660, cuts the photo with the mask and composes. Thumbnails 2 to 10 repeat these steps
		// with their own numbers.
		frame1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 1;
				// True for any value, so the frame is decoded on every tap.
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip1);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				// With slot 1 holding a real id as initialised, the whole test is true for any
				// overlayBitmap, so the mask is decoded again on every tap.
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m1);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				// Non-null here unless the decode failed, so blend and compose run on each
				// successful tap.
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});

		frame2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Activity_EditPIP.this.selectedPipIndex = 2;
						if ((Activity_EditPIP.pipFrameBitmap == null)
								|| (Activity_EditPIP.pipFrameBitmap != null)) {
							Activity_EditPIP.pipFrameBitmap = BitmapFactory
									.decodeResource(
											Activity_EditPIP.this.getResources(),
											R.drawable.pip2);
							Activity_EditPIP.scaledPipFrameBitmap = Bitmap
									.createScaledBitmap(
											Activity_EditPIP.pipFrameBitmap,
											Activity_EditPIP.screenWidth, 660,
											false);
						}
						if ((Activity_EditPIP.overlayBitmap == null)
								|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
							Activity_EditPIP.overlayBitmap = BitmapFactory
									.decodeResource(
											Activity_EditPIP.this.getResources(),
											R.drawable.m2);
							Activity_EditPIP.scaledOverlayBitmap = Bitmap
									.createScaledBitmap(
											Activity_EditPIP.overlayBitmap,
											Activity_EditPIP.screenWidth, 660,
											false);
						}
						if (Activity_EditPIP.overlayBitmap != null) {
							blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
									Activity_EditPIP.scaledOverlayBitmap);
							composeResultLogged();
						}
					}
				});

		frame3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 3;
				// Only frame 3 clears the foreground before loading. The old composite stays
				// hidden until composeResultLogged shows the new one; if that call returns early,
				// nothing is shown.
				Activity_EditPIP.foregroundImageView.setImageBitmap(null);
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip3);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m3);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});
		frame4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 4;
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip4);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m4);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});
		frame5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 5;
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip5);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m5);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});
		frame6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 6;
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip6);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m6);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});
		frame7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 7;
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip7);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m7);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});
		frame8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 8;
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip8);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m8);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});
		frame9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 9;
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip9);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m9);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});
		frame10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_EditPIP.this.selectedPipIndex = 10;
				if ((Activity_EditPIP.pipFrameBitmap == null)
						|| (Activity_EditPIP.pipFrameBitmap != null)) {
					Activity_EditPIP.pipFrameBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.pip10);
					Activity_EditPIP.scaledPipFrameBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.pipFrameBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if ((Activity_EditPIP.overlayBitmap == null)
						|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
					Activity_EditPIP.overlayBitmap = BitmapFactory
							.decodeResource(
									Activity_EditPIP.this.getResources(), R.drawable.m10);
					Activity_EditPIP.scaledOverlayBitmap = Bitmap
							.createScaledBitmap(Activity_EditPIP.overlayBitmap,
									Activity_EditPIP.screenWidth, 660, false);
				}
				if (Activity_EditPIP.overlayBitmap != null) {
					blendBitmaps(Activity_EditPIP.scaledPipFrameBitmap,
							Activity_EditPIP.scaledOverlayBitmap);
					composeResultLogged();
				}
			}
		});

		/* -----------------------------------pip------------------------------------ */
		pip.setOnClickListener(new View.OnClickListener() {
			// Shows the frame strip and the tool row, hides the seek bar and the background strip,
			// and builds the output file paths.
			public void onClick(View view) {
				Activity_EditPIP.this.resetTabs();
				pip.setColorFilter(getResources().getColor(
						R.color.selectedcolor));
				Activity_EditPIP.this.pipLabel.setTextColor(getResources().getColor(
						R.color.selectedcolor));
				opacitySeekBar.setVisibility(View.INVISIBLE);
				framesHsView.setVisibility(View.VISIBLE);
				linearlayout.setVisibility(View.VISIBLE);
				bgscrollview.setVisibility(View.INVISIBLE);
				// Worked: the path is the external storage root, then downloadDirPath, then
				// "/output8.png".
				Activity_EditPIP.this.outputFile8 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output")
								.append(8).append(".png").toString());

				Activity_EditPIP.this.outputFile9 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(9).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile10 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(10).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile11 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(11).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile12 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(12).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile13 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(13).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile14 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(14).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile15 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(15).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile16 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(16).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile17 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(17).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile18 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(18).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile19 = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(19).append(".png")
								.toString());

				// Same path as outputFile8, built the same way.
				Activity_EditPIP.this.outputFile8Alt = new File(new StringBuilder()
						.append(Environment
								.getExternalStorageDirectory())
						.append(Activity_EditPIP.this.downloadDirPath)
						.append("/output")
						.append(8).append(".png").toString());

				Activity_EditPIP.this.outputFile9Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(9).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile10Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(10).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile11Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(11).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile12Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(12).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile13Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(13).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile14Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(14).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile15Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(15).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile16Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(16).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile17Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(17).append(".png")
								.toString());

				Activity_EditPIP.this.outputFile18Alt = new File(
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append(Activity_EditPIP.this.downloadDirPath)
								.append("/output").append(18).append(".png")
								.toString());

				new StringBuilder()
						.append(Environment.getExternalStorageDirectory())
						.append(Activity_EditPIP.this.downloadDirPath)
						.append("/output").append(19).append(".png");
			}
		});
		/* -----------------------------------blur------------------------------------ */
		this.blur.setOnClickListener(new View.OnClickListener() {
			// Shows the seek bar and hides the tool row and the background strip. The frame strip
			// keeps whatever visibility it had.
			public void onClick(View view) {
				Activity_EditPIP.this.resetTabs();
				blur.setColorFilter(getResources().getColor(
						R.color.selectedcolor));
				Activity_EditPIP.this.blurLabel.setTextColor(getResources().getColor(
						R.color.selectedcolor));
				linearlayout.setVisibility(View.INVISIBLE);
				opacitySeekBar.setVisibility(View.VISIBLE);
				bgscrollview.setVisibility(View.INVISIBLE);
			}
		});
		/* -----------------------------------opacitySeekBar------------------------------------ */

		opacitySeekBar.setProgress(10);
		opacitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Runs for user drags and programmatic changes alike, because fromUser is not
					// checked. It blurs backgroundBitmap, or baseBitmap when no background is set,
					// into adjustedBitmap. It then repeats the selected frame's decode, blend and
					// compose with the new progress.
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {

						if (Activity_EditPIP.backgroundBitmap != null) {
							adjustedBitmap = BlurUtil.blur(
									Activity_EditPIP.backgroundBitmap,
									progress);

						} else {
							adjustedBitmap = BlurUtil.blur(Activity_EditPIP.baseBitmap,
									progress);

						}

						// Each case repeats the steps of the thumbnail with the same number. Index
						// 0, the starting value, falls to default and redraws nothing.
						switch (Activity_EditPIP.this.selectedPipIndex) {
						case 1:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip1);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m1);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								// blendBitmaps reads the new progress from the seek bar itself. It
								// uses adjustedBitmap only when no photo has been picked.
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 2:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip2);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m2);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 3:

							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip3);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m3);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 4:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip4);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m4);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 5:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip5);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m5);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 6:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip6);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m6);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 7:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip7);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m7);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 8:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip8);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m8);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 9:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip9);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m9);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						case 10:
							if ((Activity_EditPIP.pipFrameBitmap == null)
									|| (Activity_EditPIP.pipFrameBitmap != null)) {
								Activity_EditPIP.pipFrameBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.pip10);
								Activity_EditPIP.scaledPipFrameBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.pipFrameBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if ((Activity_EditPIP.overlayBitmap == null)
									|| ((Activity_EditPIP.overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
								Activity_EditPIP.overlayBitmap = BitmapFactory
										.decodeResource(
												Activity_EditPIP.this
														.getResources(),
												R.drawable.m10);
								Activity_EditPIP.scaledOverlayBitmap = Bitmap
										.createScaledBitmap(
												Activity_EditPIP.overlayBitmap,
												Activity_EditPIP.screenWidth,
												660, false);
							}
							if (Activity_EditPIP.overlayBitmap != null) {
								blendBitmaps(
										Activity_EditPIP.scaledPipFrameBitmap,
										Activity_EditPIP.scaledOverlayBitmap);
								composeResultLogged();
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
		/* -----------------------------------replace------------------------------------ */
		this.replace.setOnClickListener(new View.OnClickListener() {
			// Tints the tab and opens the picker with request code 1 when storage access is
			// granted. Otherwise ensureStoragePermission returns false after sending the request,
			// and onRequestPermissionsResult opens the picker later.
			public void onClick(View view) {
				Activity_EditPIP.this.resetTabs();
				replace.setColorFilter(getResources().getColor(
						R.color.selectedcolor));
				Activity_EditPIP.this.replaceLabel.setTextColor(getResources().getColor(
						R.color.selectedcolor));
				// Open the photo picker once storage access is granted
				if (ensureStoragePermission()) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					// The chooser wraps the pick intent, and its result comes back to
					// onActivityResult under request code 1.
					startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);

				}
			}
		});
		// Created before the touch listener is attached, so the first ACTION_DOWN has matrices to
		// copy.
		this.currentMatrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.startPoint = new PointF();
		this.midPoint = new PointF();
		previewImageView.setOnTouchListener(new View.OnTouchListener() {
			// Angle of the finger pair at ACTION_POINTER_DOWN. Later angles subtract it to get the
			// rotation.
			private float startAngle;
			// Finger coordinates at ACTION_POINTER_DOWN. The field is non-null once a second
			// finger has touched, and that enables rotation on move.
			private float[] pointerCoords;
			private float angle;

			// Returns the angle in degrees, from Math.atan2, of the line from the second finger to
			// the first, in the range -180 to 180. Worked: a first finger at (100, 200) and a
			// second at (100, 100) give atan2(100, 0), which is 90 degrees.
			@SuppressLint({ "FloatMath" })
			private float getRotation(MotionEvent event) {
				return (float) Math.toDegrees(Math.atan2(
						event.getY(0) - event.getY(1),
						event.getX(0) - event.getX(1)));
			}

			// Worked: fingers at (0, 0) and (30, 40) are 50 pixels apart.
			private float getSpacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			// Worked: fingers at (100, 100) and (300, 200) give a midpoint of (200, 150).
			private void getMidPoint(PointF point,
					MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2.0F, y / 2.0F);
			}

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImageView pipview = (ImageView) view;
				System.out.println("matrix="
						+ Activity_EditPIP.this.savedMatrix.toString());

				// Masking gives the action code without the pointer index.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				default:

					break;

				case MotionEvent.ACTION_DOWN:
					// One finger down starts a drag from the current matrix.
					Activity_EditPIP.this.savedMatrix
							.set(Activity_EditPIP.this.currentMatrix);
					Activity_EditPIP.this.startPoint.set(
							event.getX(), event.getY());
					Activity_EditPIP.this.touchMode = 1;
					break;
				// A pinch starts only when the fingers are more than 10 pixels apart. Closer
				// fingers leave touchMode as it was, so a drag keeps going. The rotation start
				// angle is recorded either way.
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchScale = getSpacing(event);
					if (pinchScale > 10.0F) {
						Activity_EditPIP.this.savedMatrix
								.set(Activity_EditPIP.this.currentMatrix);
						getMidPoint(Activity_EditPIP.this.midPoint,
								event);
						Activity_EditPIP.this.touchMode = 2;
					}
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					startAngle = getRotation(event);
					break;
				case MotionEvent.ACTION_MOVE:
					// Worked for a pinch: a start spacing of 100 pixels and a current spacing of
					// 150 give a scale of 1.5 about midPoint.
					if (Activity_EditPIP.this.touchMode == 1) {
						// Rebuilt from savedMatrix on every move, so the offset is measured from
						// the ACTION_DOWN position and not from the previous event.
						Activity_EditPIP.this.currentMatrix.set(Activity_EditPIP.this.savedMatrix);
						Activity_EditPIP.this.currentMatrix.postTranslate(event.getX()
								- Activity_EditPIP.this.startPoint.x, event.getY()
								- Activity_EditPIP.this.startPoint.y);
					} else if (touchMode == 2) {
						float newScale = getSpacing(event);
						// Spacings of 10 pixels or less skip the scale step, which keeps very
						// small divisors out of the scale factor.
						if (newScale > 10.0F) {
							currentMatrix
									.set(Activity_EditPIP.this.savedMatrix);
							float scale = newScale
									/ Activity_EditPIP.this.pinchScale;
							Activity_EditPIP.this.currentMatrix.postScale(
									scale, scale, Activity_EditPIP.this.midPoint.x,
									Activity_EditPIP.this.midPoint.y);
						}
						if (pointerCoords != null) {
							angle = getRotation(event);
							// Rotation pivots on the centre of the view, not on the finger
							// midpoint.
							Activity_EditPIP.this.currentMatrix.postRotate(
									angle - startAngle, pipview.getMeasuredWidth() / 2,
									pipview.getMeasuredHeight() / 2);
						}
					}
					break;
				// Lifting either of two fingers ends the gesture. The finger left down does not
				// drag until a new ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					Activity_EditPIP.this.touchMode = 0;
					break;

				case MotionEvent.ACTION_UP:
					Activity_EditPIP.this.touchMode = 0;

				}

				// The matrix takes effect only while the ImageView's scale type is MATRIX.
				pipview.setImageMatrix(Activity_EditPIP.this.currentMatrix);

				// Returning true claims the gesture, so the move and up events keep reaching this
				// listener.
				return true;
			}
		});
	}

	/**
	 * Clears the tint from all six tab icons and gives all six labels the normal text colour. Each
	 * tab handler calls it before tinting its own icon and label.
	 */
	public final void resetTabs() {
		pip.setColorFilter(null);
		replace.setColorFilter(null);
		blur.setColorFilter(null);
		effect.setColorFilter(null);
		background.setColorFilter(null);
		text.setColorFilter(null);
		pipLabel.setTextColor(getResources().getColor(R.color.textcolor));
		replaceLabel.setTextColor(getResources().getColor(R.color.textcolor));
		blurLabel.setTextColor(getResources().getColor(R.color.textcolor));
		effectLabel.setTextColor(getResources().getColor(R.color.textcolor));
		backgroundLabel.setTextColor(getResources().getColor(R.color.textcolor));
		textLabel.setTextColor(getResources().getColor(R.color.textcolor));
	}

	/**
	 * Recycles the static bitmaps and sets them to null, so the null checks in the load paths
	 * decode fresh ones for the next instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleared first so the view does not draw composedBitmap after it is recycled below.
		foregroundImageView.setImageBitmap(null);
		if (blendedBitmap != null && !blendedBitmap.isRecycled()) {
			blendedBitmap.recycle();
			blendedBitmap = null;
		}
		if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
		if (pipFrameBitmap != null && !pipFrameBitmap.isRecycled()) {
			pipFrameBitmap.recycle();
			pipFrameBitmap = null;
		}
		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
		// baseBitmap may refer to the same object as loadedPhotoBitmap, scaledBackgroundBitmap or
		// Activity_PIPFrame.sourceBitmap. Recycling it affects whichever one it shares.
		if (baseBitmap != null && !baseBitmap.isRecycled()) {
			baseBitmap.recycle();
			baseBitmap = null;
		}

		if (Activity_EditPIP.composedBitmap != null
				&& !composedBitmap.isRecycled()) {
			composedBitmap.recycle();
			composedBitmap = null;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to the ad object.
		startAppAd.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 123 is the code ensureStoragePermission sends. The picker opens for it whatever
		// grantResults hold, including a denial.
		if (requestCode == 123) {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
	}

	/* -----------------------------------onResume------------------------------------ */
	@Override
	public void onResume() {
		super.onResume();
		// Forwards the resume to the ad object.
		startAppAd.onResume();
	}

	/**
	 * Inserts the bitmap into the device's image gallery under the title "Title" and returns the
	 * uri of the new row. insertImage returns a null string when the insert fails, and
	 * Uri.parse(null) then throws. A null bitmap throws at compress before that.
	 */
	public Uri saveBitmapToUri(Context context, Bitmap b) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				context.getContentResolver(), b, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Returns true when any network from getAllNetworkInfo is in the CONNECTED state, and stops
	 * looping at the first such network. A network that is still connecting does not count here.
	 */
	public boolean hasConnectedNetwork() {
		boolean connected = false;
		ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo[] netInfos = connManager.getAllNetworkInfo();
			if (netInfos != null) {
				for (NetworkInfo info : netInfos) {
					NetworkInfo.State state = info.getState();
					if (state == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					}
				}
			}
		}
		return connected;
	}

	/**
	 * Looks only at the active network and counts connecting as connected. With no active network,
	 * it returns false.
	 */
	public boolean isActiveNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Below API 23 permissions come with install, so this returns true. A
	 * false return means a request is in flight.
	 */
	public boolean ensureStoragePermission() {
		// From API 23 on, when WRITE_EXTERNAL_STORAGE is not granted, a request goes out through
		// PermissionRequester with code 123, the code that onRequestPermissionsResult checks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			PermissionRequester.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
			return false;
		}
		return true;
	}

	/**
	 * Points baseBitmap at the picked photo, or at Activity_PIPFrame.sourceBitmap when none is
	 * loaded. It decodes mask m2 when no usable mask is held and rebuilds blendedBitmap from the
	 * same source. onActivityResult calls it just before updateCompositeWithOverlay.
	 */
	public void prepareBaseBitmaps() {
		// The test holds for any value, so baseBitmap is reassigned on every call.
		if ((baseBitmap == null) || (this.baseBitmap != null)) {
			if (this.loadedPhotoBitmap != null) {
				baseBitmap = loadedPhotoBitmap;
			} else {
				baseBitmap = Activity_PIPFrame.sourceBitmap;
			}
		}
		// && binds before ||, so this reads as "null, or recycled with slot 1 not empty". Worked:
		// a recycled mask is decoded again while slot 1 holds a real id, and a live mask is kept.
		if ((overlayBitmap == null) || (overlayBitmap.isRecycled())
				&& (overlayResIds[1] != noResourceId)) {
			overlayBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.m2);
		}
		// True for every value. Short-circuiting means isRecycled is only reached on a non-null
		// bitmap.
		if ((blendedBitmap == null) || (this.blendedBitmap.isRecycled())
				|| (this.blendedBitmap != null)) {
			if (this.loadedPhotoBitmap != null) {
				blendedBitmap = loadedPhotoBitmap;
			} else {
				blendedBitmap = Activity_PIPFrame.sourceBitmap;
			}
			blendedBitmap = BlurUtil.blur(this.blendedBitmap,
					opacitySeekBar.getProgress());
			// Sized to overlayBitmap, the unscaled drawable, and not to the screenWidth by 660
			// copy. updateCompositeWithOverlay rebuilds blendedBitmap at the scaled size right
			// after.
			blendedBitmap = Bitmap.createScaledBitmap(blendedBitmap,
					overlayBitmap.getWidth(), overlayBitmap.getHeight(), false);
		}
	}

	/**
	 * Refills resultBitmap from the blurred photo cut by scaledOverlayBitmap, without reloading
	 * the frame or the mask from selectedPipIndex. It does nothing until a frame choice has set
	 * scaledOverlayBitmap. The frame decoded at the top only goes into pipFrameBitmap, while the
	 * compose methods draw scaledPipFrameBitmap.
	 */
	public void updateCompositeWithOverlay() {
		if ((pipFrameBitmap == null)
				|| ((pipFrameBitmap.isRecycled()) && (overlayResIds[0] != noResourceId))) {
			pipFrameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.frame1);
		}
		if (scaledOverlayBitmap != null) {
			if (this.loadedPhotoBitmap != null) {
				Log.e("#if", String.valueOf(loadedPhotoBitmap));
				// Uses the picked photo when one is loaded, and Activity_PIPFrame.sourceBitmap
				// otherwise.
				blendedBitmap = loadedPhotoBitmap;
				blendedBitmap = BlurUtil.blur(this.blendedBitmap,
						opacitySeekBar.getProgress());
				blendedBitmap = Bitmap.createScaledBitmap(blendedBitmap,
						scaledOverlayBitmap.getWidth(),
						scaledOverlayBitmap.getHeight(), false);
			} else {
				Log.e("#if", String.valueOf(loadedPhotoBitmap));
				blendedBitmap = Activity_PIPFrame.sourceBitmap;
				blendedBitmap = BlurUtil.blur(this.blendedBitmap,
						opacitySeekBar.getProgress());
				blendedBitmap = Bitmap.createScaledBitmap(blendedBitmap,
						scaledOverlayBitmap.getWidth(),
						scaledOverlayBitmap.getHeight(), false);
			}
			int width = scaledOverlayBitmap.getWidth();
			int height = scaledOverlayBitmap.getHeight();

			int edgeColor = scaledOverlayBitmap.getPixel(1, 1);
			int centerColor = scaledOverlayBitmap
					.getPixel(width / 2, height / 2);
			// Logs the mask's colour at (1, 1) and at its centre, in hex.
			Log.d("pipdev",
					"edgeColor = " + Integer.toHexString(edgeColor)
							+ ", centerColor = "
							+ Integer.toHexString(centerColor));

			// Reused across calls, so this blend writes into the bitmap sized by the first blend.
			if (resultBitmap == null) {
				resultBitmap = Bitmap.createBitmap(screenWidth, height,
						Bitmap.Config.ARGB_8888);

			}
			int maxCount = width * height;
			int[] photoPixels = new int[maxCount];

			int[] maskPixels = new int[maxCount];
			blendedBitmap.getPixels(photoPixels, 0, width, 0, 0, width, height);

			scaledOverlayBitmap.getPixels(maskPixels, 0, width, 0, 0, width,
					height);

			// Opaque black in the mask hides the pixel; any other visible mask pixel sets the inverted mask alpha
			for (int i = 0; i < maskPixels.length; i++) {

				if (maskPixels[i] == Color.BLACK) {
					photoPixels[i] = 0;

				} else if (maskPixels[i] != 0) {
					// Keeps only the mask's alpha byte.
					maskPixels[i] = (maskPixels[i] & 0xFF000000);
					// Worked number: an opaque white mask pixel 0xFFFFFFFF keeps alpha 0xFF000000,
					// and 0xFF000000 - 0xFF000000 = 0. The photo pixel keeps its RGB but becomes
					// fully transparent.
					maskPixels[i] = 0xFF000000 - maskPixels[i];
					photoPixels[i] = (photoPixels[i] & 0x00FFFFFF);
					photoPixels[i] = (photoPixels[i] | maskPixels[i]);
				}
			}

			resultBitmap.setPixels(photoPixels, 0, width, 0, 0, width, height);
		}
	}

    /**
     * Applies the frame for a zero-based position. Positions 0 to 9 select frames 1 to 10 with
     * drawables pip1 to pip10 and m1 to m10, then blend and compose; any other position changes
     * nothing. Worked: position 3 sets selectedPipIndex to 4 and loads pip4 and m4.
     */
    public void selectPipFrame(int position) {
        if (position == 0) {
            this.selectedPipIndex = 1;
            // True for any value, so the frame is decoded on every call.
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip1);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            // As initialised, the test is true for any overlayBitmap, so the mask is decoded on
            // every call.
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                // blendBitmaps sets baseBitmap, so composeResultLogged goes on to draw unless both
                // photo sources are null.
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        } else if (position == 1) {
            this.selectedPipIndex = 2;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip2);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);

            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m2);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        } else if (position == 2) {
            this.selectedPipIndex = 3;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip3);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m3);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        } else if (position == 3) {
            this.selectedPipIndex = 4;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip4);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m4);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        }else if (position == 4) {
            this.selectedPipIndex = 5;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip5);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m5);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        }  else if (position == 5) {
            this.selectedPipIndex = 6;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip6);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m6);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        }  else if (position == 6) {
            this.selectedPipIndex = 7;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip7);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m7);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        }   else if (position == 7) {
            this.selectedPipIndex = 8;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip8);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m8);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        } else if (position == 8) {
            this.selectedPipIndex = 9;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip9);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m9);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        } else if (position == 9) {
            this.selectedPipIndex = 10;
            if ((pipFrameBitmap == null) || (pipFrameBitmap != null)) {
                pipFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pip10);
                scaledPipFrameBitmap = Bitmap.createScaledBitmap(pipFrameBitmap, screenWidth, 660, false);
            }
            if ((overlayBitmap == null) || ((overlayBitmap != null) && (overlayResIds[1] != noResourceId))) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m10);
                scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, 660, false);
            }
            if (overlayBitmap != null) {
                blendBitmaps(scaledPipFrameBitmap, scaledOverlayBitmap);
                composeResultLogged();
            }
        }
    }



	/**
	 * Fills resultBitmap with the source photo cut by the mask. baseBitmap is pointed at the
	 * picked photo or at Activity_PIPFrame.sourceBitmap, passed through BlurUtil.blur with the
	 * seek bar progress, scaled to the mask's size and masked pixel by pixel. Without a picked
	 * photo, a non-null adjustedBitmap takes the place of that blur. Nothing is drawn to the
	 * screen; the callers follow with composeResultLogged.
	 */
	public void blendBitmaps(Bitmap framebit, Bitmap overlaymbit) {

		// Runs for any value, so baseBitmap follows the current source on every call.
		if ((this.baseBitmap == null) || (this.baseBitmap != null)) {
			if (this.loadedPhotoBitmap != null) {
				baseBitmap = loadedPhotoBitmap;
			} else {
				baseBitmap = Activity_PIPFrame.sourceBitmap;
			}
		}

		if ((this.blendedBitmap == null) || (this.blendedBitmap != null)) {
			if (this.loadedPhotoBitmap != null) {
				blendedBitmap = loadedPhotoBitmap;
				// This replaces the value from the line before at once. The blur reads baseBitmap,
				// which at this point is the same picked photo.
				blendedBitmap = BlurUtil.blur(this.baseBitmap,
						opacitySeekBar.getProgress());
				blendedBitmap = Bitmap.createScaledBitmap(blendedBitmap,
						overlaymbit.getWidth(), overlaymbit.getHeight(), false);
			} else {
				this.blendedBitmap = Activity_PIPFrame.sourceBitmap;
				blendedBitmap = BlurUtil.blur(this.baseBitmap,
						opacitySeekBar.getProgress());
				this.blendedBitmap = Bitmap.createScaledBitmap(
						this.blendedBitmap, overlaymbit.getWidth(),
						overlaymbit.getHeight(), false);
				// adjustedBitmap is the seek bar's blur of backgroundBitmap, or of baseBitmap.
				// Worked: after a background tap and a drag to 25, the cut uses that background
				// blurred at 25 instead of sourceBitmap.
				if (this.adjustedBitmap != null) {
					this.blendedBitmap = Bitmap.createScaledBitmap(
							this.adjustedBitmap, overlaymbit.getWidth(),
							overlaymbit.getHeight(), false);
				}

			}

		}
		int width = overlaymbit.getWidth();
		int height = overlaymbit.getHeight();

		// These two colours are only logged.
		int edgeColor = overlaymbit.getPixel(1, 1);
		int centerColor = overlaymbit.getPixel(width / 2, height / 2);
		Log.d("pipdev",
				"edgeColor = " + Integer.toHexString(edgeColor)
						+ ", centerColor = " + Integer.toHexString(centerColor));
		// Created on the first blend at screenWidth by the mask's height, and reused after that.
		if (this.resultBitmap == null) {
			this.resultBitmap = Bitmap.createBitmap(screenWidth,
					overlaymbit.getHeight(), Bitmap.Config.ARGB_8888);
		}
		int maxCount = width * height;
		int[] photoPixels = new int[maxCount];
		int[] maskPixels = new int[maxCount];
		this.blendedBitmap.getPixels(photoPixels, 0, width, 0, 0, width, height);

		overlaymbit.getPixels(maskPixels, 0, width, 0, 0, width, height);

            // Opaque black in the mask hides the pixel; any other visible mask pixel sets the inverted mask alpha
            for (int i = 0; i < maskPixels.length; i++) {
                if (maskPixels[i] == Color.BLACK) {
                    photoPixels[i] = 0;

                } else if (maskPixels[i] != 0) {
                    // Keeps only the mask's alpha byte.
                    maskPixels[i] = (maskPixels[i] & 0xFF000000);
                    // Worked number: a mask pixel 0x00FFFFFF (alpha 0 but colour bits set) gives
                    // 0xFF000000 - 0 = 0xFF000000, so the photo pixel becomes fully opaque.
                    maskPixels[i] = 0xFF000000 - maskPixels[i];
                    photoPixels[i] = (photoPixels[i] & 0x00FFFFFF);
                    photoPixels[i] = (photoPixels[i] | maskPixels[i]);
                }
            }

            this.resultBitmap.setPixels(photoPixels, 0, width, 0, 0, width, height);
        }

	
	/**
	 * Draws the view into a new ARGB_8888 bitmap sized by its layout params. MATCH_PARENT and
	 * WRAP_CONTENT are negative values, and createBitmap throws on them, so the view needs
	 * explicit pixel sizes like the ones onCreate gives mainframelayout. layout is called with the
	 * view's own bounds before draw.
	 */
	public static Bitmap captureView(View view) {
		Bitmap myBitmap = Bitmap.createBitmap(view.getLayoutParams().width,
				view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(myBitmap);
		view.layout(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		view.draw(canvas);
		return myBitmap;
	}

	/**
	 * Writes the bitmap as a quality-40 JPEG named test.jpg at the external storage root.
	 * createNewFile leaves an existing file in place and FileOutputStream truncates it, so each
	 * call overwrites the last one. The finally block closes the stream even when the write
	 * throws.
	 */
	public void saveTestJpeg(Bitmap myBitmap) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		myBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
		File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
		f.createNewFile();
		FileOutputStream fo = new FileOutputStream(f);
		try {
			fo.write(bytes.toByteArray());
		} finally {
			fo.close();
		}
	}

	/**
	 * Same steps as composeResult without the log lines. The background handlers use this one.
	 */
	public static void composeResultQuiet() {
		if (baseBitmap == null || baseBitmap.isRecycled()) {
			return;
		}
		// A new bitmap on each call, as tall as baseBitmap. Worked: when baseBitmap is a 400 by
		// 650 picked photo, composedBitmap is 650 rows high, so the 660-row result and frame lose
		// their bottom 10 rows.
		composedBitmap = Bitmap.createBitmap(screenWidth, baseBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (composedBitmap == null || composedBitmap.isRecycled()) {

			return;
		}
		if (resultBitmap == null || resultBitmap.isRecycled()) {

			return;
		}
		Canvas canvas = new Canvas(composedBitmap);
		// resultBitmap goes down first and the frame is drawn over it, both at the origin, so the
		// masked photo shows through the frame's transparent parts.
		canvas.drawBitmap(resultBitmap, 0, 0, null);
		if (scaledPipFrameBitmap != null && !scaledPipFrameBitmap.isRecycled()) {
			canvas.drawBitmap(scaledPipFrameBitmap, 0, 0, null);
		}
		canvas.save();
		canvas.restore();
		foregroundImageView.setImageBitmap(composedBitmap);
	}

	/**
	 * Layers resultBitmap and scaledPipFrameBitmap into a new composedBitmap and shows it in
	 * foregroundImageView. When it returns early, it logs which input was null or recycled. Used
	 * after a photo pick.
	 */
	public static void composeResult() {
		if (baseBitmap == null || baseBitmap.isRecycled()) {
			Log.e("pipdev", "compose ERROR: fengjingBitmap is not valuable");

			return;
		}
		composedBitmap = Bitmap.createBitmap(screenWidth, baseBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (composedBitmap == null || composedBitmap.isRecycled()) {
			Log.e("pipdev", "compose ERROR: composedBitmap is not valuable");
			return;
		}
		if (resultBitmap == null || resultBitmap.isRecycled()) {
			Log.e("pipdev", "compose ERROR: resultBitmap is not valuable");
			return;
		}
		Canvas canvas = new Canvas(composedBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, null);
		if (scaledPipFrameBitmap != null && !scaledPipFrameBitmap.isRecycled()) {
			canvas.drawBitmap(scaledPipFrameBitmap, 0, 0, null);
		}
		canvas.save();
		canvas.restore();
		foregroundImageView.setImageBitmap(composedBitmap);
	}

	/**
	 * Identical to composeResult, log text included. The frame handlers, selectPipFrame and the
	 * seek bar call this one.
	 */
	public static void composeResultLogged() {
		if (baseBitmap == null || baseBitmap.isRecycled()) {
			Log.e("pipdev", "compose ERROR: fengjingBitmap is not valuable");
			return;
		}
		composedBitmap = Bitmap.createBitmap(screenWidth, baseBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (composedBitmap == null || composedBitmap.isRecycled()) {
			Log.e("pipdev", "compose ERROR: composedBitmap is not valuable");
			return;
		}
		if (resultBitmap == null || resultBitmap.isRecycled()) {
			Log.e("pipdev", "compose ERROR: resultBitmap is not valuable");
			return;
		}
		Canvas canvas = new Canvas(composedBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, null);
		if (scaledPipFrameBitmap != null && !scaledPipFrameBitmap.isRecycled()) {
			canvas.drawBitmap(scaledPipFrameBitmap, 0, 0, null);
		}
		canvas.save();
		canvas.restore();
		foregroundImageView.setImageBitmap(composedBitmap);
	}

	/**
	 * Maps a content or file uri to a file-system path. Document uris from the external storage,
	 * downloads and media providers are resolved through their document ids. Other content uris
	 * are queried directly for the _data column, and file uris return their own path. A document
	 * from any other provider returns null, and the document branch needs API 19.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getFilePathFromUri(Context context, Uri uri) {
		String filePath = null;
		boolean isKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT; // 4.4
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			// ExternalStorageProvider
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// Worked: the id "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
				// giving the storage root plus "/DCIM/a.jpg". Other volume names fall through to
				// null, and a bare "primary" id makes split[1] throw.
				final String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				// Only a numeric downloads document id names a row; any other id has no path.
				try {
					// Worked: the id "42" is appended to the public downloads uri as row 42, and
					// that row's _data column is read.
					final Uri contentUri = ContentUris
							.withAppendedId(Uri.parse("content://downloads/public_downloads"),
									Long.parseLong(id));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// Worked: "image:57" picks the images table and selects the row with _id 57. A
				// type other than image, video or audio leaves contentUri null.
				final String[] split = docId.split(":");
				final String type = split[0];
				final Uri contentUri = type.equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						: type.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
								: type.equals("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
										: null;
				final String selection = "_id=?";
				final String[] selectionArgs = new String[]{split[1]};
				return getDataColumn(context, contentUri, selection, selectionArgs);
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) { // MediaStore
			// A plain content uri, such as one from a gallery pick, is queried as it is.
			return getDataColumn(context, uri, null, null);

		} else if ("file".equalsIgnoreCase(uri.getScheme())) { // File
			return uri.getPath();
		}
		return filePath;
	}

	/**
	 * Reads the _data column of the first matching row. It returns null when nothing matches or
	 * there is no such column, and the cursor is closed on every path.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = {column};
		try {
			// query may return null, and the path then stays null.
			cursor = context.getContentResolver()
					.query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// -1 if the provider has no _data column; the path is then null.
				final int column_index = cursor.getColumnIndex(column);
				if (column_index != -1) {
					return cursor.getString(column_index);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		// Exact match on the authority of the external storage documents provider; a null
		// authority compares false.
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		// Exact match on the authority of the downloads documents provider.
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		// Exact match on the authority of the media documents provider.
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/* -----------------------------------ImageAsyncTask------------------------------------ */
	public class SaveImageTask extends AsyncTask<File, String, File> {
		public Bitmap bitmap;

		public ProgressDialog progressDialog;

		/**
		 * Keeps the bitmap for doInBackground to compress.
		 */
		public SaveImageTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public void onPostExecute(File result) {
			// Dismissed before the result is checked, so the dialog closes on success and on
			// failure.
			this.progressDialog.dismiss();
			if (result == null) {
				// On failure the user sees a short toast and stays in the editor.
				Toast.makeText(Activity_EditPIP.this, "Image not saved", Toast.LENGTH_SHORT).show();
				return;
			}
			// Asks the media scanner to index the new file so that galleries can list it. The
			// completion callback does nothing.
			MediaScannerConnection.scanFile(Activity_EditPIP.this, new String[]{result.toString()},
					null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			Intent intent = new Intent(Activity_EditPIP.this, Activity_ShareImage.class);
			// The path string travels under the key "testBool". doInBackground set shareImagePath
			// before this runs.
			intent.putExtra("testBool", Activity_EditPIP.shareImagePath);
			Activity_EditPIP.this.startActivity(intent);
			// Finishing removes the editor, so going back from the share screen does not return
			// here.
			Activity_EditPIP.this.finish();
		}

		@Override
		public void onPreExecute() {
			this.progressDialog = new ProgressDialog(Activity_EditPIP.this);
			this.progressDialog.setTitle("Please wait...");
			// Not cancelable, so the user cannot dismiss it while the file is being written.
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}

		@Override
		public File doInBackground(File... files) {
			File root = Environment.getExternalStorageDirectory();

			File fileWithinMyDir = new File(root.getAbsolutePath() + "/"
					+ Activity_EditPIP.this.getResources().getString(R.string.app_name));

			// mkdirs returns false when the folder already exists. If the folder cannot be made,
			// opening the stream fails and the task returns null.
			fileWithinMyDir.mkdirs();
			// The names are 15 characters long: eight date digits, an underscore and six time
			// digits. Two saves in the same second therefore get the same name, and the second
			// overwrites the first.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

			String fname = simpleDateFormat.format(new Date()) + ".png";
			File output = new File(fileWithinMyDir, fname);
			File from = new File(root.getAbsolutePath() + "/"
					+ Activity_EditPIP.this.getResources().getString(R.string.app_name), fname);
			File to = new File(root.getAbsolutePath() + "/"
					+ Activity_EditPIP.this.getResources().getString(R.string.app_name), fname);
			from.renameTo(to);

			// Same path as output, assembled from the same parts.
			savedImagePath = root.getAbsolutePath() + "/"
					+ Activity_EditPIP.this.getResources().getString(R.string.app_name) + "/"
					+ fname;
			shareImagePath = output.getAbsolutePath();
			boolean written = false;
			try {
				OutputStream outputFileStream = new FileOutputStream(output);
				// compress returns false when encoding fails. PNG is lossless, so the quality
				// value of 100 has no effect.
				written = this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputFileStream);
				outputFileStream.flush();
				outputFileStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while opening, writing or closing counts as a failed save.
				written = false;
			}
			// Null when writing failed, so no scan or share follows.
			return written ? output : null;
		}
	}

}
