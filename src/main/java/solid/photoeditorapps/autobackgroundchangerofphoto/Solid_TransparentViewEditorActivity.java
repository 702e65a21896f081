/*
 * Builds the compose screen. The cut-out bitmap left in Solid_Utils.bmp goes into ivCutout, every
 * file under the "backgrounds" asset folder becomes an entry of the strip, and tapping an entry
 * puts its picture into ivBackground. Touches on the picture frame change the cut-out's image
 * matrix. The Text button opens a dialog whose words and chosen font go to the CanvasTextView.
 * Save draws the background, the cut-out and the words into one bitmap and writes it as a JPEG
 * under external storage. deleteDir empties the app's cache folder on a background thread.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvetra.canvastext.CanvasTextView;
import com.pelvetra.canvastext.fontlistAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import solid.photoeditorapps.utils.Solid_Utils;

/**
 * Background editor: shows the cut-out from Solid_Utils.bmp over a background picture picked from
 * the strip, places it with the fingers, adds text, and saves the picture into the folder that
 * My Creation lists.
 */
public class Solid_TransparentViewEditorActivity extends Activity {

	/**
	 * Asset folder of the background pictures; each entry's path is this folder, a slash and the
	 * file name.
	 */
	static final String BACKGROUNDS = "backgrounds";

