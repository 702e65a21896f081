/*
 * Erases parts of a bitmap shown in a custom View, in one of two modes picked by automode. In
 * manual mode each touch stroke is recorded as a Path with its own width, at a point offset diff
 * pixels above the finger. onDraw paints those paths over the bitmap with a CLEAR paint, then
 * draws a ring at the drawing point and a magnified circular preview near the finger. In auto mode
 * a single tap clears every pixel whose blue value falls in the same 16-wide band as the tapped
 * pixel, and pushes the result onto a snapshot list. doUndo/doRedo step through manual strokes,
 * and getUndo/getRedo step through auto-mode snapshots.
 */
package solid.photoeditorapps.gesturedraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import solid.photoeditorapps.autobackgroundchangerofphoto.R;

public class Solid_DrawingCutView extends View {

	/**
	 * Bitmap drawn by onDraw; replaced by each auto-mode result and by the undo/redo snapshot
	 * methods.
	 */
	private Bitmap mBitmap;
	/**
	 * Fallback image that getUndo shows when no snapshot remains; starts as the bitmap passed to
	 * the constructor.
	 */
	private Bitmap tempbitmap;
	private Path mPath;
	private Paint cPaint;
	private Paint mPaint;

	/**
	 * paths and strokeval are parallel lists: strokeval.get(i) is the width used for paths.get(i),
	 * and every add or remove touches both lists.
	 */
	private ArrayList<Path> paths = new ArrayList<Path>();
	private ArrayList<Integer> strokeval = new ArrayList<Integer>();
	private ArrayList<Integer> undonestrokeval = new ArrayList<Integer>();
	/**
	 * Strokes removed by doUndo, kept in the same pairwise order as undonestrokeval so doRedo can
	 * restore them.
	 */
	private ArrayList<Path> undonePaths = new ArrayList<Path>();
	/**
	 * Full-bitmap snapshots from auto-mode taps, newest last; getUndo and getRedo move entries
	 * between this list and bitmapsRedo.
	 */
	private List<Bitmap> bitmapsUndo = new ArrayList<Bitmap>();
	private List<Bitmap> bitmapsRedo = new ArrayList<Bitmap>();
	/**
	 * radius sizes the ring drawn at the drawing point, stroke is the width given to new strokes,
	 * and diff is the vertical gap in pixels between the finger and the point actually drawn.
	 */
	int radius = 15;
	int stroke = 30;
	float diff = 100;
	
	private Paint mBitmapPaint;
	private Canvas mCanvas;

	/**
	 * Starts true, so the view is in colour-band mode until automode(false) is called.
	 */
	Boolean isAuto = true;
	/* for circle */
	private float x;
	private float y;

	/**
	 * True while a manual stroke is in progress; onDraw shows the ring and magnifier only then.
	 */
	boolean isTouchStart = false;

	/**
	 * Equals 255, the largest 8-bit channel value.
	 */
	final int MAX_INTENSITY = (int) Math.pow(2, 8) - 1;

	Context mcontext;

	/**
	 * Last point added to mPath, in offset (drawing) coordinates.
	 */
	private float mX, mY;
	/**
	 * A move shorter than 4 px on both axes adds no segment.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Size given to the constructor; createZoomImage uses width to pick a magnifier tier and uses
	 * both as bounds.
	 */
	int width;
	int height;

	@SuppressLint("NewApi")
	public Solid_DrawingCutView(Context c, Bitmap bmp, int W, int H) {
		super(c);
		mcontext = c;
		mPath = new Path();
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setDither(true);

		mPaint = new Paint();
		mPaint.setColor(0xFF);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setStrokeWidth(stroke);

		width = W;
		height = H;
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mBitmap = bmp;

		tempbitmap = bmp;

		cPaint = new Paint();
		cPaint.setColor(Color.BLUE);

		// Uses a thinner ring outline on views 320 px wide or less.
		if (W <= 320)
			cPaint.setStrokeWidth(5);
		else
			cPaint.setStrokeWidth(10);

		cPaint.setAntiAlias(true);
		// The view renders through a software layer, and the CLEAR-mode strokes from onDraw are
		// painted into that layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, mBitmapPaint);
	}

