package com.pelvetra.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the words put on the picture: draws its DragableMultilineTextObject with the frame and the
 * resize handle, and hands it the touches that start on the text or the handle.
 */
public class CanvasTextView extends View {

	DragableMultilineTextObject textObject;

	public CanvasTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the words on the picture, in the face of the font list's row fontPosition. */
	public void setText(String words, int fontPosition) {
		// A new object replaces any earlier words each time. It takes the view's size as it is
		// now, so before layout that size is 0 x 0.
		textObject = new DragableMultilineTextObject(getContext(), getWidth(), getHeight());
		textObject.typeString = words;
		textObject.setTextTypeface(fontPosition);
		invalidate();
	}

	/** Draws the words alone, without their frame and handle. */
	public void drawWords(Canvas canvas) {
		if (textObject != null) {
			textObject.draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (textObject != null) {
			textObject.draw(canvas);
			// The frame and handle are drawn only on screen. drawWords leaves them out for the
			// saved picture.
			textObject.drawRect(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (textObject == null) {
			return false;
		}
		textObject.handleTouch(event);
		invalidate();
		// A false on the down lets the touch go on to the views behind, and this view gets no more
		// events of that gesture.
		return textObject.isTextTouched;
	}
}
