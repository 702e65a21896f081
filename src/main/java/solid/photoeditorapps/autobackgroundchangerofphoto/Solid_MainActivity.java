/*
 * The start screen lets the user take a photo with the camera or pick one from the gallery, then
 * sends it through a crop step into the photo editor. The camera result and the gallery result are
 * both written to the shared temp file mFileTemp, and its path is handed to the 4:5 cropper.
 * onActivityResult chains the steps by request code: camera or gallery, then REQ_CROP_IMAGE, then
 * Solid_PhotoEditorActivity with the cropped path. A "btn" extra can start the camera or gallery
 * flow at once. The overflow button opens a popup with share, rate and more-apps rows.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import solid.photoeditorapps.utils.Solid_Utils;

@SuppressLint("NewApi") public class Solid_MainActivity extends Activity{

	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult. They and
	 * REQ_CROP_IMAGE must stay distinct, or the switch cannot tell the three results apart.
	 */
	public static final int				RESULT_FROM_GALLERY	= 98;
	public static final int				RESULT_FROM_CAMERA	= 99;
	/**
	 * Name of the single file that holds the camera output, or the re-encoded gallery pick, while
	 * the image waits to be cropped.
	 */
	public static final String			TEMP_PHOTO_FILE_NAME	= "temp_photo.jpg";

	private static final int			REQ_CROP_IMAGE		= 65;

	ImageButton						btnCamera,btnGallery,btnCreation,more;
	GridView							grid;
	ImageView							StartPIP;
	LinearLayout						llEditor;
	/**
	 * Set once in onCreate. The camera writes to it, the gallery branch overwrites it, and its
	 * absolute path is what the cropper receives.
	 */
	File								mFileTemp;
	PopupWindow 						pwindo;
	//Google Ads
	InterstitialAd 						entryInterstitialAd;



	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.solid_popup_start_options);


		// InterstitialAd
		entryInterstitialAd = new InterstitialAd(this);
		// The ad is requested once, here. Each click shows it only if loading has finished by
		// then; otherwise the click goes ahead without an ad.
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);



		// When external storage is mounted, the temp file sits at its root and is created empty if
		// it is absent. Otherwise it goes in the app's private files directory and is not created
		// ahead of time.
		String state = android.os.Environment.getExternalStorageState();

		if (android.os.Environment.MEDIA_MOUNTED.equals(state)){
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
			if (!mFileTemp.exists()){
				try{
					mFileTemp.createNewFile();
				}
				catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		else{
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		btnCamera = (ImageButton) findViewById(R.id.btnCamera);
		btnGallery = (ImageButton) findViewById(R.id.btnGallery);
		more = (ImageButton) findViewById(R.id.more);

		// The "btn" extra lets a caller skip the button tap. "gallery" and "camera" start the same
		// flows as the buttons below. A missing extra or any other value just shows the screen.
		String btn = getIntent().getStringExtra("btn");
		if(btn!=null){
			if(btn.equals("gallery")){
				System.gc();
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
			}else if(btn.equals("camera")){
				System.gc();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Passing a file Uri as EXTRA_OUTPUT makes the camera app write the full image
				// into mFileTemp. The camera branch of onActivityResult therefore reads the file
				// and never the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
				try{
					startActivityForResult(intent, RESULT_FROM_CAMERA);
				}
				catch (ActivityNotFoundException e){
					e.printStackTrace();
				}
			}
		}
		
		btnCamera.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				System.gc();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
				// If no app can handle the capture intent, the exception is logged and nothing
				// opens, but the ad check below still runs.
				try{
					startActivityForResult(intent, RESULT_FROM_CAMERA);
				}
				catch (ActivityNotFoundException e){
					e.printStackTrace();
				}

				//Show InterstitialAd
				if(entryInterstitialAd.isLoaded()){
					entryInterstitialAd.show();
				}
				
			}
		});
		btnGallery.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				System.gc();
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
				//Show InterstitialAd
				if(entryInterstitialAd.isLoaded()){
					entryInterstitialAd.show();
				}
			}
		});

		btnCreation = (ImageButton) findViewById(R.id.btnCreation);
		btnCreation.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The main screen finishes after starting the creations screen, so it leaves the
				// back stack; Solid_MyCreation starts it again when the user goes back.
				Intent creating = new Intent(Solid_MainActivity.this, Solid_MyCreation.class);
				startActivity(creating);
				finish();
				
				//Show InterstitialAd
				if(entryInterstitialAd.isLoaded()){
					entryInterstitialAd.show();
				}
			}
		});
		
		more.setOnClickListener(new OnClickListener(){

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v){
				// We need to get the instance of the LayoutInflater, use the context of this activity
				LayoutInflater inflater = (LayoutInflater) Solid_MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflate the view from a predefined XML layout
				final PopupWindow pwindo = new PopupWindow();
				// Together with setOutsideTouchable below, the background drawable lets a touch
				// outside the popup dismiss it.
				pwindo.setBackgroundDrawable(new BitmapDrawable());
				View contentView = inflater.inflate(R.layout.solid_popup, null);
				pwindo.setContentView(contentView);
				
				LinearLayout llSetting = (LinearLayout) contentView.findViewById(R.id.llSetting);
				LinearLayout llRate = (LinearLayout) contentView.findViewById(R.id.llRate);
				LinearLayout llMore = (LinearLayout) contentView.findViewById(R.id.llMore);
				
				llSetting.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						// This row shares a plain-text message, built from the app name and the
						// package name, through a system chooser, then closes the popup.
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName());
						startActivity(Intent.createChooser(sharingIntent, "Share using"));
						pwindo.dismiss();
					}
				});
				
				llRate.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						pwindo.dismiss();
						// The market: scheme needs a store app to handle it. If none exists, the
						// exception is only logged and nothing opens.
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try{
							startActivity(goToMarket);
						}
						catch (ActivityNotFoundException e){
							e.printStackTrace();
						}
					}
				});
				
				llMore.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						pwindo.dismiss();
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
						startActivity(browserIntent);
					}
				});
				
				// Configuring the PopupWindow
				pwindo.setFocusable(true);
				// The popup is sized to its inflated content rather than to fixed dimensions.
				pwindo.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pwindo.setOutsideTouchable(true);
				
				// Displaying the popup at the specified location, + offsets.
				pwindo.showAsDropDown(v, 0, 20);
				
			}
		});
	}
	
	/**
	 * Queries the media store for images whose folder display name equals the app name, newest
	 * first by DATE_TAKEN. The open cursor is handed to Solid_MainImageAdapter, which reads from
	 * it for the grid.
	 */
	private void getMedia(){

		grid = (GridView) findViewById(R.id.gridView1);
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID };

		String foldername = getResources().getString(R.string.app_name);

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { foldername }, MediaStore.Images.Media.DATE_TAKEN + " DESC");

		int count = cursor.getCount();
		Log.d("image adapter", count + " images found");

		Solid_MainImageAdapter imagelist = new Solid_MainImageAdapter(getApplicationContext(), cursor);

		grid.setAdapter(imagelist);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		// A cancelled or failed result from any of the three requests ends here, so no further
		// step of the chain starts.
		if (resultCode != RESULT_OK){
			return;
		}

		Bitmap bitmap = null;
		switch (requestCode){
			case RESULT_FROM_CAMERA:{
				try{
					// Lowercasing with Locale.ENGLISH keeps the "samsung" match independent of the
					// device language. On matching devices the thread waits 500 ms before the
					// cropper is opened.
					if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")){
						Thread.sleep(500);
					}
				}
				catch (InterruptedException e){
					e.printStackTrace();
				}
				Intent intent = new Intent(getApplicationContext(), CropImage.class);
				intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getAbsolutePath());
				// The aspect pair fixes the crop box at 4:5, so a box 400 pixels wide is 500
				// pixels tall.
				intent.putExtra(CropImage.ASPECT_X, 4);
				intent.putExtra(CropImage.ASPECT_Y, 5);
				startActivityForResult(intent, REQ_CROP_IMAGE);
				break;
			}
			case RESULT_FROM_GALLERY:{
				// The gallery returns a content Uri. The image is decoded from it and re-encoded
				// as JPEG at quality 90 into mFileTemp, so the cropper always gets a file path,
				// just as in the camera branch.
				Uri mImageCaptureUri = data.getData();
				InputStream inputStream;
				try{
					inputStream = getContentResolver().openInputStream(mImageCaptureUri);
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					FileOutputStream fos;

					fos = new FileOutputStream(mFileTemp);

					// If the stream cannot be decoded, bitmap is null and this throws. The catch
					// then logs it, and the cropper is not opened.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					// The bitmap reference is dropped right after encoding, so the full decoded
					// image is not kept until the method ends.
					bitmap = null;
					fos.flush();
					fos.close();
				}
				catch (Exception e){
					e.printStackTrace();
					return;
				}
				Intent intent = new Intent(getApplicationContext(), CropImage.class);
				intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getAbsolutePath());
				intent.putExtra(CropImage.ASPECT_X, 4);
				intent.putExtra(CropImage.ASPECT_Y, 5);
				startActivityForResult(intent, REQ_CROP_IMAGE);
				break;
			}
			case REQ_CROP_IMAGE:{
				
				// The cropper returns the cropped file's path under the same IMAGE_PATH key. If it
				// is absent, nothing opens.
				String path = data.getStringExtra(CropImage.IMAGE_PATH);
				if (path == null){
					return;
				}
				else{
					// The path is stored in the static Solid_Utils.gallaryPath and also passed as
					// the "imgUri" extra.
					Solid_Utils.gallaryPath=path;
					Intent i=new Intent(Solid_MainActivity.this, Solid_PhotoEditorActivity.class);
					i.putExtra("imgUri", path);
					startActivity(i);
				}
				break;
				
			}
		}
	}
	
	@Override
	public void onActionModeFinished(ActionMode mode){
		// Ending an action mode finishes the whole activity.
		finish();
		if (pwindo != null){
			pwindo.dismiss();
		}
	}

	@Override
	public void onBackPressed(){
		// Back does not finish this activity or call super. It brings the home screen forward in a
		// new task, and this screen stays in its stack.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	
	@Override 
	protected void onResume(){
		super.onResume();
		
		// Each return to this screen keeps the screen on again, resets the selection flag and
		// starts the directory cleanup task.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Solid_Utils.isPathSelected=false;
		// A fresh cleanup task is started on the application context on every resume.
		new Solid_TransparentViewEditorActivity.deleteDir(getApplicationContext()).execute();

	}

	@Override
	protected void onStop(){
		// The keep-screen-on flag is cleared when the activity stops; onResume adds it again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		// The flag is cleared here as well as in onStop.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		finish();
	}
	
}
