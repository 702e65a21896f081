/*
 * Draws a multiline text block at a movable position on a canvas, frames it, and lets touches drag
 * it or change its font size. draw lays the text out and stores its bounds in tempRect, twidth and
 * theight. drawRect paints a frame from tempRect and a square handle at the bottom-right corner,
 * stored in r. handleTouch reads r and calls grab, which tests tempRect, so both drawing methods
 * must run before the first touch.
 */
package com.pelvetra.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;

import com.pelvetra.imagelibutils.Utils;

public class DragableMultilineTextObject {

	/**
	 * text_x and text_y are the text's top-left corner; dx and dy hold the finger's offset from
	 * that corner at the press.
	 */
	int text_x = 0, text_y = 0, dx = 0, dy = 0;
	int Width, Height;
	float textSize = 40;
	TextPaint mTextPaint = null;
	Paint framePaint ;
	Rect tempRect = new Rect();
	Rect textRect  = new Rect();
	boolean isTextTouched = false;
	String typeString = "Type...";
	int txtColor = Color.BLACK;
	int scaleX=1;
	int scaleY=1;
	 boolean moveflag=true;
	 /**
	  * These hold the right and bottom edges in canvas coordinates, not sizes.
	  */
	 int twidth=0;
	 int theight=0;
	 boolean isActionMove=false;
	/**
	 * Last pointer position seen while resizing through the handle.
	 */
	int rX,rY;
	boolean  isRectTouch=false;
	Rect r;
	Path path;
	Context ctx;
	

	public DragableMultilineTextObject(Context con, int bitmapwidth, int bitmapheight) {

		ctx = con;
		Width = bitmapwidth;
		Height = bitmapheight;
		
		mTextPaint= new TextPaint();
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(txtColor);
		
		framePaint = new Paint();
		framePaint.setColor(Color.YELLOW);
		framePaint.setStyle(Style.STROKE);
		framePaint.setStrokeWidth(5f);
		
		// The text starts at the bitmap's centre, so with a width of 1000 it wraps at 500 pixels.
		text_x =  Width / 2;
		text_y =  Height / 2;
	}
	
	public void setTextSize( float size )
	{
		textSize = size;
		mTextPaint.setTextSize(textSize);
		
	}
	
	public void setTextColor( int color)
	{
		mTextPaint.setColor(color);
	}
	
	public void setTextTypeface( int pos)
	{
		mTextPaint.setTypeface(Utils.FileStreamTypeface(ctx,pos));
		
	}

	public void draw(Canvas c ) {

		if(mTextPaint!=null)
		{
			// Lines wrap at the width left to the right of text_x, at least 1.
			DynamicLayout mTextLayout = new DynamicLayout(typeString, mTextPaint, Math.max(1, Width - text_x), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
			c.save();
			c.translate(text_x, text_y); 
			mTextLayout.draw(c);
			// getDesiredWidth measures the text as one unwrapped line; adding text_x gives the
			// right edge, e.g. 200 wide at x 100 gives 300.
			twidth=(int) DynamicLayout.getDesiredWidth(typeString ,mTextPaint)+text_x;
			theight=mTextLayout.getHeight()+text_y;
			// The 5 pixel margin makes the frame and hit area sit just outside the glyphs.
			tempRect.set(text_x-5, text_y -5, twidth+5, theight+5);
			c.restore();
		}
	}
	
	public void  drawRect(Canvas canvas)
	{
		RectF rectf=new RectF(tempRect);
		 canvas.drawRoundRect(rectf, 10, 10, framePaint);
       
          // The handle spans 30 pixels inside to 20 outside the corner, e.g. corner (300,200)
          // gives (270,170) to (320,220).
          r=new Rect(twidth-30,theight-30, twidth+20, theight+20);
          Paint paint=new Paint();
          paint.setColor(Color.RED);
          canvas.drawRect(r,paint);
	}
	
	public boolean grab(int touchX, int touchY) {
		
		// While the handle is held this returns true anywhere, so a handle press also counts as
		// grabbing the text.
		if(isRectTouch==true)
		{
			Log.i("isTouch",""+isRectTouch);
			return true;
		}
		else{
		boolean grabbed = false;
			if (tempRect.contains(touchX,touchY)) 
			{
				grabbed = true;
			}
		
		return grabbed;
		}
		

	}
	
	public void handleTouch(MotionEvent event) {
		
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
					
				// The handle test comes before grab so grab sees the updated isRectTouch.
				if(r.contains(x,y)){ 
								
					isRectTouch=true;
					Log.i("isTouch1",""+isRectTouch);				
					
					rX=x;
					rY=y;
				}
				else
					{
					isRectTouch=false;
					Log.i("isTouch2",""+isRectTouch);
					}
				if (grab(x, y)) {
					// A press at (520,310) on text at (500,300) gives an offset of (20,10); a move
					// to (600,400) then puts the text at (580,390).
					dx = (int) event.getX() - text_x;
					dy = (int) event.getY() - text_y;
					isTextTouched = true;
					
				}else
				{
					isTextTouched = false;
					
				}
			
			break;

		
		case MotionEvent.ACTION_UP: 
			
			if(isTextTouched)
			{
				isActionMove = false;
				
			}
			
			break;
		
		case MotionEvent.ACTION_MOVE:
			
			// dragging the corner handle right or down enlarges the text, left and up shrinks it
			if(isRectTouch){
				// The first branch wins when one axis grows and the other shrinks; each move event
				// changes the size by 2.2.
				if(x>rX||y>rY)
				{			
					setTextSize(textSize+2.2f);
					rX=x;
					rY=y;
					Log.i("isTouch3",""+isRectTouch);
				}
				else if(x<rX||y<rY)
				{
					
					setTextSize(textSize-2.2f);
					rX=x;
					rY=y;
					Log.i("isTouch4",""+isRectTouch);
				}
			}
			else{
			if(isTextTouched)
			{
				isActionMove = true;
				 text_x = (int) (event.getX() - dx);
				 text_y = (int) (event.getY() - dy);
				 
			}
		
		}
		break;
	}
	}

}
