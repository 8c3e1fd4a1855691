package com.dordaren.base.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dordaren.b2b.R;
import com.dordaren.base.view.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It draws the adapter's item views one under the other with the current
 * item in the middle, under the wheel_val highlight, moves them by drag and fling, and always
 * comes to rest with one item centred. Changing listeners hear every change of the current item.
 * The wheel is not cyclic: it stops at the first and the last item.
 */
public class WheelView extends View {

	/** Duration of the snap onto the nearest item, in milliseconds. */
	private static final int JUSTIFY_DURATION = 200;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	/** Rows the wheel asks for when the layout leaves its height open. */
	private int visibleItems = 5;
	private List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();

	/**
	 * Item views of the rows around the current item, stacked vertically. It is never attached
	 * to a window: onDraw lays it out and draws it onto the wheel's canvas.
	 */
	private LinearLayout itemsLayout;
	/** Adapter index of the first child of itemsLayout. */
	private int firstItem;
	private int itemHeight;
	/** Set when itemsLayout no longer matches the current item, the adapter or the size. */
	private boolean itemsInvalid = true;

	/**
	 * How far the rows are moved down from the place where the current item is centred, in pixels.
	 * Kept between minus and plus one item height: a longer move changes the current item.
	 */
	private int scrollingOffset;
	private float lastTouchY;
	private Scroller scroller;
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Drawable centerDrawable;

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The scroller counts pixels from 0; computeScroll hands each step to doScroll.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}
		});
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		// A background from the layout wins over the wheel's own.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
	}

	/**
	 * Sets how many rows the wheel shows when its height is wrap_content. With 0 the wheel takes
	 * only the height the layout gives it.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/**
	 * Replaces the items. The current index is kept, so callers move it with setCurrentItem.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		// Views of the old adapter must not be handed to the new one for reuse.
		itemsLayout.removeAllViews();
		itemsInvalid = true;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Centres the item at index, stopping any scroll. An index outside the adapter is ignored.
	 * The listeners hear it even when index is already current, so that linked wheels refill
	 * after this wheel's adapter was replaced.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		itemsInvalid = true;
		invalidate();
		for (WheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
		// The rows were measured at their own width; onDraw lays them out at the final one.
		itemsInvalid = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsInvalid = true;
	}

	/**
	 * Fills itemsLayout with the rows that can come into view: enough to cover the wheel's height
	 * on both sides of the current item, plus one for the scrolling offset. Views already there
	 * are passed back to the adapter for reuse.
	 */
	private void buildItems(int widthMeasureSpec) {
		List<View> recycled = new ArrayList<View>();
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			recycled.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int rows = visibleItems;
		if (itemHeight > 0) {
			rows = Math.max(rows, getHeight() / itemHeight + 1);
		}
		int half = rows / 2 + 1;
		firstItem = Math.max(0, currentItem - half);
		int last = Math.min(count - 1, currentItem + half);
		for (int i = firstItem; i <= last; i++) {
			View cached = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
			itemsLayout.addView(viewAdapter.getItem(i, cached, itemsLayout));
		}
		itemsLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		itemsInvalid = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsInvalid) {
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			buildItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		}
		if (itemsLayout.getChildCount() == 0) {
			return;
		}
		int centerTop = (getHeight() - itemHeight) / 2;
		canvas.save();
		canvas.translate(getPaddingLeft(), centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		// A fling takes over at the finger's release; the scroller then moves the rows.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				// Only whole pixels are used, the rest stays for the next move.
				lastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			justify();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling that ran into the first or last item has nothing left to move.
			if (scrollingOffset == 0 && delta != 0
					&& (currentItem == 0 || currentItem == viewAdapter.getItemsCount() - 1)) {
				scroller.forceFinished(true);
			}
			if (scroller.isFinished()) {
				justify();
			}
			invalidate();
		}
	}

	/**
	 * Moves the rows by delta pixels (down when positive). Every item height passed makes the
	 * item above or below current and is reported to the listeners; the move stops at the ends.
	 */
	private void doScroll(int delta) {
		int count = viewAdapter.getItemsCount();
		if (itemHeight == 0 || count == 0) {
			return;
		}
		scrollingOffset += delta;
		int item = currentItem - scrollingOffset / itemHeight;
		if (item < 0) {
			item = 0;
		} else if (item > count - 1) {
			item = count - 1;
		}
		scrollingOffset -= (currentItem - item) * itemHeight;
		if ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		if (item != currentItem) {
			changeCurrentItem(item);
		}
		invalidate();
	}

	/**
	 * Snaps to the nearest item: back to the current one, or on to its neighbour when the rows
	 * have moved more than half an item.
	 */
	private void justify() {
		if (scrollingOffset == 0 || itemHeight == 0) {
			return;
		}
		int distance = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2) {
			distance = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			distance = -itemHeight - scrollingOffset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		invalidate();
	}

}