	public void automode(Boolean is) {
		isAuto = is;
	}

	/**
	 * Moves the newest stroke and its width onto the undone lists together so both pairs stay
	 * index-aligned; does nothing when no stroke exists.
	 */
	public void doUndo() {
		if (paths.size() > 0) {
			undonePaths.add(paths.remove(paths.size() - 1));
			undonestrokeval.add(strokeval.remove(strokeval.size() - 1));
			invalidate();
		}
	}

	public void getUndo() {
		// The newest snapshot moves to the redo list and the previous one is shown, or tempbitmap
		// once none is left. With no snapshot, the view falls back to tempbitmap.
		if (bitmapsUndo.size() > 0) {
			bitmapsRedo.add(bitmapsUndo.get(bitmapsUndo.size() - 1));
			bitmapsUndo.remove(bitmapsUndo.size() - 1);
			mBitmap = bitmapsUndo.isEmpty() ? tempbitmap : bitmapsUndo.get(bitmapsUndo.size() - 1);
			invalidate();
		} else {
			mBitmap = tempbitmap;
			invalidate();
		}

	}

	/**
	 * Moves the newest redo snapshot back onto the undo list and shows it. When both lists are
	 * empty, the lookup in the try block throws and is swallowed, so mBitmap stays as it was and
	 * no redraw is requested.
	 */
	public void getRedo() {
		if (bitmapsRedo.size() > 0) {
			bitmapsUndo.add(bitmapsRedo.get(bitmapsRedo.size() - 1));
			bitmapsRedo.remove(bitmapsRedo.size() - 1);
			mBitmap = bitmapsUndo.get(bitmapsUndo.size() - 1);
		}
		try {
			mBitmap = bitmapsUndo.get(bitmapsUndo.size() - 1);
			invalidate();
		} catch (Exception e) {
		}
	}

	public void doRedo() {
		if (undonePaths.size() > 0) {
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			strokeval.add(undonestrokeval.remove(undonestrokeval.size() - 1));
			invalidate();
		}
	}

	/**
	 * Later strokes use the new width; existing strokes keep theirs because onDraw reads each
	 * width from strokeval.
	 */
	public void setStroke(int value, int r) {
		stroke = value;
		radius = r;
		mPaint.setStrokeWidth(stroke);
		invalidate();
	}

	public void setDiff(int value) {
		diff = value;
		invalidate();
	}

	public void setTouch(boolean value) {
		isTouchStart = value;
		invalidate();
	}

