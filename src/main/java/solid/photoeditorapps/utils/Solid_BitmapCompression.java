package solid.photoeditorapps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes a photo at about the size it is shown at and turns it upright by its EXIF orientation.
 */
public class Solid_BitmapCompression {

	/**
	 * Decodes with the largest power-of-two sample size that keeps the image at least reqWidth x
	 * reqHeight; never scales up. Null when the file can't be decoded.
	 */
	public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass reads only the size; no pixels are loaded.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int inSampleSize = 1;
		// A 3000 x 4000 photo for 720 x 1280 gives 2: halving once gives 1500 x 2000, but halving
		// again would give 750 x 1000, and 1000 is below 1280.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** The bitmap turned as the file's EXIF orientation asks, or the same bitmap. */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		int degrees;
		try {
			switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			// Any other value, including the mirrored orientations, keeps the bitmap as it is.
			default:
				return bitmap;
			}
		} catch (IOException e) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The result is a new bitmap, with width and height swapped for 90 and 270.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
