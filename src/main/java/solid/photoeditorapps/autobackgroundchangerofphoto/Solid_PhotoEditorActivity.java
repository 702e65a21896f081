/*
 * Lets the user mark the part of a photo to keep, then hands the framed result to the next editor
 * screen. The photo path comes from the "imgUri" intent extra. On the first window focus,
 * loadImage decodes the photo in the background, rotates it, scales it to the editor area and adds
 * a Solid_DrawingCutView to llDraw. The Auto and Manual buttons switch that view's mode and show
 * or hide the sliders. Next copies flEditor into Solid_Utils.bmp through getFramedImage and then
 * opens Solid_TransparentViewEditorActivity. Until loadImage finishes, drawView is null, so no
 * listener that uses it may run before then.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import solid.photoeditorapps.gesturedraw.Solid_DrawingCutView;
import solid.photoeditorapps.utils.Solid_BitmapCompression;
import solid.photoeditorapps.utils.Solid_Utils;

@SuppressLint("NewApi")
public class Solid_PhotoEditorActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	FrameLayout flEditor;
	LinearLayout llDraw;

	SeekBar seekbarStroke;
	/**
	 * Stroke width sent to drawView, always the stroke slider's progress plus 10, so it never
	 * drops below 10.
	 */
	int progressStroke = 0;
	/**
	 * Raw value of the diff slider, passed unchanged to drawView.setDiff.
	 */
	int progressDiff = 0;
	/**
	 * Height of flEditor read at first focus; 0 makes loadImage use the screen height instead.
	 */
	int viewHeight = 0;
	Solid_DrawingCutView drawView;
	SeekBar seekbarDiff;
	ImageButton btnUndo, btnRedo, btnNext, btnauto, btnmanual;
	ImageView btnBack;
	private File mFileTemp;
	/**
	 * Picks which undo/redo pair of drawView the buttons call: getUndo/getRedo in auto mode,
	 * doUndo/doRedo in manual mode.
	 */
	Boolean isAuto = true;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	Bitmap bitmap, mutableBitmap, croppedImage, b, mb;
	Intent intent;
	ImageView iv;
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.solid_photochooser);

		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		intent = getIntent();
		// This temp file is the one onDestroy deletes and rescans.
		mFileTemp = new File(intent.getStringExtra("imgUri"));
		findByID();
		btnauto.setPressed(false);
		LinearLayout slide = (LinearLayout) findViewById(R.id.slider);
		slide.setVisibility(View.GONE);
	}

	private void findByID() {
		flEditor = (FrameLayout) findViewById(R.id.flEditor);
		llDraw = (LinearLayout) findViewById(R.id.llDraw);
		seekbarStroke = (SeekBar) findViewById(R.id.seekbarStroke);
		// Progress is set before the listener is attached, so no callback reaches the still-null
		// drawView.
		seekbarStroke.setProgress(20);
		seekbarStroke.setOnSeekBarChangeListener(this);
		seekbarDiff = (SeekBar) findViewById(R.id.seekbarDiff);
		seekbarDiff.setProgress(100);
		// Both sliders start disabled because the screen opens in auto mode, matching
		// onclickbtnauto.
		seekbarDiff.setEnabled(false);
		seekbarStroke.setEnabled(false);
		seekbarDiff.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Applies the final value once more when the drag ends; onProgressChanged already
				// sends each step.
				drawView.setDiff(progressDiff);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progressDiff = progress;
				drawView.setDiff(progressDiff);
			}
		});

		btnUndo = (ImageButton) findViewById(R.id.btnUndo);
		btnUndo.setOnClickListener(onclickbtnUndo);
		btnRedo = (ImageButton) findViewById(R.id.btnRedo);
		btnRedo.setOnClickListener(onclickbtnRedo);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(onclickbtnnext);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(onclickbtnback);
		btnauto = (ImageButton) findViewById(R.id.btn_auto);
		btnauto.setOnClickListener(onclickbtnauto);
		btnmanual = (ImageButton) findViewById(R.id.btn_manual);
		btnmanual.setOnClickListener(onclickbtnmanual);
	}

	OnClickListener onclickbtnUndo = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isAuto) {
				drawView.doUndo();
			} else {
				drawView.getUndo();
			}
		}
	};

	OnClickListener onclickbtnRedo = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isAuto) {
				drawView.doRedo();
			} else {
				drawView.getRedo();
			}
		}
	};

	/**
	 * Set only by Next; getFramedImage's onPostExecute opens the next screen only when this is
	 * true, so the back path captures the frame without navigating there.
	 */
	boolean isNext = false;
	/**
	 * Makes the photo load run once, even though the window can gain focus many times.
	 */
	boolean isLoadStarted = false;
	OnClickListener onclickbtnnext = new OnClickListener() {

		@Override
		public void onClick(View v) {
			isNext = true;
			// Touch is turned off before the capture so no stroke changes the frame while it is
			// copied.
			drawView.setTouch(false);
			// execute() runs onPreExecute at once on this thread, so the frame is copied before
			// the ad covers the screen.
			new getFramedImage().execute();
			if (entryInterstitialAd.isLoaded()) {
				entryInterstitialAd.show();
			}
		}
	};

	OnClickListener onclickbtnback = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	OnClickListener onclickbtnauto = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Auto mode disables and hides both sliders, the reverse of onclickbtnmanual.
			drawView.setTouch(false);
			isAuto = true;
			drawView.automode(isAuto);
			btnauto.setBackgroundResource(R.drawable.auto_presed);
			btnmanual.setBackgroundResource(R.drawable.manual_unpresed);
			seekbarDiff.setThumb(getResources().getDrawable(R.drawable.point));
			seekbarStroke.setThumb(getResources().getDrawable(R.drawable.point));
			seekbarDiff.setEnabled(false);
			seekbarStroke.setEnabled(false);
			LinearLayout slide = (LinearLayout) findViewById(R.id.slider);
			slide.setVisibility(View.GONE);
		}
	};

	OnClickListener onclickbtnmanual = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LinearLayout slide = (LinearLayout) findViewById(R.id.slider);
			slide.setVisibility(View.VISIBLE);
			isAuto = false;
			drawView.automode(isAuto);
			btnauto.setBackgroundResource(R.drawable.auto_unpresed);
			btnmanual.setBackgroundResource(R.drawable.manual_presed);
			seekbarDiff.setThumb(getResources().getDrawable(R.drawable.point));
			seekbarStroke.setThumb(getResources().getDrawable(R.drawable.point));
			seekbarDiff.setEnabled(true);
			seekbarStroke.setEnabled(true);
		}
	};

	/**
	 * Layout height is only known once the window has focus. The photo is loaded at the first gain
	 * alone; later focus changes keep the drawView and its history.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus || isLoadStarted) {
			return;
		}
		isLoadStarted = true;
		// flEditor only has a real height after layout, which is why the load waits for focus.
		viewHeight = flEditor.getHeight();
		try {
			new loadImage().execute();
		} catch (Exception e) {
			finish();
			onDestroy();
		}
		llDraw.setVisibility(View.VISIBLE);
	}

	/**
	 * createBitmap copies the drawing cache, so the returned bitmap stays valid after
	 * destroyDrawingCache frees the cache.
	 */
	public Bitmap getFrameBitmap() {
		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();
		return bm;
	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		// Scales by horizontal dpi over 160; for example, 10 dp at an xdpi of 320 gives round(10 *
		// 2) = 20 px.
		return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * The framed image travels in Solid_Utils.bmp, not in the intent; the intent carries only the
	 * "gallery" flag.
	 */
	public void callIntent() {
		Intent i = new Intent(getApplicationContext(),
				Solid_TransparentViewEditorActivity.class);
		i.putExtra("gallery", true);
		startActivity(i);
		finish();
		onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// For example, progress 20 gives stroke 30 and a second argument of 30 / 2 = 15, using
		// integer division.
		progressStroke = progress + 10;
		drawView.setStroke(progressStroke, progressStroke / 2);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		drawView.setStroke(progressStroke, progressStroke / 2);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back also stores the current frame in Solid_Utils.bmp, but with isNext false it returns
		// to Solid_MainActivity with CLEAR_TOP instead.
		new getFramedImage().execute();
		onDestroy();
		Intent iback = new Intent(getApplicationContext(), Solid_MainActivity.class);
		iback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iback);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		try {
			// Any failure while recycling is swallowed so the file cleanup below still runs.
			if (croppedImage != null) {
				croppedImage.recycle();
			}
		} catch (Exception e) {
		}
		// The file is deleted and then rescanned so the media index drops the path.
		if (mFileTemp != null) {
			if (mFileTemp.exists())
				mFileTemp.delete();
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { mFileTemp.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
		}
		if (llDraw != null) {
			llDraw.destroyDrawingCache();
		}
		finish();
	}

	/**
	 * All the work runs on the UI thread in onPreExecute and onPostExecute; doInBackground returns
	 * null.
	 */
	private class getFramedImage extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// The drawing cache is read here, on the UI thread.
			Solid_Utils.bmp = getFrameBitmap();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the drawing area after capture; the capture is taken from flEditor.
			llDraw.setVisibility(View.GONE);
			if (isNext) {
				callIntent();
			}
		}
	}

	/**
	 * Decodes the photo off the UI thread, then builds the drawing view on it.
	 */
	class loadImage extends AsyncTask<Void, Void, Boolean> {
		int reqWidth = 0, reqHeight = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(Void... params) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The decode target is the full screen size in pixels, not the editor area.
			reqWidth = metrics.widthPixels;
			reqHeight = metrics.heightPixels;
			croppedImage = Solid_BitmapCompression.decodeFile(mFileTemp,
					reqWidth, reqHeight);
			if (croppedImage == null) {
				return false;
			} else {
				return true;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				croppedImage = Solid_BitmapCompression.adjustImageOrientation(mFileTemp,
						croppedImage);
				Solid_Utils.isGallary = false;
				// If the screen is 1080x1920 and flEditor is 1500 high, the bitmap becomes
				// 1080x1500; if viewHeight is 0, it becomes 1080x1920.
				if (viewHeight == 0) {
					drawView = new Solid_DrawingCutView(
							Solid_PhotoEditorActivity.this,
							Bitmap.createScaledBitmap(croppedImage, reqWidth,
									reqHeight, true), reqWidth, reqHeight);
				} else {
					drawView = new Solid_DrawingCutView(
							Solid_PhotoEditorActivity.this,
							Bitmap.createScaledBitmap(croppedImage, reqWidth,
									viewHeight, true), reqWidth, viewHeight);
				}
				// From here on, drawView is set, and the button and slider listeners can use it.
				llDraw.addView(drawView);
			} catch (Exception e) {
				// Any failure while rotating, scaling or adding the view closes the screen.
				finish();
				onDestroy();
			}
		}
	}
}
