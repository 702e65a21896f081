/*
 * Shows the user's saved creations: images in the media folder named after the app, in a grid
 * backed by Solid_MainImageAdapter, with a banner ad and an interstitial. The header back button
 * and the back key both return to Solid_MainActivity. The back key also deletes the shared temp
 * photo and asks the media scanner to update that path. onDestroy closes the cursor that getMedia
 * opened in onCreate.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import solid.photoeditorapps.utils.Solid_Utils;

@SuppressLint("NewApi")
public class Solid_MyCreation extends Activity{

	/**
	 * Same name and same location rules as in Solid_MainActivity, so both resolve to one file.
	 * Deleting it on back removes the file the main screen writes.
	 */
	public static final String			TEMP_PHOTO_FILE_NAME	= "temp_photo.jpg";
	GridView							grid;
	ImageView							StartPIP, btnBack;
	LinearLayout						llEditor;
	Button 								btnCreation;
	File								mFileTemp;
	
	//Google Ads 
	InterstitialAd 						entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.solid_mycreation);
		
		 //InterstitialAd
	    entryInterstitialAd = new InterstitialAd(this);
	    // Loaded once here and shown only from onBackPressed, and only if loading has finished.
	    entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    entryInterstitialAd.loadAd(adRequest);
	    
		//admobs
		AdView banAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest_banner = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest_banner);
		
		btnBack= (ImageView)findViewById(R.id.backbtn);
		btnBack.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(getApplicationContext(), Solid_MainActivity.class);
				// With CLEAR_TOP, an existing Solid_MainActivity in the task is brought forward
				// and any activities above it are removed; otherwise a new one starts.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		// The grid is filled once, in onCreate; onResume does not query again, so images saved
		// while this screen exists appear only after it is recreated.
		getMedia();
		
		// The temp file location is chosen after the grid is filled. When external storage is
		// mounted, the file is created if it is missing, so the back key below can delete it.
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
		
		
	}
	
	private void getMedia(){
		
		

		grid = (GridView) findViewById(R.id.gridView1);
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID };

		String foldername = getResources().getString(R.string.app_name);

		// The cursor stays open while the adapter uses it and is closed in onDestroy.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { foldername }, MediaStore.Images.Media.DATE_TAKEN + " DESC");

		int count = cursor.getCount();
		Log.d("image adapter", count + " images found");

		Solid_MainImageAdapter imagelist = new Solid_MainImageAdapter(getApplicationContext(), cursor);

		grid.setAdapter(imagelist);
	}

	@Override
	public void onActionModeFinished(ActionMode mode){
		finish();
	}

	@Override
	public void onBackPressed(){
		
		// The temp file is deleted if present. Scanning its path afterwards lets the media store
		// update its entry for a file that may now be gone.
		System.gc();
		if (mFileTemp != null){
			if (mFileTemp.exists()){
				mFileTemp.delete();
			}
			MediaScannerConnection.scanFile(getApplicationContext(), new String[] { mFileTemp.getAbsolutePath() }, new String[] { "image/jpeg" }, null);
		}
		// The main screen is started and this activity finishes.
		Intent i = new Intent(this,Solid_MainActivity.class);
		startActivity(i);
		finish();
		
		//Show InterstitialAd
		if(entryInterstitialAd.isLoaded()){
			// The ad is shown after the main screen has been started and this activity has
			// finished.
			entryInterstitialAd.show();
		}
	}
	
	@Override 
	protected void onResume(){
		super.onResume();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Solid_Utils.isPathSelected=false;
		// The same cleanup task as on the main screen starts on every resume.
		new Solid_TransparentViewEditorActivity.deleteDir(getApplicationContext()).execute();

	}

	@Override
	protected void onStop(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		// grid and its adapter are set by getMedia in onCreate, so the adapter's cursor can be
		// closed here before the super call.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((Solid_MainImageAdapter) grid.getAdapter()).cursor.close();
		super.onDestroy();
	}
}
