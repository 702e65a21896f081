/*
 * Lays out every adapter item as a child in one row, shifted left by mCurrentX. Each child is as
 * wide as it measures and as tall as the list. Touches go through onTouchEvent into the
 * GestureDetector. Drags and each fling frame call moveTo, which clamps the offset and asks for a
 * layout, and onLayout then recomputes mMaxX from the total width of the children. Pulling past
 * either end feeds an edge effect that is released on lift and drawn over the children. Any change
 * in the adapter's data rebuilds every child.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A horizontal list: lays its adapter's views out left to right, scrolls them by drag and by
 * fling, and hands a tap on an item to its OnItemClickListener.
 */
public class Solid_HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** How far the list is scrolled, from 0 to mMaxX. */
	private int mCurrentX, mMaxX;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final Solid_EdgeEffectCompat mEdgeLeft, mEdgeRight;

	/**
	 * Registered in setAdapter; both a change and an invalidation rebuild all children from the
	 * adapter.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	/** One frame of a fling: moves to the scroller's position and asks for the next frame. */
	private final Runnable mDelayedLayout = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset turns false once the fling has run out, which ends the chain of
			// posted frames; onDown's forceFinished ends it early when a new touch lands.
			if (mScroller.computeScrollOffset()) {
				moveTo(mScroller.getCurrX());
				Solid_ViewCompat.postOnAnimation(Solid_HorizontalListView.this, this);
			}
		}
	};

	public Solid_HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mEdgeLeft = new Solid_EdgeEffectCompat(context);
		mEdgeRight = new Solid_EdgeEffectCompat(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so the finger takes over; returning true lets the detector
				// go on to report scroll, fling and tap for this gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so a finger moving left scrolls
				// further right: from 200 to 170 with mCurrentX 0 gives x = 30.
				int x = mCurrentX + (int) distanceX;
				// Overshoot goes to the edge effect as a fraction of the list width, for example
				// 40 past the end of a 320-wide list pulls by 0.125; moveTo then clamps x back
				// into range.
				if (x < 0) {
					mEdgeLeft.onPull((float) -x / getWidth());
				} else if (x > mMaxX) {
					mEdgeRight.onPull((float) (x - mMaxX) / getWidth());
				}
				moveTo(x);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a finger flung right scrolls back toward 0; the
				// bounds 0 and mMaxX keep the fling inside the row, and y stays 0.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				Solid_ViewCompat.postOnAnimation(Solid_HorizontalListView.this, mDelayedLayout);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The hit test uses x alone; child index i equals adapter position because
				// fillViews adds one child per position, in order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						return performItemClick(child, i, mAdapter.getItemId(i));
					}
				}
				return false;
			}
		});
	}

	private void moveTo(int x) {
		// Clamps into 0..mMaxX, where mMaxX comes from the last layout.
		mCurrentX = Math.max(0, Math.min(x, mMaxX));
		requestLayout();
	}

	private void fillViews() {
		// Drops every child and asks the adapter for new views with no convert view, so none are
		// reused.
		removeAllViewsInLayout();
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			addViewInLayout(mAdapter.getView(i, null, this), i,
					new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get exactly the list's height and an unlimited width, so each takes its natural
		// width.
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Starting at -mCurrentX places the row as scrolled; mCurrentX 50 puts the first child's
		// left edge at -50.
		int x = -mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x + mCurrentX is the row's total width, and mMaxX is what sticks out past the view. For
		// example, six 88-wide children in a 320-wide list give 528 - 320 = 208; a short row gives
		// 0.
		mMaxX = Math.max(0, x + mCurrentX - getWidth());
		mEdgeLeft.setSize(getHeight(), getWidth());
		mEdgeRight.setSize(getHeight(), getWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mGesture.onTouchEvent(event);
		// The edge effects are released only when the finger lifts, after the detector has seen
		// the event.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			mEdgeLeft.onRelease();
			mEdgeRight.onRelease();
		}
		return handled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The non-short-circuit | makes both edges draw every frame; the list redraws while either
		// one still animates.
		if (mEdgeLeft.draw(canvas) | mEdgeRight.draw(canvas)) {
			invalidate();
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Rebuilds at once; a null adapter leaves the list with no children.
		fillViews();
	}

	/** The list has no selection. */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
