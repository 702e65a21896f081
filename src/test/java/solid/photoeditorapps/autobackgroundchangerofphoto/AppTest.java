/*
 * Base class of the Robolectric tests. Before each test it reports external storage as mounted,
 * registers MediaStoreProvider under the media store authority, and makes AsyncTasks run on the
 * calling thread. Its helpers drain the main looper, return the next started activity, write and
 * build test pictures, render a view to a bitmap, compare colours with a tolerance, and replay
 * touches.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.media.MediaStoreProvider;

/** The host as a device gives it: mounted storage, the media store, AsyncTasks run in line. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void host() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Each task runs at once on the caller, so a started AsyncTask has finished before the
		// test's next line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static void idle() {
		// Runs everything already posted to the main looper that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent next(Activity activity) {
		// Drains the looper first, so activities started from posted work are seen.
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static File jpeg(Bitmap picture, File file) throws IOException {
		// Creates missing folders so a file can be written into a new folder.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** A picture of one colour with a square of another from (x0, y0) to (x1, y1). */
	protected static Bitmap picture(int width, int height, int color, int x0, int y0, int x1, int y1, int squareColor) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(color);
		Paint paint = new Paint();
		paint.setColor(squareColor);
		canvas.drawRect(x0, y0, x1, y1, paint);
		return picture;
	}

	protected static Bitmap render(View view) {
		// The view must already be laid out; a width or height of 0 makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	protected static boolean near(int color, int expected) {
		// Requires near-full opacity (alpha above 250) and each channel within 15 of the expected
		// colour, since JPEG saving and scaling shift colours slightly.
		return Color.alpha(color) > 250 && Math.abs(Color.red(color) - Color.red(expected)) < 16
				&& Math.abs(Color.green(color) - Color.green(expected)) < 16
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
	}

	/** A touch event at time ms with one pointer for each x, y pair. */
	protected static void touch(View view, long time, int action, float... xy) {
		// An odd trailing value is dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			pointers[i] = new MotionEvent.PointerProperties();
			// Ids run 0, 1, ... in argument order, so each pointer's index equals its id.
			pointers[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Every event gets down time 0 and the given event time, so a run of calls reads as one
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** One finger down at the first point, through the others, up at the last, 10 ms apart. */
	protected static void swipe(View view, float... xy) {
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			// Point k goes at k * 10 ms (i * 5 with i = 2k): three points give a down at 0 and
			// moves at 10 and 20.
			touch(view, i * 5, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		// The up comes one 10 ms step after the last point, at the same place; a single point
		// gives a down at 0 and an up at 10, a tap.
		touch(view, xy.length * 5, MotionEvent.ACTION_UP, xy[last], xy[last + 1]);
		// Lets posted work, such as click handling, run before the test checks.
		idle();
	}
}
