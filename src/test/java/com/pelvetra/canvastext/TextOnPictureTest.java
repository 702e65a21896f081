/*
 * Tests the text feature of the background editor. Before each test, the Text dialog places
 * "Hello" using the third row of the font list. The tests compare text widths measured with
 * candidate typefaces, count dark pixels in the rendered frame, drag the words and their handle,
 * and read back the saved JPEG, using the helpers of AppTest.
 */
package com.pelvetra.canvastext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvetra.imagelibutils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import solid.photoeditorapps.autobackgroundchangerofphoto.AppTest;
import solid.photoeditorapps.autobackgroundchangerofphoto.R;
import solid.photoeditorapps.autobackgroundchangerofphoto.Solid_TransparentViewEditorActivity;

public class TextOnPictureTest extends AppTest {

	Solid_TransparentViewEditorActivity screen;
	View picture;
	DragableMultilineTextObject words;

	/** Text, the words "Hello", the font "Chiller", OK. */
	@Before
	public void helloInChiller() {
		// setup runs create, start and resume, so the layout's views exist.
		screen = Robolectric.buildActivity(Solid_TransparentViewEditorActivity.class).setup().get();
		screen.findViewById(R.id.btnText).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etWords)).setText("Hello");
		ListView fonts = (ListView) dialog.findViewById(R.id.lvFonts);
		// Picks list row 2, so the words get font position 2.
		fonts.performItemClick(fonts.getChildAt(2), 2, 2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted main-looper work so the dialog's click and the layout settle before the
		// text object is read.
		idle();
		picture = screen.findViewById(R.id.flPicture);
		words = ((CanvasTextView) screen.findViewById(R.id.tvCanvasText)).textObject;
	}

	/** How many pixels of the picture, from (x0, y0) on, are near the colour. */
	static int count(Bitmap shown, int x0, int y0, int color) {
		// Scans the region from (x0, y0) to the bottom-right corner.
		int found = 0;
		for (int x = x0; x < shown.getWidth(); x++) {
			for (int y = y0; y < shown.getHeight(); y++) {
				found += near(shown.getPixel(x, y), color) ? 1 : 0;
			}
		}
		return found;
	}

	@Test
	public void wordsShowInTheChosenFace() {
		assertEquals("Hello", words.typeString);
		Paint chiller = new Paint(), plain = new Paint(), myriad = new Paint(), first = new Paint();
		chiller.setTypeface(Utils.FileStreamTypeface(screen, 2));
		myriad.setTypeface(Utils.getTypeface(screen));
		first.setTypeface(Utils.FileStreamTypeface(screen, 0));
		for (Paint paint : new Paint[] { chiller, plain, myriad, first, words.mTextPaint }) {
			paint.setTextSize(40);
		}
		// At one text size, widths match only when the words' paint carries the chosen face; the
		// default face must differ by more than 1 pixel.
		assertEquals(chiller.measureText("Hello"), words.mTextPaint.measureText("Hello"), 0.01);
		assertNotEquals(plain.measureText("Hello"), words.mTextPaint.measureText("Hello"), 1);
		// Font row 0 and Utils.getTypeface are expected to measure alike.
		assertEquals(first.measureText("Hello"), myriad.measureText("Hello"), 0.01);
		// More than 200 near-black pixels right of and below (160, 143) show that the words were
		// drawn.
		assertTrue(count(render(picture), 160, 143, Color.BLACK) > 200);
	}

	@Test
	public void dragOnTheWordsMovesThem() {
		render(picture);
		// The finger lands at +20, +20 and lifts at +50, +60, so the words should follow by 30 and
		// 40.
		int x = words.text_x, y = words.text_y;
		swipe(picture, x + 20, y + 20, x + 35, y + 40, x + 50, y + 60);
		assertEquals(x + 30, words.text_x);
		assertEquals(y + 40, words.text_y);
	}

	@Test
	public void dragOnTheHandleAwayMakesThemBigger() {
		render(picture);
		// Starts 5 pixels inside the corner given by twidth and theight and drags 20 pixels
		// further out.
		int x = words.twidth - 5, y = words.theight - 5;
		swipe(picture, x, y, x + 10, y + 10, x + 20, y + 20);
		assertTrue(words.textSize > 40);
	}

	@Test
	public void savedPictureHoldsTheWordsWithoutFrameOrHandle() {
		screen.findViewById(R.id.btnSave).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
		Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
		assertTrue(count(saved, 160, 143, Color.BLACK) > 200);
		// No red or yellow pixels may appear, the colours looked for from the on-screen frame and
		// handle.
		assertEquals(0, count(saved, 0, 0, Color.RED) + count(saved, 0, 0, Color.YELLOW));
	}
}
