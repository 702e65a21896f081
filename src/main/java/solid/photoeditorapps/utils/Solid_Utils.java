package solid.photoeditorapps.utils;

import android.graphics.Bitmap;

/**
 * State the screens share: the cropped photo's path, the selection flags and the cut-out that the
 * editor hands on to the background editor.
 */
public class Solid_Utils {

	public static String gallaryPath;
	public static boolean isPathSelected, isGallary;
	/**
	 * The cut-out editor's Next sets this, and the background editor's onCreate reads it. It holds
	 * one picture at a time.
	 */
	public static Bitmap bmp;
}
