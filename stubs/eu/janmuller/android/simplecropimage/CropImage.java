/*
 * Stand-in for the outside cropping library's CropImage activity, which no registry here serves.
 * Written from its one caller: it crops the image at IMAGE_PATH to the largest centred rectangle of
 * ASPECT_X:ASPECT_Y, writes it back there as JPEG and returns IMAGE_PATH. It offers no crop frame
 * for the user to move. An image it can't read ends with RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		boolean cropped = crop(path, getIntent().getIntExtra(ASPECT_X, 1), getIntent().getIntExtra(ASPECT_Y, 1));
		setResult(cropped ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(IMAGE_PATH, path));
		finish();
	}

	private static boolean crop(String path, int aspectX, int aspectY) {
		Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
		if (image == null) {
			return false;
		}
		int width = image.getWidth();
		// No crop frame is offered: the size follows from the aspect alone, so 800x600 at 4:5
		// gives 480x600.
		int height = width * aspectY / aspectX;
		if (height > image.getHeight()) {
			height = image.getHeight();
			width = height * aspectX / aspectY;
		}
		Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
				(image.getHeight() - height) / 2, width, height);
		try (FileOutputStream out = new FileOutputStream(path)) {
			return crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		}
	}
}
