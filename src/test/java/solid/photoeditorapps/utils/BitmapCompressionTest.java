/*
 * Checks how Solid_BitmapCompression decodes a JPEG at a reduced size and how it turns a decoded
 * picture by the file's EXIF orientation, using photos written to the app's cache folder.
 */
package solid.photoeditorapps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import solid.photoeditorapps.autobackgroundchangerofphoto.AppTest;

public class BitmapCompressionTest extends AppTest {

	static File photo(int width, int height) throws Exception {
		return jpeg(picture(width, height, Color.BLUE, 0, 0, width / 4, height / 4, Color.RED),
				new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height + ".jpg"));
	}

	@Test
	public void decodesAtTheLargestPowerOfTwoThatKeepsTheSizeAskedAndNeverScalesUp() throws Exception {
		File photo = photo(1280, 960);
		// For a 1280 by 960 photo, asking 320 by 240 allows a sample of 4. Asking 321 wide or 241
		// high would fall short at 4, so 2 is used, giving 640 or 480. Asking 2000 by 2000 keeps a
		// sample of 1 and the full size.
		assertEquals(320, Solid_BitmapCompression.decodeFile(photo, 320, 240).getWidth());
		assertEquals(640, Solid_BitmapCompression.decodeFile(photo, 321, 240).getWidth());
		assertEquals(480, Solid_BitmapCompression.decodeFile(photo, 320, 241).getHeight());
		assertEquals(1280, Solid_BitmapCompression.decodeFile(photo, 2000, 2000).getWidth());
	}

	@Test
	public void turnsByTheExifOrientation() throws Exception {
		File photo = photo(80, 60);
		Bitmap decoded = Solid_BitmapCompression.decodeFile(photo, 80, 60);
		// With no orientation tag, the very same Bitmap comes back.
		assertSame(decoded, Solid_BitmapCompression.adjustImageOrientation(photo, decoded));
		ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Bitmap turned = Solid_BitmapCompression.adjustImageOrientation(photo, decoded);
		assertEquals(60, turned.getWidth());
		assertEquals(80, turned.getHeight());
		// After a 90 degree turn the 80 by 60 picture becomes 60 by 80. The red block given at the
		// top left (0, 0 to 20, 15) moves to the top right, where (52, 5) lies.
		assertTrue(near(turned.getPixel(52, 5), Color.RED));
	}
}
