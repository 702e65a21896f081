/*
 * Follows a photo from the main screen's camera and gallery buttons through the cropper to the
 * editor. Each test takes the request the main screen started, supplies the photo it asks for and
 * hands the result back. crop then runs the cropper on the next request and returns whatever the
 * main screen starts after it. Each photo carries a green block where a centred 4:5 cut lands, so
 * assertMiddleCut can tell a correct cut from an off-centre one.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import eu.janmuller.android.simplecropimage.CropImage;
import solid.photoeditorapps.utils.Solid_Utils;

public class PickCropTest extends AppTest {

	Solid_MainActivity main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(Solid_MainActivity.class).setup().get();
	}

	/** Plays the cropper on the request the main screen made, and hands its result back. */
	Intent crop(int resultCode) {
		Intent request = next(main);
		assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
		ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImage.class, request).setup().get());
		// The cropper itself must succeed. The code passed to receiveResult below can still differ
		// from its result, which is how a cancel is played.
		assertEquals(Activity.RESULT_OK, cropper.getResultCode());
		shadowOf(main).receiveResult(request, resultCode, cropper.getResultIntent());
		return next(main);
	}

	/** The editor got a JPEG of the given size, all of it from the photo's green middle. */
	static void assertMiddleCut(Intent editor, int width, int height) {
		assertEquals(Solid_PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
		String path = editor.getStringExtra("imgUri");
		assertEquals(path, Solid_Utils.gallaryPath);
		Bitmap cut = BitmapFactory.decodeFile(path);
		assertEquals(width, cut.getWidth());
		assertEquals(height, cut.getHeight());
		// Pixels are sampled 8 in from each corner, clear of the cut's edges, where JPEG
		// compression blends colours.
		for (int[] p : new int[][] { { 8, 8 }, { width - 9, 8 }, { 8, height - 9 }, { width - 9, height - 9 } }) {
			assertTrue(Integer.toHexString(cut.getPixel(p[0], p[1])), near(cut.getPixel(p[0], p[1]), Color.GREEN));
		}
	}

	@Test
	public void cameraPhotoIsCroppedFourByFiveAndOpened() throws Exception {
		main.findViewById(R.id.btnCamera).performClick();
		Intent camera = next(main);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(800, 600, Color.RED, 160, 0, 640, 600, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 95,
				main.getContentResolver().openOutputStream(output));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// For an 800 by 600 photo at 4:5, width 800 would need height 1000, which is more than
		// 600. So height stays 600, width becomes 480 and the cut starts at x = (800 - 480) / 2 =
		// 160.
		assertMiddleCut(crop(Activity.RESULT_OK), 480, 600);
	}

	@Test
	public void galleryPhotoIsCroppedFourByFiveAndOpened() throws Exception {
		main.findViewById(R.id.btnGallery).performClick();
		Intent pick = next(main);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		File photo = jpeg(picture(600, 900, Color.BLUE, 0, 75, 600, 825, Color.GREEN),
				new File(main.getFilesDir(), "picked.jpg"));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// For a 600 by 900 photo at 4:5, width stays 600 and height becomes 750, so the cut starts
		// at y = (900 - 750) / 2 = 75.
		assertMiddleCut(crop(Activity.RESULT_OK), 600, 750);
	}

	@Test
	public void cancelledCropOpensNothing() throws Exception {
		// With a btn extra of camera, the main screen starts the camera by itself during setup, so
		// no button is clicked.
		main.getIntent().putExtra("btn", "camera");
		main = Robolectric.buildActivity(Solid_MainActivity.class, main.getIntent()).setup().get();
		Intent camera = next(main);
		picture(80, 60, Color.RED, 0, 0, 1, 1, Color.RED).compress(Bitmap.CompressFormat.JPEG, 95,
				main.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// Null means the main screen started nothing after the cancelled crop.
		assertNull(crop(Activity.RESULT_CANCELED));
	}
}
