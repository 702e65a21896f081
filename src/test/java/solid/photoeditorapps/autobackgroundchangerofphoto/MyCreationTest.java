/*
 * Checks the saved-pictures screen against image files placed under external storage: which
 * pictures the grid lists and in what order, that a cell opens the viewer on its file, that
 * removing through the adapter deletes the file, and where each way back leads. Files are written
 * before the screen is built, so they are already on disk when the grid is filled during setup.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class MyCreationTest extends AppTest {

	/**
	 * Casts the view's drawable to BitmapDrawable, so it fails with ClassCastException on a view
	 * that shows any other kind of drawable.
	 */
	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void savedPicturesShowNewestFirstAndOpenInTheViewer() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
		File older = jpeg(picture(60, 80, Color.RED, 0, 0, 0, 0, 0), new File(folder, "a.jpg"));
		// Backdating a.jpg by a minute makes b.jpg the newer file, which fixes the expected order
		// of the cells.
		older.setLastModified(older.lastModified() - 60000);
		jpeg(picture(80, 60, Color.BLUE, 0, 0, 0, 0, 0), new File(folder, "b.jpg"));
		// c.jpg sits in a sibling folder outside the app's folder, so it must not reach the grid;
		// hence two cells, not three.
		jpeg(picture(80, 60, Color.GREEN, 0, 0, 0, 0, 0), new File(folder.getParentFile(), "Other/c.jpg"));

		Solid_MyCreation screen = Robolectric.buildActivity(Solid_MyCreation.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		assertEquals(2, grid.getChildCount());
		Bitmap first = shown((ImageView) grid.getChildAt(0)), second = shown((ImageView) grid.getChildAt(1));
		// Newest first means the blue b.jpg fills cell 0 and the red a.jpg fills cell 1. Centre
		// pixels are compared with near, not exact equality, because the pictures went through
		// JPEG.
		assertTrue(near(first.getPixel(first.getWidth() / 2, first.getHeight() / 2), Color.BLUE));
		assertTrue(near(second.getPixel(second.getWidth() / 2, second.getHeight() / 2), Color.RED));

		// Clicking cell 1 must pass the older file's path as the imgPath extra. The viewer built
		// from that same intent must then show the picture at its full 60-pixel width.
		grid.getChildAt(1).performClick();
		Intent viewer = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals(older.getPath(), viewer.getStringExtra("imgPath"));
		ImageView picture = (ImageView) Robolectric.buildActivity(Solid_ImageViewActivity.class, viewer).setup().get()
				.findViewById(R.id.ivPicture);
		assertEquals(60, shown(picture).getWidth());
		assertTrue(near(shown(picture).getPixel(30, 40), Color.RED));
	}

	@Test
	public void removeDeletesThePictureAndItsCell() throws Exception {
		File saved = jpeg(picture(60, 80, Color.RED, 0, 0, 0, 0, 0), new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/a.jpg"));
		Solid_MyCreation screen = Robolectric.buildActivity(Solid_MyCreation.class).setup().get();
		Solid_MainImageAdapter pictures = (Solid_MainImageAdapter) screen.grid.getAdapter();
		pictures.remove(0);
		assertFalse(saved.exists());
		assertEquals(0, pictures.getCount());
	}

	@Test
	public void noSavedPictureOpensOnAnEmptyGrid() {
		Solid_MyCreation screen = Robolectric.buildActivity(Solid_MyCreation.class).setup().get();
		assertEquals(0, ((GridView) screen.findViewById(R.id.gridView1)).getAdapter().getCount());
	}

	@Test
	public void backButtonReturnsToTheMainScreen() {
		Solid_MyCreation screen = Robolectric.buildActivity(Solid_MyCreation.class).setup().get();
		screen.findViewById(R.id.backbtn).performClick();
		assertEquals(Solid_MainActivity.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backKeyDeletesTheScratchPhotoAndStartsTheMainScreen() {
		Solid_MyCreation screen = Robolectric.buildActivity(Solid_MyCreation.class).setup().get();
		// The scratch photo exists once setup has run, so its absence after the back key shows
		// that the back key deleted it.
		File scratch = new File(Environment.getExternalStorageDirectory(), Solid_MyCreation.TEMP_PHOTO_FILE_NAME);
		assertTrue(scratch.exists());
		screen.onBackPressed();
		assertFalse(scratch.exists());
		assertEquals(Solid_MainActivity.class.getName(), next(screen).getComponent().getClassName());
	}
}
