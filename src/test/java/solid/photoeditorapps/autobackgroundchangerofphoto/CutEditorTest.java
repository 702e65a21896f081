/*
 * Tests Solid_PhotoEditorActivity on a 300 × 300 JPEG of one colour with a dark square from (100,
 * 100) to (200, 200), written into the external cache folder and passed as the "imgUri" extra. The
 * tests cover tap erasing with undo and redo, window focus changes, manual strokes and the stroke
 * slider, the loupe, the Back button, an undecodable file, and the Next hand-off that leaves the
 * result in Solid_Utils.bmp.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import solid.photoeditorapps.utils.Solid_Utils;

public class CutEditorTest extends AppTest {

	/**
	 * The photo's background colour and the colour of its square.
	 */
	static final int GREY = Color.rgb(200, 200, 200), DARK = Color.rgb(40, 40, 40);

	/** The editor opened on a light grey photo with a dark square in its middle third. */
	static Solid_PhotoEditorActivity open(File photo) {
		Intent intent = new Intent().putExtra("imgUri", photo.getAbsolutePath());
		Solid_PhotoEditorActivity editor = Robolectric.buildActivity(Solid_PhotoEditorActivity.class, intent)
				.setup().windowFocusChanged(true).get();
		idle();
		return editor;
	}

	static Solid_PhotoEditorActivity open(int background) throws Exception {
		return open(jpeg(picture(300, 300, background, 100, 100, 200, 200, DARK), new File(
				Robolectric.buildActivity(Solid_MainActivity.class).get().getExternalCacheDir(), "crop.jpg")));
	}

	static Solid_PhotoEditorActivity open() throws Exception {
		return open(GREY);
	}

	@Test
	public void tapInAutoModeClearsTheGreyAndUndoBringsItBack() throws Exception {
		Solid_PhotoEditorActivity editor = open();
		// Before any tap the corner shows the grey background.
		assertTrue(near(render(editor.drawView).getPixel(20, 20), GREY));
		swipe(editor.drawView, 20, 20);
		Bitmap shown = render(editor.drawView);
		// After the tap the grey is transparent at both corners checked, while the dark square at
		// (160, 169) stays.
		assertEquals(0, Color.alpha(shown.getPixel(20, 20)));
		assertEquals(0, Color.alpha(shown.getPixel(300, 320)));
		assertTrue(near(shown.getPixel(160, 169), DARK));
		editor.btnUndo.performClick();
		assertTrue(near(render(editor.drawView).getPixel(20, 20), GREY));
		editor.btnRedo.performClick();
		assertEquals(0, Color.alpha(render(editor.drawView).getPixel(20, 20)));
	}

	@Test
	public void tapOnMidGreyClearsItAndUndoAfterASecondTapBringsThePhotoBack() throws Exception {
		// A background grey far darker than GREY, which a tap must still clear.
		int mid = Color.rgb(103, 103, 103);
		Solid_PhotoEditorActivity editor = open(mid);
		swipe(editor.drawView, 20, 20);
		assertEquals(0, Color.alpha(render(editor.drawView).getPixel(20, 20)));
		editor.btnUndo.performClick();
		// The second tap lands on the square; undoing it must bring back both the background and
		// the square.
		swipe(editor.drawView, 160, 169);
		editor.btnUndo.performClick();
		Bitmap shown = render(editor.drawView);
		assertTrue(near(shown.getPixel(20, 20), mid));
		assertTrue(near(shown.getPixel(160, 169), DARK));
	}

	@Test
	public void focusChangesKeepTheOneDrawViewAndItsErasing() throws Exception {
		Solid_PhotoEditorActivity editor = open();
		swipe(editor.drawView, 20, 20);
		editor.onWindowFocusChanged(false);
		editor.onWindowFocusChanged(true);
		idle();
		// After focus is lost and regained, the draw container still holds one view, and the
		// earlier erasing is kept.
		assertEquals(1, editor.llDraw.getChildCount());
		assertEquals(0, Color.alpha(render(editor.drawView).getPixel(20, 20)));
	}

	@Test
	public void manualStrokeErasesAboveTheFingerAndNextHandsTheFrameOn() throws Exception {
		Solid_PhotoEditorActivity editor = open();
		// Manual mode makes the stroke slider visible.
		editor.btnmanual.performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.slider).getVisibility());
		// A horizontal stroke along y 269 is expected to erase at y 169, 100 pixels above the
		// finger, while the finger's own row stays grey.
		swipe(editor.drawView, 40, 269, 100, 269, 160, 269, 220, 269, 280, 269);
		editor.btnUndo.performClick();
		assertTrue(near(render(editor.drawView).getPixel(160, 169), DARK));
		editor.btnRedo.performClick();

		editor.btnNext.performClick();
		Intent next = next(editor);
		assertEquals(Solid_TransparentViewEditorActivity.class.getName(), next.getComponent().getClassName());
		// The hand-off intent carries "gallery" set to true.
		assertTrue(next.getBooleanExtra("gallery", false));
		Bitmap frame = Solid_Utils.bmp;
		// The handed-on frame keeps the stroke's erasing at (160, 169) and (60, 169), and the
		// untouched pixels keep their colours.
		assertEquals(0, Color.alpha(frame.getPixel(160, 169)));
		assertEquals(0, Color.alpha(frame.getPixel(60, 169)));
		assertTrue(near(frame.getPixel(160, 200), DARK));
		assertTrue(near(frame.getPixel(60, 269), GREY));
	}

	@Test
	public void loupeShowsWhileTouchingInManualMode() throws Exception {
		Solid_PhotoEditorActivity editor = open();
		editor.btnmanual.performClick();
		// A finger held down in manual mode should draw the loupe, whose ring is counted by its
		// blue colour.
		touch(editor.drawView, 0, MotionEvent.ACTION_DOWN, 200, 269);
		int ring = 0;
		Bitmap shown = render(editor.drawView);
		for (int x = 0; x < shown.getWidth(); x++) {
			for (int y = 0; y < shown.getHeight(); y++) {
				ring += near(shown.getPixel(x, y), Color.rgb(0x19, 0x76, 0xD2)) ? 1 : 0;
			}
		}
		assertTrue("loupe ring pixels " + ring, ring > 100);
	}

	@Test
	@Config(qualifiers = "w600dp-h900dp")
	public void loupeOnAWideViewSurvivesADragPastEitherEdge() throws Exception {
		Solid_PhotoEditorActivity editor = open();
		editor.btnmanual.performClick();
		touch(editor.drawView, 0, MotionEvent.ACTION_DOWN, 300, 400);
		// Moves the finger past the left edge and then the right edge, rendering after each; the
		// test only needs both renders to finish on a view wider than 480.
		for (int x : new int[] { -5, 700 }) {
			touch(editor.drawView, 10, MotionEvent.ACTION_MOVE, x, 400);
			render(editor.drawView);
		}
		assertTrue(editor.drawView.getWidth() > 480);
	}

	@Test
	public void strokeSliderSetsTheWidth() throws Exception {
		Solid_PhotoEditorActivity editor = open();
		editor.btnmanual.performClick();
		// With the slider at 80, a stroke along y 269 must also erase at y 209, 40 below the row
		// at 169.
		editor.seekbarStroke.setProgress(80);
		swipe(editor.drawView, 40, 269, 160, 269, 280, 269);
		Bitmap shown = render(editor.drawView);
		assertEquals(0, Color.alpha(shown.getPixel(160, 169 + 40)));
	}

	@Test
	public void backReturnsToTheMainScreen() throws Exception {
		Solid_PhotoEditorActivity editor = open();
		editor.btnBack.performClick();
		// Back is expected to start Solid_MainActivity.
		assertEquals(Solid_MainActivity.class.getName(), next(editor).getComponent().getClassName());
	}

	@Test
	public void undecodableFileEndsTheEditor() throws Exception {
		// Text bytes under a .jpg name; opening the editor on it must end in finish.
		File junk = new File(Robolectric.buildActivity(Solid_MainActivity.class).get().getCacheDir(), "junk.jpg");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write("not a picture".getBytes());
		}
		assertTrue(open(junk).isFinishing());
	}
}
