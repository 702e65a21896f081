/*
 * Runs the background editor on a real hand-off. Each test taps the grey away in the cut-out
 * editor, presses Next, and opens Solid_TransparentViewEditorActivity with the intent that was
 * started. Tests check which background colour shows at a corner, that the strip scrolls, flings
 * and hands on taps, that one and two fingers move, scale and turn the cut-out, and that saving
 * writes what the picture shows.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class BackgroundEditorTest extends AppTest {

	/**
	 * Colours expected from the first, second and last background assets.
	 */
	static final int FIRST = Color.parseColor("#2196F3"), SECOND = Color.parseColor("#4CAF50"),
			LAST = Color.parseColor("#FFEB3B");

	Solid_TransparentViewEditorActivity screen;

	/** From the cut-out editor: the grey of the photo tapped away, then Next. */
	@Before
	public void cutOut() throws Exception {
		Solid_PhotoEditorActivity editor = CutEditorTest.open();
		// A one-point swipe is a tap at (20, 20), clearing the grey around the dark square.
		swipe(editor.drawView, 20, 20);
		editor.btnNext.performClick();
		screen = Robolectric.buildActivity(Solid_TransparentViewEditorActivity.class, next(editor)).setup().get();
	}

	/** What the picture shows at x, y. */
	int shown(float x, float y) {
		// Renders the whole frame again on every call.
		return render(screen.flPicture).getPixel((int) x, (int) y);
	}

	@Test
	public void showsTheCutOutOverTheFirstBackground() {
		assertTrue(near(shown(160, 169), CutEditorTest.DARK));
		assertTrue(near(shown(20, 20), FIRST));
	}

	@Test
	public void stripScrollsByDragAndFlingAndHandsOnTaps() {
		View strip = screen.hlvBackgrounds;
		// A drag left by 50 in two steps scrolls the strip by 50, so the first item's left edge is
		// at -50.
		touch(strip, 0, MotionEvent.ACTION_DOWN, 200, 40);
		touch(strip, 100, MotionEvent.ACTION_MOVE, 170, 40);
		touch(strip, 200, MotionEvent.ACTION_MOVE, 150, 40);
		idle();
		assertEquals(-50, screen.hlvBackgrounds.getChildAt(0).getLeft());
		touch(strip, 400, MotionEvent.ACTION_UP, 150, 40);
		swipe(strip, 300, 40, 250, 40, 200, 40, 150, 40);
		// Lets 3 seconds of posted fling frames run, enough to reach the end of the strip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View last = screen.hlvBackgrounds.getChildAt(5);
		// Scrolled to the end, the right edge of the sixth item meets the strip's right edge, 320.
		assertEquals(320, last.getRight());
		// A tap 10 pixels inside the last item.
		swipe(strip, last.getLeft() + 10, 40);
		assertTrue(near(shown(20, 20), LAST));
		// A duplicated entry plus notifyDataSetChanged rebuilds the strip through its observer: 7
		// children, the new one 88 wide like the rest.
		screen.frames.add(screen.frames.get(0));
		screen.backgroundAdapter.notifyDataSetChanged();
		idle();
		assertEquals(7, screen.hlvBackgrounds.getChildCount());
		assertEquals(88, screen.hlvBackgrounds.getChildAt(6).getWidth());
	}

	@Test
	public void tapOnTheSecondItemPutsItsColourBehind() {
		// 88 + 44 is the middle of the second 88-wide item.
		swipe(screen.hlvBackgrounds, 88 + 44, 40);
		assertTrue(near(shown(20, 20), SECOND));
		assertTrue(near(shown(160, 169), CutEditorTest.DARK));
	}

	@Test
	public void dragMovesTheCutOut() {
		// Drags by (30, 40): the square's pixel at (160, 169) moves to (190, 209), and (115, 120)
		// shows the background.
		swipe(screen.flPicture, 100, 100, 115, 120, 130, 140);
		assertTrue(near(shown(160 + 30, 169 + 40), CutEditorTest.DARK));
		assertTrue(near(shown(115, 120), FIRST));
	}

	@Test
	public void twoFingersScaleAndTurnTheCutOut() {
		touch(screen.flPicture, 0, MotionEvent.ACTION_DOWN, 100, 150);
		// The action carries pointer index 1 for the second finger.
		touch(screen.flPicture, 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 150, 220, 150);
		// The finger line goes from horizontal and 120 long to vertical and 240 long, about the
		// same midpoint (160, 150); the unit x vector should map to (0, 2), twice as long and a
		// quarter turn round.
		touch(screen.flPicture, 20, MotionEvent.ACTION_MOVE, 160, 30, 160, 270);
		float[] unit = { 1, 0 };
		screen.ivCutout.getImageMatrix().mapVectors(unit);
		assertEquals(0, unit[0], 0.01);
		assertEquals(2, unit[1], 0.01);
	}

	@Test
	public void saveWritesWhatThePictureShows() {
		swipe(screen.hlvBackgrounds, 88 + 44, 40);
		screen.findViewById(R.id.btnSave).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
		Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
		assertTrue(near(saved.getPixel(20, 20), SECOND));
		assertTrue(near(saved.getPixel(160, 169), CutEditorTest.DARK));
		assertEquals("Saved in " + folder.getName(), ShadowToast.getTextOfLatestToast());
	}
}
