/*
 * Lets the user adjust a photo's saturation, brightness, tint and contrast, lay a picture overlay
 * over it, and send the result back to the preview of Activity_EditPIP. onCreate takes the photo
 * from a static field of another activity, scales it to a fixed 400x650 copy in sourceBitmap, and
 * wires five tool tabs that each highlight themselves and show their own seekbar or the overlay
 * strip. Saturation and tint build new pixels from sourceBitmap, while brightness and contrast
 * only set a color filter on the image view. On OK an ad is shown, and once it closes or fails to
 * show, mainFrame is captured into the static resultBitmap and pushed to
 * Activity_EditPIP.previewImageView before the activity finishes. Activity_PIPFrame.photoBitmap or
 * Activity_EditPIP.loadedPhotoBitmap must be set before this activity starts.
 */
package com.Fenrario.group.PIPCamera.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.ByteArrayOutputStream;

/** 
 * 
 * Activity_EditImage adjusts saturation, brightness, tint and contrast of the image
 * and adds overlays to it.
 *
 */

@SuppressLint("NewApi") public class Activity_EditImage extends Activity {
	
	// Declaration of Views and buttons.
	public Button backButton, okButton;
	/**
	 * Static, so the captured frame stays reachable after this activity finishes; both OK ad
	 * callbacks write it.
	 */
	public static Bitmap resultBitmap;
	public ImageView overlaysIcon, saturationIcon, brightnessIcon, contrastIcon, tintIcon;
	public TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4, tabLabel5; 
	public ImageView filterImageView, overlayImageView, overlayView1, overlayView2, overlayView3, 
					  overlayView4, overlayView5, overlayView6, overlayView7,overlayView8, 
					  overlayView9, overlayView10, overlayView11, overlayView12, overlayView13, 
					  overlayView14, overlayView15;
	public HorizontalScrollView overlaysScrollView;
	public RelativeLayout mainFrame;
	// Declaration of seekbars for tools panel.
	public SeekBar saturationSeekBar, contrastSeekBar, brightnessSeekBar, tintSeekBar;
	/**
	 * sourceBitmap is the scaled 400x650 input that saturation and tint both read; workBitmap
	 * receives the saturation result and hueBitmap the latest tint result.
	 */
	public Bitmap workBitmap, sourceBitmap, hueBitmap;
	public Canvas workCanvas;
	/**
	 * colorMatrix, paint and colorFilter are used only by the saturation slider, which replaces
	 * the paint's filter on each change.
	 */
	public ColorMatrix colorMatrix;
	public Paint paint;
	public ColorMatrixColorFilter colorFilter;
	public LinearLayout bannerBottom;
	// variables needed for showing ads
	public StartAppAd startAppAd=new StartAppAd(this);// Start App Ad SDK
	public boolean adPending;


	// Function OnBackPressed
	@SuppressLint("WrongConstant") @Override
	public void onBackPressed() {
		// Seekbars visibility.
		contrastSeekBar.setVisibility(SeekBar.INVISIBLE);
		brightnessSeekBar.setVisibility(SeekBar.VISIBLE);
		tintSeekBar.setVisibility(SeekBar.INVISIBLE);
		saturationSeekBar.setVisibility(SeekBar.INVISIBLE);
		// Overlays HorizontalScrollview visibilty.
		overlaysScrollView.setVisibility(HorizontalScrollView.INVISIBLE);
		// finish() closes the activity itself, since super.onBackPressed() is not called here; the
		// ad SDK is told about the back press afterwards.
		this.finish();
		startAppAd.onBackPressed();
	}