	FrameLayout flPicture;
	ImageView ivBackground, ivCutout;
	CanvasTextView tvCanvasText;
	Solid_HorizontalListView hlvBackgrounds;
	/**
	 * One entry per background asset, in the order the asset list returns; the strip's adapter and
	 * its tap handler index into it by position.
	 */
	ArrayList<Solid_FrameCrown> frames = new ArrayList<Solid_FrameCrown>();
	/**
	 * Collects every move, scale and turn of the cut-out; each touch step is post-multiplied onto
	 * it.
	 */
	Matrix cutoutMatrix = new Matrix();
	/** Where the fingers of the last touch event were (x0, y0, x1, y1), and how many of them count. */
	float[] lastPoints = new float[4];
	/**
	 * Finger count of the last event, capped at 2; a move transforms only when the count is the
	 * same as this.
	 */
	int lastCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_transparentview_editor);
		flPicture = (FrameLayout) findViewById(R.id.flPicture);
		ivBackground = (ImageView) findViewById(R.id.ivBackground);
		ivCutout = (ImageView) findViewById(R.id.ivCutout);
		tvCanvasText = (CanvasTextView) findViewById(R.id.tvCanvasText);
		hlvBackgrounds = (Solid_HorizontalListView) findViewById(R.id.hlvBackgrounds);

		ivCutout.setImageBitmap(Solid_Utils.bmp);
		flPicture.setOnTouchListener(onTouchCutout);

		try {
			for (String name : getAssets().list(BACKGROUNDS)) {
				String path = BACKGROUNDS + "/" + name;
				// The asset is decoded here only to learn whether it opens; the bitmap itself is
				// not kept.
				frames.add(new Solid_FrameCrown(path, openAsset(path) != null));
			}
		} catch (IOException e) {
			// A failed listing leaves frames with whatever was added before the failure, possibly
			// nothing.
			e.printStackTrace();
		}
		hlvBackgrounds.setAdapter(backgroundAdapter);
		hlvBackgrounds.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is an index into frames, since the adapter reports frames in order.
				setBackground(frames.get(position));
			}
		});
		// The first background shows at start; with no assets the background stays empty.
		if (!frames.isEmpty()) {
			setBackground(frames.get(0));
		}

		findViewById(R.id.btnText).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTextDialog();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** The asset's picture, or null when it does not open. */
	Bitmap openAsset(String path) {
		// try-with-resources closes the stream after the decode, also when it fails; data that
		// does not decode gives null from decodeStream and so from this method.
		try (InputStream in = getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	void setBackground(Solid_FrameCrown frame) {
		// Entries that did not open while loading are ignored, and the previous background stays.
		if (frame.IsAvailable) {
			ivBackground.setImageBitmap(openAsset(frame.FramePath));
		}
	}

	BaseAdapter backgroundAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return frames.size();
		}

		@Override
		public Object getItem(int position) {
			return frames.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, which the strip passes on to the click listener.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call makes a new thumbnail and decodes the asset again; convertView is ignored.
			ImageView thumb = new ImageView(Solid_TransparentViewEditorActivity.this);
			thumb.setPadding(4, 4, 4, 4);
			thumb.setImageBitmap(openAsset(frames.get(position).FramePath));
			return thumb;
		}
	};

	/**
	 * One finger moves the cut-out; two fingers scale it by their spread and turn it by the angle
	 * between the old and the new line through them. A move after a finger came or went only
	 * takes the new fingers' places.
	 */
	OnTouchListener onTouchCutout = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A third or later finger is ignored.
			int count = Math.min(event.getPointerCount(), 2);
			// Only a move with an unchanged finger count changes the matrix. A down, an up or a
			// change in count just records the positions, so the cut-out does not jump when a
			// finger lands or lifts.
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
				if (count == 1) {
					// One finger shifts the cut-out by how far it moved since the last event: from
					// (100, 100) to (115, 120) shifts it by (15, 20).
					cutoutMatrix.postTranslate(event.getX() - lastPoints[0], event.getY() - lastPoints[1]);
				} else {
					Solid_Vector2D from = new Solid_Vector2D(lastPoints[2] - lastPoints[0], lastPoints[3] - lastPoints[1]);
					Solid_Vector2D to = new Solid_Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
					// Ratio of the new finger spread to the old one; fingers 120 apart that end
					// 240 apart give 2.
					float scale = to.length() / from.length();
					float midX = (event.getX(0) + event.getX(1)) / 2;
					float midY = (event.getY(0) + event.getY(1)) / 2;
					// Scale and turn are about the midpoint of the current fingers, so the spot
					// between them stays where it is.
					cutoutMatrix.postScale(scale, scale, midX, midY);
					cutoutMatrix.postRotate(Solid_Vector2D.getAngle(from, to), midX, midY);
				}
				// Hands the matrix, with all changes so far, to the cut-out view after each
				// change.
				ivCutout.setImageMatrix(cutoutMatrix);
			}
			// Positions are stored after every event, downs and ups included, as the base for the
			// next move.
			lastCount = count;
			for (int i = 0; i < count; i++) {
				lastPoints[2 * i] = event.getX(i);
				lastPoints[2 * i + 1] = event.getY(i);
			}
			return true;
		}
	};

	void showTextDialog() {
		View view = getLayoutInflater().inflate(R.layout.solid_text_dialog, null);
		final EditText etWords = (EditText) view.findViewById(R.id.etWords);
		final ListView lvFonts = (ListView) view.findViewById(R.id.lvFonts);
		lvFonts.setAdapter(new fontlistAdapter(this));
		// Row 0 is checked from the start, so it is the font used when no other row is tapped.
		lvFonts.setItemChecked(0, true);
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each OK makes a new text object, which replaces any earlier words; the
						// checked row gives the font position.
						tvCanvasText.setText(etWords.getText().toString(), lvFonts.getCheckedItemPosition());
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/** Writes what the picture shows, the words without their frame, as a JPEG. */
	void save() {
		// The canvas is the picture frame's size, and the layers are drawn in their on-screen
		// order: background, then cut-out, then words.
		Bitmap picture = Bitmap.createBitmap(flPicture.getWidth(), flPicture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		ivBackground.draw(canvas);
		ivCutout.draw(canvas);
		// drawWords leaves out the frame and resize handle that the view's onDraw adds.
		tvCanvasText.drawWords(canvas);

		// Folder named after the app-name string under external storage; mkdirs does nothing when
		// it already exists.
		File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
		folder.mkdirs();
		// The current time in milliseconds gives each save its own file name.
		File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			// On a write failure the error text is shown, and the media scan and the success
			// message are skipped.
			Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		// Asks the media scanner to index the new JPEG so gallery apps list it.
		MediaScannerConnection.scanFile(getApplicationContext(), new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
		Toast.makeText(this, "Saved in " + folder.getName(), Toast.LENGTH_SHORT).show();
	}

	/** Deletes the files and folders inside the app's cache folder. */
	public static class deleteDir extends AsyncTask<Void, Void, Void> {
		/**
		 * Only this context's cache folder is touched.
		 */
		private final Context context;

		public deleteDir(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The cache folder itself remains; only its contents go.
			deleteInside(context.getCacheDir());
			return null;
		}

		private static void deleteInside(File dir) {
			// listFiles gives null for a plain file, which ends the recursion at files.
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					// Depth first: a folder's contents go before the folder itself, since
					// File.delete fails on a folder that still holds files.
					deleteInside(f);
					f.delete();
				}
			}
		}
	}
}
