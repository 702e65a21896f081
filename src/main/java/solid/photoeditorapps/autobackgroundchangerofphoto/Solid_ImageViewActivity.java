/*
 * Decodes the file named by the "imgPath" extra with Solid_BitmapCompression.decodeFile, asking
 * for the screen's pixel size, and shows it in ivPicture.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;

import solid.photoeditorapps.utils.Solid_BitmapCompression;

/**
 * Shows the picture at the "imgPath" extra, fitted to the screen.
 */
public class Solid_ImageViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_imageview);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ImageView ivPicture = (ImageView) findViewById(R.id.ivPicture);
		// The screen's width and height are the smallest size the decode may shrink to, so the
		// picture is never sampled below what the screen can show.
		ivPicture.setImageBitmap(Solid_BitmapCompression.decodeFile(new File(getIntent().getStringExtra("imgPath")),
				metrics.widthPixels, metrics.heightPixels));
	}
}