	//create views in activity and set onclick events
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.Fenrario.group.PIPCamera.R.layout.activity_editimage);
		// The bottom banner container is hidden when isNetworkAvailable reports no active
		// connection.
		bannerBottom=(LinearLayout) findViewById(com.Fenrario.group.PIPCamera.R.id.baannnerbottom);
		// Show the banner area only when an internet connection is available
		if (isNetworkAvailable())
		{
			bannerBottom.setVisibility(LinearLayout.VISIBLE);
		}
		else 
		{
			bannerBottom.setVisibility(LinearLayout.GONE);
		}
		tabLabel1=(TextView)findViewById(com.Fenrario.group.PIPCamera.R.id.tt1);
		tabLabel2=(TextView)findViewById(com.Fenrario.group.PIPCamera.R.id.tt2);
		tabLabel3=(TextView)findViewById(com.Fenrario.group.PIPCamera.R.id.tt3);
		tabLabel4=(TextView)findViewById(com.Fenrario.group.PIPCamera.R.id.tt4);
		tabLabel5=(TextView)findViewById(com.Fenrario.group.PIPCamera.R.id.tt5);
		saturationIcon=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.saturation);
		brightnessIcon=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.brightness);
		contrastIcon=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.contrast);
		tintIcon=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.tint);
		backButton=(Button)findViewById(com.Fenrario.group.PIPCamera.R.id.back);
		okButton=(Button)findViewById(com.Fenrario.group.PIPCamera.R.id.ok);
		overlaysIcon=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.overlays);
		// A new ColorMatrix is the identity, so paint draws colors unchanged until the saturation
		// slider moves.
		colorMatrix = new ColorMatrix();
		colorFilter = new ColorMatrixColorFilter(colorMatrix);
		paint = new Paint();
		paint.setColorFilter(colorFilter);
		// This binding is replaced later in onCreate by the filter_image view, which is the one
		// every tool updates.
		filterImageView = (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.fg);
		// Shows the chosen overlay, scaled to the full size of Activity_PIPFrame.photoBitmap.
		overlayImageView = (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.fgbg);
		overlayView1= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o1);	
		overlayView2= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o2);
		overlayView3= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o3);
		overlayView4= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o4);
		overlayView5= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o5);
		overlayView6= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o6);
		overlayView7= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o7);
		overlayView8= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o8);
		overlayView9= (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o9);
		overlayView10=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o10);
		overlayView11=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o11);
		overlayView12=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o12);
		overlayView13=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o13);
		overlayView14=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o14);
		overlayView15=(ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.o15);
		overlaysScrollView=(HorizontalScrollView) findViewById(com.Fenrario.group.PIPCamera.R.id.overlays_scrollview);
		// mainFrame is what OK captures; captureView sizes its bitmap from this view's layout
		// params, so they must be positive pixel sizes, since MATCH_PARENT or WRAP_CONTENT are
		// negative and Bitmap.createBitmap rejects them.
		mainFrame=(RelativeLayout) findViewById(com.Fenrario.group.PIPCamera.R.id.main_frame_image);

		// Set method and actions for back Button
		backButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Closes the activity directly, without resetting the seekbars or calling
				// startAppAd.onBackPressed as the system back path does.
				Activity_EditImage.this.finish();
			}
		});

		// Set actions for ok button
		okButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				adPending=true;
				// The edited image is captured only in adNotDisplayed or adHidden, so while an ad
				// is on screen nothing is saved until it is closed.
				getStartAppAd().showAd(new AdDisplayListener() {
					
					@Override
					public void adNotDisplayed(Ad arg0) {
						// Renders mainFrame as it is currently laid out into a new bitmap; this is
						// the image the preview receives.
						resultBitmap = captureView(mainFrame);
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
						bs.toByteArray();
						// Writes into another activity's static ImageView, which must be non-null
						// at this point.
						Activity_EditPIP.previewImageView.setImageBitmap(resultBitmap);
						Activity_EditImage.this.finish();
					}
					
					@Override
					public void adHidden(Ad arg0) {
						// Same steps as adNotDisplayed; a change to the capture path must be made
						// in both callbacks.
						resultBitmap = captureView(mainFrame);
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
						bs.toByteArray();
						Activity_EditPIP.previewImageView.setImageBitmap(resultBitmap);
						Activity_EditImage.this.finish();
					}
					
					// Showing or clicking the ad does nothing here; the result waits for adHidden.
					@Override
					public void adDisplayed(Ad arg0) {
						
					}
					
					@Override
					public void adClicked(Ad arg0) {
						
					}
				});
			}
		});

		
		overlaysIcon.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant") @Override
			public void onClick(View v) {
				
				// Clears every tab highlight first so that only the overlays tab is marked
				// afterwards.
				resetToolState();
				overlaysIcon.setColorFilter(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				tabLabel5.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				// Unlike the other tabs, this one does not change seekbar visibility, so whichever
				// slider was showing stays visible next to the overlay strip.
				overlaysScrollView.setVisibility(View.VISIBLE);
				// Reads Activity_PIPFrame.photoBitmap even when the edited photo came from
				// loadedPhotoBitmap, so that field must be non-null whenever this tab is opened.
				overlayImageView.setMaxHeight(Activity_PIPFrame.photoBitmap.getHeight());
				overlayImageView.setMaxWidth(Activity_PIPFrame.photoBitmap.getWidth());
				// The fifteen thumbnail listeners are attached on each tap of the overlays tab;
				// setOnClickListener replaces the earlier listener, so repeated taps do not stack
				// handlers.
				overlayView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Decodes the drawable at full size, then stretches it with filtering off
						// to the photo's own size; for a 1080x1920 photo the overlay is 1080x1920,
						// while the filtered image shows the 400x650 copy.
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay1), Activity_PIPFrame.photoBitmap.getWidth(),
								 Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing first drops the view's reference to the previous overlay before
						// the next one is decoded.
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay2), Activity_PIPFrame.photoBitmap.getWidth(),
								 Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});
				// Thumbnails 3 to 15 repeat the steps of thumbnail 2 and differ only in the
				// drawable they decode.
				overlayView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(),
								com.Fenrario.group.PIPCamera.R.drawable.overlay3), Activity_PIPFrame.photoBitmap.getWidth(),
								 Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
										com.Fenrario.group.PIPCamera.R.drawable.overlay4), Activity_PIPFrame.photoBitmap.getWidth(),
										Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay5), Activity_PIPFrame.photoBitmap.getWidth(),
								 Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay6), Activity_PIPFrame.photoBitmap.getWidth(),
								 Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView7.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay7), Activity_PIPFrame.photoBitmap.getWidth(), 
								Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView8.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay8), Activity_PIPFrame.photoBitmap.getWidth(),
								 Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});
				overlayView9.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(),
								com.Fenrario.group.PIPCamera.R.drawable.overlay9), Activity_PIPFrame.photoBitmap.getWidth(),
								 Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView10.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
										com.Fenrario.group.PIPCamera.R.drawable.overlay10), Activity_PIPFrame.photoBitmap.getWidth(),
										Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView11.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay11), Activity_PIPFrame.photoBitmap.getWidth(), 
								Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView12.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay12), Activity_PIPFrame.photoBitmap.getWidth(), 
								Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});

				overlayView13.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay13), Activity_PIPFrame.photoBitmap.getWidth(), 
								Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});
				overlayView14.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), 
								com.Fenrario.group.PIPCamera.R.drawable.overlay14), Activity_PIPFrame.photoBitmap.getWidth(), 
								Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});
				overlayView15.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						overlayImageView.setImageBitmap(null);
						overlayImageView.setImageBitmap(Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(),
								com.Fenrario.group.PIPCamera.R.drawable.overlay15), Activity_PIPFrame.photoBitmap.getWidth(), 
								Activity_PIPFrame.photoBitmap.getHeight(),false));
					}
				});
			}
		});

		// From here on filterImageView is the filter_image view, so all slider results appear in
		// it.
		filterImageView = (ImageView) findViewById(com.Fenrario.group.PIPCamera.R.id.filter_image);

		// Prefers the photo from Activity_EditPIP and falls back to Activity_PIPFrame.photoBitmap,
		// which must then be non-null.
		if (Activity_EditPIP.loadedPhotoBitmap != null) {
			filterImageView.setImageBitmap(Activity_EditPIP.loadedPhotoBitmap);

			// Reading the bitmap back through the drawable returns the bitmap just set on the
			// view.
			sourceBitmap = ((BitmapDrawable) filterImageView.getDrawable())
					.getBitmap();

			// Scales to a fixed 400x650 whatever the aspect ratio, so a 1000x1000 photo is
			// squeezed to 400 wide and stretched to 650 tall; every tool reads this copy.
			sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 400,
					650, false);
			filterImageView.setImageBitmap(sourceBitmap);

		} else {
			filterImageView.setImageBitmap(Activity_PIPFrame.photoBitmap);
			sourceBitmap = ((BitmapDrawable) filterImageView.getDrawable()).getBitmap();
			sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 400,
					650, false);
			filterImageView.setImageBitmap(sourceBitmap);
		}

		saturationSeekBar = (SeekBar) findViewById(com.Fenrario.group.PIPCamera.R.id.sat_seekbar);
		contrastSeekBar = (SeekBar) findViewById(com.Fenrario.group.PIPCamera.R.id.contrast_seekbar);
		brightnessSeekBar = (SeekBar) findViewById(com.Fenrario.group.PIPCamera.R.id.brightness_seekbar);
		tintSeekBar = (SeekBar) findViewById(com.Fenrario.group.PIPCamera.R.id.tint_seekbar);
		// Progress 0 gives contrastFilter's identity matrix, because value becomes 1 and translate
		// becomes 0.
		contrastSeekBar.setProgress(0);
		// The work bitmap takes the 400x650 working size of sourceBitmap, which the saturation
		// slider draws into it.
		workBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
									sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		workCanvas = new Canvas(workBitmap);

		// Set method for Saturation Icon and Text label 
		saturationIcon.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant") @Override
			public void onClick(View v) {
				// Each tool tab follows the same steps: clear all highlights, color its own icon
				// and label, show only its own seekbar and hide the overlay strip.
				resetToolState();
				saturationIcon.setColorFilter(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				tabLabel1.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				brightnessSeekBar.setVisibility(SeekBar.INVISIBLE);
				saturationSeekBar.setVisibility(SeekBar.VISIBLE);
				tintSeekBar.setVisibility(SeekBar.INVISIBLE);
				contrastSeekBar.setVisibility(SeekBar.INVISIBLE);
				overlaysScrollView.setVisibility(HorizontalScrollView.INVISIBLE);
			}
		});

		// Set method for Brightness Icon and Text label
		brightnessIcon.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant") @Override
			public void onClick(View v) {
				resetToolState();
				brightnessIcon.setColorFilter(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				tabLabel2.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				brightnessSeekBar.setVisibility(SeekBar.VISIBLE);
				saturationSeekBar.setVisibility(SeekBar.INVISIBLE);
				tintSeekBar.setVisibility(SeekBar.INVISIBLE);
				contrastSeekBar.setVisibility(SeekBar.INVISIBLE);
				overlaysScrollView.setVisibility(HorizontalScrollView.INVISIBLE);
			}
		});

		// Set method for Tint Icon and Text label
		tintIcon.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant") @Override
			public void onClick(View v) {
				resetToolState();
				tintIcon.setColorFilter(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				tabLabel3.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				tintSeekBar.setVisibility(SeekBar.VISIBLE);
				brightnessSeekBar.setVisibility(SeekBar.INVISIBLE);
				saturationSeekBar.setVisibility(SeekBar.INVISIBLE);
				contrastSeekBar.setVisibility(SeekBar.INVISIBLE);
				overlaysScrollView.setVisibility(HorizontalScrollView.INVISIBLE);
			}
		});

		// Set method for contrast Icon and Text label
		contrastIcon.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant") @Override
			public void onClick(View v) {
				resetToolState();
				contrastIcon.setColorFilter(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				tabLabel4.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.selectedcolor));
				contrastSeekBar.setVisibility(SeekBar.VISIBLE);
				tintSeekBar.setVisibility(SeekBar.INVISIBLE);
				brightnessSeekBar.setVisibility(SeekBar.INVISIBLE);
				saturationSeekBar.setVisibility(SeekBar.INVISIBLE);
				overlaysScrollView.setVisibility(HorizontalScrollView.INVISIBLE);
			}
		});

		// Set progress changed method for SB Saturation
		saturationSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(
							SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress 256 gives saturation 1 (unchanged), 0 gives greyscale, and
						// higher values oversaturate. Each step redraws from sourceBitmap, so
						// changes do not accumulate. The canvas is not cleared; the 400x650
						// source covers all of workBitmap.
						colorMatrix.setSaturation(seekBar.getProgress() / 256f);
						// A new filter is built because a ColorMatrixColorFilter holds the matrix
						// values from when it was made; changing colorMatrix alone would not
						// change paint.
						colorFilter = new ColorMatrixColorFilter(colorMatrix);
						paint.setColorFilter(colorFilter);
						workCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
						// This replaces any tint result in the view, because tint also starts from
						// sourceBitmap; saturation and tint never combine, while a brightness or
						// contrast view filter still applies on top.
						filterImageView.setImageBitmap(workBitmap);
					}
				});

		// Set progress changed method for SB Brightness
		brightnessSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(
							SeekBar seekBar,
							int progress, boolean fromUser) {

						// Adds the raw progress to each RGB channel. An ImageView keeps one color
						// filter, so this replaces any contrast filter set earlier.
						filterImageView
								.setColorFilter(brightnessFilter(progress));
					}
				});

		// Set progress changed method for SB Tint
		tintSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Builds a new 400x650 bitmap from sourceBitmap on every progress step, on
						// the UI thread; the shown image loses any saturation change.
						hueBitmap = hueShift(sourceBitmap, progress);
						filterImageView.setImageBitmap(hueBitmap);
					}
				});

		// Set progress changed method for SB Contrast
		contrastSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Replaces any brightness filter on the view, since only one color filter
						// is kept.
						filterImageView
								.setColorFilter(contrastFilter(progress));
					}
				});
	}

	
	private StartAppAd getStartAppAd()
	{
		return(startAppAd);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause and resume lifecycle events to the ad SDK so it tracks the activity's
		// state.
		startAppAd.onPause();
	}
	// Function on resume.
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	// Function for capturing current view as image.
	public static Bitmap captureView(View v) {

		// A new ARGB_8888 bitmap starts fully transparent, so if the layout params are larger than
		// the drawn view, the extra area stays transparent; if smaller, the drawing is cropped.
		Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width,
				v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Lays the view out again at its current bounds before drawing it at the canvas origin.
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.draw(c);
		return b;
	}

	// Function for resetting the colors of the tool icons and text labels.
	public final void resetToolState() {
		// Clears the tint on all five icons and restores the normal text color on all five labels,
		// leaving no tab highlighted; callers then highlight one.
		saturationIcon.setColorFilter(null);
		brightnessIcon.setColorFilter(null);
		tintIcon.setColorFilter(null);
		contrastIcon.setColorFilter(null);
		overlaysIcon.setColorFilter(null);
		tabLabel1.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.textcolor));
		tabLabel2.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.textcolor));
		tabLabel3.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.textcolor));
		tabLabel4.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.textcolor));
		tabLabel5.setTextColor(getResources().getColor(com.Fenrario.group.PIPCamera.R.color.textcolor));
	}

	// Function for contrast filter.
	public static ColorMatrixColorFilter contrastFilter(float value) {
		// Shifting by one makes input 0 the identity. Each channel becomes value*c + (1 -
		// value)*127.5, scaling around mid-grey; for value 0 this gives factor 1, and for value 1
		// it gives factor 2 with translate -127.5, so 100 becomes 72.5 and 200 becomes 272.5,
		// which ColorMatrix clamps to 255.
		value += 1;
		float translate = (-.5f * value + .5f) * 255f;
		// The 4x5 row-major matrix puts the factor on the RGB diagonal and the offset in the fifth
		// column; the alpha row passes alpha through unchanged.
		float[] mat = new float[] { value, 0, 0, 0, translate, 0, value, 0, 0,
				translate, 0, 0, value, 0, translate, 0, 0, 0, 1, 0 };

		return new ColorMatrixColorFilter(new ColorMatrix(mat));
	}

	// Function for Brightness filter.
	public static ColorMatrixColorFilter brightnessFilter(int brightness) {

		ColorMatrix matrix = new ColorMatrix();
		// Adds the same offset to R, G and B; with brightness 50 a channel of 100 becomes 150, and
		// 230 would become 280, which is clamped to 255.
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		ColorMatrix filterMatrix = new ColorMatrix();
		filterMatrix.set(matrix);

		return (new ColorMatrixColorFilter(filterMatrix));
	}

	// Function for Tint change and effect.
	public static Bitmap hueShift(Bitmap src, int hue) {

		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		// Reads every pixel into one array row by row, using the width as the stride, so the pixel
		// at (x, y) is at index y*width + x.
		src.getPixels(pixels, 0, width, 0, 0, width, height);

		// rotation angle in radians, scaled to fixed point
		double angle = hue * 3.14159 / 180.0;
		// Sine and cosine are scaled by 256 for integer math. Hue 0 gives sin 0 and cos 256, a
		// rotation of none; hue 90 gives sin 255 and cos 0.
		int sin = (int) (Math.sin(angle) * 256.0);
		int cos = (int) (Math.cos(angle) * 256.0);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int index = y * width + x;
				int red_clr = (pixels[index] >> 16) & 0xFF;
				int green_clr = (pixels[index] >> 8) & 0xFF;
				int blue_clr = pixels[index] & 0xFF;
				// color difference components and luma
				int red_diff = (70 * red_clr - 59 * green_clr - 11 * blue_clr) / 100;
				int green_diff = (-30 * red_clr + 41 * green_clr - 11 * blue_clr) / 100;
				int blue_diff = (-30 * red_clr - 59 * green_clr + 89 * blue_clr) / 100;
				int luma = (30 * red_clr + 59 * green_clr + 11 * blue_clr) / 100;
				// rotate the color difference components by the hue angle
				int red_rot = (sin * blue_diff + cos * red_diff) / 256;
				int blue_rot = (blue_diff * cos - red_diff * sin) / 256;
				// Green's difference is not rotated but derived from the rotated red and blue
				// differences, since the luma weights tie them: 30/59 is about 0.51 and 11/59
				// about 0.19.
				int green_rot = (red_rot * -51 - blue_rot * 19) / 100;
				// Add luma to get back color component values
				red_clr = red_rot + luma;
				if (red_clr < 0)
					red_clr = 0;
				else if (red_clr > 255)
					red_clr = 255;

				green_clr = green_rot + luma;
				if (green_clr < 0)
					green_clr = 0;
				else if (green_clr > 255)
					green_clr = 255;

				blue_clr = luma + blue_rot;
				if (blue_clr < 0)
					blue_clr = 0;
				else if (blue_clr > 255)
					blue_clr = 255;

				// Repacks as ARGB with alpha forced to 0xFF, so transparent pixels in the source
				// become opaque in the result.
				pixels[index] = blue_clr | 0xFF000000 | red_clr << 16 | green_clr << 8;
			}
		}

		// The output uses the source's config and size, and setPixels fills it from the rotated
		// array.
		Bitmap result = Bitmap.createBitmap(width, height,
				src.getConfig());
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		      = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when an active network exists and is connected or connecting; onCreate
		// uses this once to show or hide the banner.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
}
