/*
 * Pages through views supplied by a PageAdapter, keeping at most three children: the previous,
 * current and next page. They sit side by side, or stacked when vertical, and all move by one
 * shared drag offset. Touches go to a GestureDetector: a scroll sets the offset and requests
 * layout, a fast fling flips a page, and on release the offset decides between flipping and
 * snapping back. Each animation posts one Runnable per step to move the offset. A flip then posts
 * one more that zeroes the offset, moves the adapter's current index and notifies the
 * PageChangeListener. While isAnimating is true, touch dispatch is refused. An adapter data change
 * marks the pages to be fetched again at the next layout.
 */
package com.eu.exe.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class CustomViewPager extends ViewGroup {
	private static final String TAG = "MyViewPager";
	/**
	 * Delay in milliseconds between animation steps.
	 */
	private static final int ANIMATETIME = 5;
	/**
	 * Steps = |distance| * 100 / width, so travelling one full page width takes 100 steps of 5 ms,
	 * which is half a second.
	 */
	private static final int ANIMATERATE = 100;
	/**
	 * Minimum fling speed, in pixels per second along the paging axis, that triggers a flip.
	 */
	private static final float FLIP_SPEED = 500.0F;
	private GestureDetector mGestureDector;
	/**
	 * Scrolls set both offsets to the same value, but layout reads only the one on the paging
	 * axis.
	 */
	private int mOffsetX;
	private int mOffsetY;
	private PageAdapter mAdapter;
	private boolean isAnimating = false;
	private int mWidth;
	private int mHeight;
	private boolean isVertical = false;
	private boolean showToast = false;
	private PageChangeListener listener;
	/**
	 * When true, the next layout asks the adapter for the pages again. It is set after each page
	 * change and each data change.
	 */
	private boolean isNeedResetView = true;

	public CustomViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ini(context, attrs);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		ini(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
		ini(context, null);
	}

	// previous, current and next page
	private View[] v = new View[3];

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Width and height are captured only when the bounds change. Animation step counts divide
		// by mWidth, so a flip needs a completed layout first.
		if (changed) {
			mWidth = r - l;
			mHeight = b - t;
		}

		if (mAdapter != null) {
			this.populateViews();
			if (v[0] != null) {
				// Example: with width 1080 and offset -300, the previous page's left edge is
				// -1380, the current page's is -300 and the next page's is 780, so dragging left
				// reveals the next page.
				int left = isVertical ? 0 : (-mWidth + mOffsetX);
				int top = isVertical ? (-mHeight + mOffsetY) : 0;
				v[0].layout(left, top, left + mWidth, top + mHeight);
			}
			if (v[1] != null) {
				
				int left = isVertical ? 0 : (mOffsetX);
				int top = isVertical ? (mOffsetY) : 0;
				v[1].layout(left, top, left + mWidth, top + mHeight);
			}
			
			if (v[2] != null) {
				int left = isVertical ? 0 : (mOffsetX + mWidth);
				int top = isVertical ? (mOffsetY + mHeight) : 0;
				v[2].layout(left, top, left + mWidth, top + mHeight);
			}

		}

	}

	private void populateViews() {
		int mCurrentIndex = mAdapter.getCurrentIndex();
		// Fetching happens once per reset flag, so the repeated layouts during a drag reuse the
		// same views.
		if (isNeedResetView) {
			isNeedResetView = false;
			View temp;
			// A neighbour is fetched only when it exists: index 0 has no previous page, and index
			// count-1 has no next page.
			if (mCurrentIndex >= 1) {
				temp = mAdapter.getView(mCurrentIndex - 1, v[0], this);

				// If the adapter returns a different view for an already filled slot, that view is
				// stored in the slot but not added as a child.
				if (v[0] == null && temp != null) {
					addView(temp);
				}
				// measureScrapChild reads the view's layout params, so the adapter must return a
				// non-null view here.
				measureScrapChild(temp);
				v[0] = temp;
			}
			temp = mAdapter.getView(mCurrentIndex, v[1], this);

			if (v[1] == null && temp != null) {
				addView(temp);
			}
			measureScrapChild(temp);
			v[1] = temp;

			if (mCurrentIndex < mAdapter.getCount() - 1) {
				temp = mAdapter.getView(mCurrentIndex + 1, v[2], this);

				if (v[2] == null && temp != null) {
					addView(temp);
				}
				measureScrapChild(temp);
				v[2] = temp;
			}
		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	private void ini(Context context, AttributeSet attrs) {
		mGestureDector = new GestureDetector(new CustomGestureListener());
	}

	public interface PageChangeListener {
		public void onPageChanged(int index);
	}

	public void setAdapter(PageAdapter adapter) {
		mAdapter = adapter;
		// Each call registers a new observer. onChanged forces the pages to be fetched again and
		// laid out.
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {

				super.onChanged();
				isNeedResetView = true;
				requestLayout();
			}

			@Override
			public void onInvalidated() {
				super.onInvalidated();
				Log.v(TAG, "onInvalidated");

				// Only redraws; the current children stay in place.
				postInvalidate();
			}
		});

	}

	public void setPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	public interface CurrentIndexChangedListener {
		public void onCurrentIndexChanged(int mCurrentIndex);
	}

	private class CustomGestureListener implements GestureDetector.OnGestureListener {

		/**
		 * Set when a drag at the first or last page goes in the blocked direction. The rest of
		 * that gesture's scrolls and flings are then swallowed until the next down event clears
		 * it.
		 */
		private boolean isCancel = false;

		@Override
		public boolean onDown(MotionEvent e) {
			isCancel = false;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distance_X, float distance_Y) {

			if (!isCancel) {
				// Measures from the down event e1, not the per-call delta, so the offset equals
				// the finger's total displacement.
				int distanceX = (int) (e2.getX() - e1.getX());
				int distanceY = (int) (e2.getY() - e1.getY());
				int distance = isVertical ? distanceY : distanceX;
				Log.v(TAG, "onScroll{distance:" + distance + ",mHeight:"
						+ mHeight);
				// A positive distance is a drag toward the previous page. Dragging right at index
				// 0, or left at the last index, snaps back and cancels the gesture.
				if (mAdapter.getCurrentIndex() == 0 && distance > 0) {
					if (showToast)
						Toast.makeText(getContext(), "\u5f53\u524d\u5df2\u7ecf\u662f\u7b2c\u4e00\u9875",
								2000).show();
					reset();
					isCancel = true;
					return true;
				} else if (mAdapter.getCurrentIndex() == mAdapter.getCount() - 1	
						&& distance < 0) {
					if (showToast)
						Toast.makeText(getContext(), "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875",
								2000).show();
					reset();
					isCancel = true;
					return true;
				} else {
					// Returning false lets onTouchEvent's release branch later read this offset to
					// decide between flipping and snapping back.
					mOffsetY = mOffsetX = distance;
					requestLayout();
					return false;
				}

			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (!isCancel) {
				// In vertical mode the y velocity takes the place of x, so the checks below
				// compare only the paging axis.
				if (isVertical) {
					velocityX = velocityY;
				}

				Log.v(TAG, "onFling{velocity:" + velocityX);

				if (Math.abs(velocityX) > FLIP_SPEED) {
					if (velocityX > 0) {
						showPrevious();
						Log.v(TAG, "showPrevious ");
					} else {
						showNext();
						Log.v(TAG, "showNext");
					}

				} else
					return false;
				return true;
			}
			return true;

		}
	}

	private void measureScrapChild(View child) {

		// A child without layout params gets MATCH_PARENT params so that it has some.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		Log.v(TAG, "p:" + child.getLayoutParams());
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			child.setLayoutParams(p);
		}
		Log.v(TAG, "p:" + p);

		// The size passed as the child dimension is mWidth or mHeight itself, a non-negative size,
		// so getChildMeasureSpec returns an exact spec. Every page is therefore measured at
		// exactly the pager's size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidth, 0, mWidth);

		int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeight, 0, mHeight);
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Posted after each animation's final step, so touches resume only after the last offset and
	 * index updates have run.
	 */
	private Runnable releaseRunnable = new Runnable() {

		@Override
		public void run() {
			isAnimating = false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		if (!mGestureDector.onTouchEvent(event)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// on release, flip once dragged past half a page, otherwise snap back
				int k = isVertical ? mOffsetY : mOffsetX;
				// Example: with width 1080, an offset of -600 is past 540 and flips to the next
				// page, while -300 snaps back.
				if (k != 0) {
					int mBound = isVertical ? mHeight : mWidth;
					if (Math.abs(k) > mBound / 2)
						if (k > 0)
							showPrevious();
						else
							showNext();
					else if (k != 0)
						reset();
					return result;
				}

				result = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_DOWN:
				// Claiming the down event keeps this view as the target for the rest of the
				// gesture.
				return true;
			default:
				result = super.onTouchEvent(event);
			}
			Log.v(TAG, " onTouchEvent event:" + event + ",,,Result:" + result);
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While an animation runs, touches return false and reach neither the children nor this
		// view.
		return isAnimating ? false : super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = super.onInterceptTouchEvent(event);

		return result;
	}

	public void showNext() {

		if (mAdapter.getCurrentIndex() >= mAdapter.getCount() - 1) {
			reset();
		} else if (!isAnimating) {
			isAnimating = true;
			// The next page sits at offset + width, so the pages move that far left. Example:
			// width 1080 and offset -300 give a distance of 780 and 78000 / 1080 = 72 steps. Step
			// i sets the offset to -300 - 780 * i / 72, ending at -1080 after 360 ms.
			int distance = isVertical ? mHeight + mOffsetY : mWidth + mOffsetX;
			// The step count is scaled by mWidth in both orientations.
			int time = Math.abs(distance * ANIMATERATE) / mWidth;
			final int currentDistanceX = mOffsetX;
			final int currentDistanceY = mOffsetY;

			for (int i = 1; i <= time; i++) {
				final int x = -(distance * i / time);
				final int y = -(distance * i / time);
				Runnable r = new Runnable() {

					@Override
					public void run() {
						mOffsetX = x + currentDistanceX;
						mOffsetY = y + currentDistanceY;
						requestLayout();

					}
				};

				this.postDelayed(r, i * ANIMATETIME);
			}

			// The index change runs 5 steps (25 ms) after the last move, and releaseRunnable runs
			// one step later, so touches return only after the pages have been reset.
			this.postDelayed(new Runnable() {

				@Override
				public void run() {
					mOffsetY = mOffsetX = 0;
					isNeedResetView = true;
					mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() + 1);
					if (listener != null) {
						listener.onPageChanged(mAdapter.getCurrentIndex());
					}
					requestLayout();
				}

			}, (time + 5) * ANIMATETIME);
			this.postDelayed(releaseRunnable, (time + 6) * ANIMATETIME);

		}

	}

	public void showPrevious() {

		// At the first page, a request to go back animates to offset zero instead.
		if (mAdapter.getCurrentIndex() <= 0) {
			reset();
		} else if (!isAnimating) {

			isAnimating = true;
			int distance;
			// The previous page sits at offset - width, so the pages move right by width minus
			// offset.
			distance = isVertical ? mHeight - mOffsetY : mWidth - mOffsetX;
			int time = Math.abs(distance * ANIMATERATE) / mWidth;
			final int currentDistanceX = mOffsetX;
			final int currentDistanceY = mOffsetY;
			Log.v(TAG, "currentDistanceX:" + currentDistanceX + ",times:"
					+ time);
			for (int i = 1; i <= time; i++) {
				// Each axis computes its own end point, x from mWidth and y from mHeight, so both
				// offsets end one page size past zero.
				final int x = (mWidth - currentDistanceX) * i / time;
				final int y = (mHeight - currentDistanceY) * i / time;
				Runnable r = new Runnable() {

					@Override
					public void run() {
						mOffsetX = currentDistanceX + x;
						mOffsetY = currentDistanceY + y;
						requestLayout();

					}
				};

				this.postDelayed(r, i * ANIMATETIME);
			}
			this.postDelayed(new Runnable() {

				@Override
				public void run() {
					mOffsetX = mOffsetY = 0;
					isNeedResetView = true;
					mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() - 1);

					if (listener != null) {
						listener.onPageChanged(mAdapter.getCurrentIndex());
					}
					requestLayout();
				}

			}, (time + 5) * ANIMATETIME);
			this.postDelayed(releaseRunnable, (time + 6) * ANIMATETIME);

		}
	}

	private void reset() {

		// Does nothing while an animation is running, leaving the offset where it is.
		if (!isAnimating) {
			isAnimating = true;
			int distance;
			distance = isVertical ? mOffsetY : mOffsetX;

			int time = Math.abs(distance * ANIMATERATE) / mWidth;
			final int currentDistanceX = mOffsetX;
			final int currentDistanceY = mOffsetY;

			// i counts down, so the offsets shrink toward zero. Example: offset 200 with width
			// 1000 gives 20 steps; the first step at 5 ms sets 190, and the last at 100 ms sets 0.
			for (int i = time - 1; i >= 0; i--) {
				final int x = (currentDistanceX) * i / time;
				final int y = currentDistanceY * i / time;
				Runnable r = new Runnable() {

					@Override
					public void run() {
						mOffsetX = x;
						mOffsetY = y;
						requestLayout();

					}
				};

				this.postDelayed(r, (time - i) * ANIMATETIME);
			}

			// Posted with the same delay as the last step but after it, so it runs after that
			// step.
			this.postDelayed(releaseRunnable, (time) * ANIMATETIME);
		}
	}

	/**
	 * Chooses the paging axis: horizontal moves pages by width, vertical by height.
	 */
	public void setVirtical(boolean flag) {
		isVertical = flag;
	}

	public void setShowToast(boolean flag) {
		this.showToast = false;
	}
}
