/*
 * Holds shared static state and resource tables for the editing tools, and loads fonts from raw
 * resources. Index-paired arrays tie each drawable to a colour or stroke width at the same
 * position. FileStreamTypeface copies a raw font resource to a temporary file on external storage,
 * builds a Typeface from that file, then deletes it.
 */
package com.pelvetra.imagelibutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Environment;

import com.pelvetra.cameraeffect.R;
import com.pelvetra.gesture.GesturePoint;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Utils {
	
	@SuppressLint("NewApi")
	public static Bitmap bmp,tempbitmap;
	public static int BLUR_STORKE_WIDTH;
	public static int BLUR_STORKE_SIZE = 20;

	public static String[] cropArr = { "Custom", "Square", " 2:3 ", " 3:2 ", " 3:4 ", " 3:5 ", " 4:5 " };
	
	// array of thumbnail id
	public static Integer[] mThumbResId = { R.drawable.effects_btn_selector,
		R.drawable.crop_btn_selector, R.drawable.orientation_btn_selector,
		R.drawable.brightness_btn_selector, R.drawable.contrast_btn_selector,
		R.drawable.saturation_btn_selector, R.drawable.warmth_btn_selector,
		R.drawable.sharpness_btn_selector, R.drawable.draw_btn_selector,
		R.drawable.blemish_btn_selector, R.drawable.text_btn_selector,
		R.drawable.redeye_btn_selector, R.drawable.splash_btn_selector, R.drawable.focus_btn_selector };
	
	// array of Crop Shape id
	public static Integer[] mCropShapeResId = { R.drawable.crop_shape1,
		R.drawable.crop_shape2, R.drawable.crop_shape3,
		R.drawable.crop_shape4, R.drawable.crop_shape5 };
	
	// array of Draw Color id
	public static Integer[] mDrawColor = { R.drawable.eraser_draw, R.drawable.red_color,
		R.drawable.skyblue_color, R.drawable.lightgreen_color,
		R.drawable.blue_color, R.drawable.pink_color,
		R.drawable.yellow_color,};
	
	/**
	 * Index 0 holds 0 to pair with the eraser drawable at the same index in mDrawColor; other
	 * entries are colour resource ids.
	 */
	public static int[] mpaintColor={0,R.color.draw_red,R.color.draw_skyblue,R.color.draw_grennlight,R.color.draw_blue,R.color.draw_pink,R.color.draw_yellow};
	
	public static Integer[] mStrokeSizer = { R.drawable.stroke_a,
		R.drawable.stroke_b, R.drawable.stroke_c,
		R.drawable.stroke_d, R.drawable.stroke_e,
		R.drawable.stroke_f,R.drawable.stroke_g};
	

	/**
	 * Each width pairs with the stroke drawable at the same index in mStrokeSizer.
	 */
	public static int[] mstrokeWidth={5,15,25,35,45,55,65};
	public static int strokeWidth;
	public static int color_2=Color.GREEN;
	public static float STROKE_WIDTH=5;
	public static float ERASER_WIDTH=5;
	/**
	 * Filled by the static block at class load, in the same order as arrayString.
	 */
	static int[] fontArray;
	
	@SuppressLint("NewApi")
	public static PorterDuff.Mode mode=PorterDuff.Mode.ADD;
	
	//variables for gesture
		public static ArrayList<GesturePoint> PointBuffer = new ArrayList<GesturePoint>();
		public static ArrayList<GesturePoint> mPointBuffer = new ArrayList<GesturePoint>();
		public static int DEFAULT_GESTURE_STROKE_WIDTH = 15;
		public static int DEFAULT_GESTURE_COLOR = Color.WHITE;

	//variables for redEyeRemoval
	public static Integer[] mStrokeSizerRedEye = { R.drawable.stroke_a,
		R.drawable.stroke_b, R.drawable.stroke_c,
		R.drawable.stroke_d, R.drawable.stroke_e,
		R.drawable.stroke_f,R.drawable.stroke_g};
	public static int[] mstrokeWidthRedEye={5,15,25,35,45,55,65};
    public static int redeyecolor=Color.WHITE;
    
    //variables for blemishRemoval
    public static int blemishcolor=Color.WHITE;
    
  //variables for SplashBackgroung
    public static int splashcolor=Color.BLUE;
    public static int splashstrokeWidth=35;

    
    /**
     * Position in this array is the index passed to FileStreamTypeface.
     */
    public static String[] arrayString={"MyRaid Pro","Curlz MT","Chiller","Forte","Gigi Regular","Harrington"
    	};
	
	 public static Typeface getTypeface (Context activity){
   		 
   		 // fontArray[0] is R.raw.myriad_pro.
		    return FileStreamTypeface(activity, 0);
	  }
	 
	 /**
	  * pos indexes fontArray, so it must lie between 0 and fontArray.length minus 1. The result is
	  * null when the cache directory cannot be created or the copy fails.
	  */
	 public static Typeface FileStreamTypeface(Context activity,int pos){

		    Typeface typeface = null;
		    InputStream is = activity.getResources().openRawResource(fontArray[pos]);

		    File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gmg_underground_tmp");
		    boolean cacheDirExist = true;
		    if (!cacheDir.exists()) {
		        cacheDirExist = cacheDir.mkdirs();
		    }

		    if (cacheDirExist) {
		        // Every call uses the same file name, so each call overwrites the previous copy
		        // before reading it.
		        String outPath = cacheDir.getAbsolutePath() + "/tmp.raw";
		        try {
		            // The loop keeps reading until read returns 0 or less, so a buffer smaller
		            // than the resource still copies it in several passes.
		            byte[] buffer = new byte[is.available()];
		            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

		            int l = 0;
		            while ((l = is.read(buffer)) > 0)
		                bos.write(buffer, 0, l);

		            bos.close();
		            is.close();
		            // The Typeface is built before the file is deleted, since createFromFile reads
		            // from that path.
		            typeface = Typeface.createFromFile(outPath);
		            // clean up
		            File tmpFile = new File(outPath);
		            tmpFile.delete();

		        } catch (IOException e) {
		            // Returns the typeface as it stands, null when the failure came before it was
		            // created.
		            return typeface;
		        }
		    }

		    return typeface;

		}

static{
	
 // The static block runs at class load, before any call to FileStreamTypeface can read fontArray.
 fontArray=new int[] {
	R.raw.myriad_pro,
	R.raw.curlz,
	R.raw.chiller,
	R.raw.forte,
	R.raw.gigi,
	R.raw.harington
};
	 
}

}