	/**
	 * Draw order matters: the bitmap first, then the CLEAR strokes over it, then the ring and
	 * magnifier on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

		for (int i = 0; i < paths.size(); i++) {
			// Resets mPaint's width for each path, so after the loop it holds the last stroke's
			// width.
			mPaint.setStrokeWidth(strokeval.get(i));
			canvas.drawPath(paths.get(i), mPaint);
		}

		canvas.drawPath(mPath, mPaint);

		if (isTouchStart && !isAuto) {

			cPaint.setStyle(Paint.Style.STROKE);
			// The outline ring marks where the stroke lands, diff above the finger, and the filled
			// dot of radius 10 marks the finger itself.
			canvas.drawCircle((int) x, (int) y - diff, radius, cPaint);

			cPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle((int) x, (int) y, 10, cPaint);

			createZoomImage(canvas);

		}
	}

	/**
	 * Builds a magnifier in one of three size tiers chosen by view width. Each tier pads mBitmap
	 * by m pixels on white, with the image at offset m/2. It then crops a square near the drawing
	 * point, scales it up, rounds it with getCircularBitmap and overlays the center drawable. The
	 * preview is placed on the side of the finger that keeps it on screen. Every bitmap is
	 * allocated again on each draw.
	 */
	private void createZoomImage(Canvas canvas) {
		if (width <= 320) {
			int m = 70;
			Bitmap bmResult = Bitmap.createBitmap(mBitmap.getWidth() + m,
					mBitmap.getHeight() + m, Config.ARGB_4444);
			Bitmap centerbmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.center);
			Canvas tempCanvas = new Canvas(bmResult);
			tempCanvas.drawColor(Color.WHITE);
			tempCanvas.drawBitmap(mBitmap, m / 2, m / 2, null);

			// Tier m=70: posX is x+10, and the crop starts 10 further, 40 px square, scaled to 70.
			// For example, x=200, y=300, diff=100 gives a crop at (220,220) in bmResult, which is
			// image (185,185)–(225,225) around the drawing point (200,200).
			int posX = (int) x + m / 7;
			int posY = (int) (y - diff) + m / 7;

			// Nothing is drawn when the offset point is above the top, below the bottom or far
			// left, or when the finger is past the right edge.
			if (posY >= height || posX < -5 || posY < 0 || x >= width) {

			} else if (x < 100 && y < 100) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX + m / 7, posY + m
								/ 7, m / 2 + 5, m / 2 + 5),
						m, m, true)),
						(int) x + 60, (int) y + 60, null);

				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m,
								m, true), (int) x + 60,
						(int) y + 60, null);

			} else if (x < 100) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX + m / 7, posY + m
								/ 7, m / 2 + 5, m / 2 + 5),
						m, m, true)),
						(int) x + 60, (int) y - 120, null);

				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m,
								m, true), (int) x + 60,
						(int) y - 120, null);
			} else if (y < 100) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX + m / 7, posY + m
								/ 7, m / 2 + 5, m / 2 + 5),
						m, m, true)),
						(int) x - 100, (int) y + 60, null);
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m,
								m, true), (int) x - 100,
						(int) y + 60, null);
			} else {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX + m / 7, posY + m
								/ 7, m / 2 + 5, m / 2 + 5),
						m, m, true)),
						(int) x - 100, (int) y - 120, null);
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m,
								m, true), (int) x - 100,
						(int) y - 120, null);
			}

		} else if (width > 320 && width <= 480) {

			int m = 80;
			Bitmap bmResult = Bitmap.createBitmap(mBitmap.getWidth() + m,
					mBitmap.getHeight() + m, Config.ARGB_4444);
			Bitmap centerbmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.center);
			Canvas tempCanvas = new Canvas(bmResult);
			tempCanvas.drawColor(Color.WHITE);
			tempCanvas.drawBitmap(mBitmap, m / 2, m / 2, null);

			// Tier m=80: posX is x+10 and the 50 px crop is scaled to 100. For example, x=300,
			// y=400, diff=100 crops bmResult (310,310), which is image (270,270)–(320,320), then
			// is drawn at (150,250).
			int posX = (int) x + m / 8;
			int posY = (int) (y - diff) + m / 8;

			if (posY >= height || posX < 0 || posY < 0 || x >= width) {

			} else if (x < 150 && y < 150) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX, posY,
								m - 30, m - 30),
						m + m / 4, m + m / 4, true)),
						(int) x + 75, (int) y + 75, null);

				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 4,
								m + m / 4, true), (int) x + 75,
						(int) y + 75, null);

			} else if (x < 150) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX, posY,
								m - 30, m - 30),
						m + m / 4, m + m / 4, true)),
						(int) x + 75, (int) y - 150, null);

				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 4,
								m + m / 4, true), (int) x + 75,
						(int) y - 150, null);
			} else if (y < 150) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX, posY,
								m - 30, m - 30),
						m + m / 4, m + m / 4, true)),
						(int) x - 150, (int) y + 75, null);
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 4,
								m + m / 4, true), (int) x - 150,
						(int) y + 75, null);
			} else {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX, posY,
								m - 30, m - 30),
						m + m / 4, m + m / 4, true)),
						(int) x - 150, (int) y - 150, null);
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 4,
								m + m / 4, true), (int) x - 150,
						(int) y - 150, null);
			}

		} else {

			int m = 100;
			Bitmap bmResult = Bitmap.createBitmap(mBitmap.getWidth() + m,
					mBitmap.getHeight() + m, Config.ARGB_4444);
			Bitmap centerbmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.center);
			Canvas tempCanvas = new Canvas(bmResult);
			tempCanvas.drawColor(Color.WHITE);
			tempCanvas.drawBitmap(mBitmap, m / 2, m / 2, null);

			// Tier m=100: the 70 px crop starts at x in bmResult, which is image x−50, and is
			// scaled to 150. Only the last branch shifts the crop by 15 so that it centres on the
			// drawing point.
			int posX = (int) x;
			int posY = (int) (y - diff);

			if (posY >= height || posX < 0 || posY < 0 || x >= width) {

			} else if (x < 250 && y < 250) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX, posY,
								m - 30, m - 30),
						m + m / 2, m + m / 2, true)),
						(int) x + 150, (int) y + 150, null);

				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 2,
								m + m / 2, true), (int) x + 150,
						(int) y + 150, null);

			} else if (x < 250) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX, posY,
								m - 30, m - 30),
						m + m / 2, m + m / 2, true)),
						(int) x + 150, (int) y - 250, null);

				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 2,
								m + m / 2, true), (int) x + 150,
						(int) y - 250, null);
			} else if (y < 250) {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX, posY,
								m - 30, m - 30),
						m + m / 2, m + m / 2, true)),
						(int) x - 250, (int) y + 150, null);
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 2,
								m + m / 2, true), (int) x - 250,
						(int) y + 150, null);
			} else {
				canvas.drawBitmap(getCircularBitmap(Bitmap.createScaledBitmap(
						Bitmap.createBitmap(bmResult, posX + 15, posY
								+ 15, m - 30, m - 30),
						m + m / 2, m + m / 2, true)),
						(int) x - 250, (int) y - 250, null);
				canvas.drawBitmap(
						Bitmap.createScaledBitmap(centerbmp, m + m / 2,
								m + m / 2, true), (int) x - 250,
						(int) y - 250, null);
			}
		}
	}

	/**
	 * In manual mode this starts a new path at the offset point; onTouchEvent calls it only when
	 * isAuto is false.
	 */
	private void touch_start(float x, float y) {
		if (!isAuto) {
			mPath.reset();
			mPath.moveTo(x, y);

			mX = x;
			mY = y;

			isTouchStart = true;
		} else {
			tempbitmap = mBitmap;
			isTouchStart = true;
		}
	}

	private void touch_move(float x, float y) {

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

			// Uses the previous point as the control and the midpoint as the end, which smooths
			// the line. For example, last (10,10) and new (20,14) give control (10,10) and end
			// (15,12).
			mPath.quadTo(mX, mY, (x + mX) / 2, (mY + y) / 2);

			mX = x;
			mY = y;

		}

	}

	private void touch_up() {

		// Closes the stroke at the last point, then gives mPath a new object so the next
		// touch_start cannot reset the finished path still held in paths.
		mPath.lineTo(mX, mY);
		isTouchStart = false;
		mPath = new Path();

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isAuto) {

			x = event.getX();
			y = event.getY();

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// The width is pushed before the path so both lists grow together. The same mPath
				// object is added, so later moves extend the stored path in place.
				strokeval.add(stroke);
				touch_start(x, y - diff);

				paths.add(mPath);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:

				touch_move(x, y - diff);
				invalidate();
				break;

			case MotionEvent.ACTION_UP:

				touch_up();
				invalidate();
				break;
			}

		} else {

			// Touch coordinates are used directly as bitmap pixel coordinates, which matches
			// because onDraw draws the bitmap unscaled at the origin. getPixel requires the tap to
			// lie inside the bitmap.
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				// clear every pixel whose intensity falls in the same band as the touched pixel
				int width = mBitmap.getWidth();
				int height = mBitmap.getHeight();
				int touchI = mBitmap.getPixel(x, y);

				int R, G, B;

				R = (touchI >> 16) & 0xff;
				G = (touchI >> 8) & 0xff;
				B = (touchI >> 0) & 0xff;

				assert R == G && G == B;

				// Only the blue channel is used. For example, a tapped blue of 200 gives tan 55,
				// which falls in band 48..63, so pixels with blue 192..207 are cleared.
				int tan = MAX_INTENSITY - B;

				int[] pix = new int[width * height];
				mBitmap.getPixels(pix, 0, width, 0, 0, width, height);

				for (int i = 0; i < pix.length; i++) {

					R = (pix[i] >> 16) & 0xff;
					G = (pix[i] >> 8) & 0xff;
					B = (pix[i] >> 0) & 0xff;

					assert R == G && G == B;

					int pan = MAX_INTENSITY - B;

					// The bands are 16 wide. tan 255 (blue 0) has no branch, so touching such a
					// pixel clears nothing. The last band starts at 239 and overlaps the one
					// before it, so tan 239 takes the 224..239 branch.
					if (tan >= 0 && tan <= 15) {

						if (pan >= 0 && pan <= 15) {
							pix[i] = Color.TRANSPARENT;
						}

					} else if (tan >= 16 && tan <= 31) {

						if (pan >= 16 && pan <= 31) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 32 && tan <= 47) {

						if (pan >= 32 && pan <= 47) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 48 && tan <= 63) {

						if (pan >= 48 && pan <= 63) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 64 && tan <= 79) {

						if (pan >= 64 && pan <= 79) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 80 && tan <= 95) {

						if (pan >= 80 && pan <= 95) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 96 && tan <= 111) {

						if (pan >= 96 && pan <= 111) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 112 && tan <= 127) {

						if (pan >= 112 && pan <= 127) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 128 && tan <= 143) {

						if (pan >= 128 && pan <= 143) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 144 && tan <= 159) {

						if (pan >= 144 && pan <= 159) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 160 && tan <= 175) {

						if (pan >= 160 && pan <= 175) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 176 && tan <= 191) {

						if (pan >= 176 && pan <= 191) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 192 && tan <= 207) {

						if (pan >= 192 && pan <= 207) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 208 && tan <= 223) {

						if (pan >= 208 && pan <= 223) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 224 && tan <= 239) {

						if (pan >= 224 && pan <= 239) {
							pix[i] = Color.TRANSPARENT;
						}
					} else if (tan >= 239 && tan < 255) {

						if (pan >= 239 && pan < 255) {
							pix[i] = Color.TRANSPARENT;
						}
					}
				}

				// The edited pixels become a new ARGB_8888 bitmap, which is shown and pushed as a
				// snapshot, so every tap stores a full-size copy.
				mBitmap = Bitmap.createBitmap(pix, mBitmap.getWidth(), mBitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
				bitmapsUndo.add(mBitmap);
				invalidate();
				break;
			}

		}
		// Returning true for ACTION_DOWN makes Android deliver the rest of the gesture (MOVE and
		// UP) to this view.
		return true;
	}

	/**
	 * Returns a square whose side is the smaller input dimension, keeping only the pixels inside a
	 * circle of radius width/2. The circle is painted opaque, and SRC_IN then draws the bitmap
	 * only where that circle's alpha is set. Callers here pass square m-by-m bitmaps, so the
	 * circle fills the square.
	 */
	public static Bitmap getCircularBitmap(Bitmap bitmap) {

		Bitmap output;

		if (bitmap.getWidth() > bitmap.getHeight()) {
			output = Bitmap.createBitmap(bitmap.getHeight(),
					bitmap.getHeight(), Config.ARGB_8888);
		} else {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(),
					Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		float r = bitmap.getWidth() / 2.0f;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawCircle(r, r, r, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	

}
