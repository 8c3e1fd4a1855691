package com.dordaren.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordaren.b2b.R;

/**
 * ListView with a pull-down-to-refresh header and a "more" footer at the bottom. Pulling the
 * list down from its top past the release distance calls the OnDropDownListener; the footer
 * button (or, with isAutoLoadOnBottom, scrolling to the end) calls the bottom listener while
 * more pages remain. The caller ends each load with onDropDownComplete / onBottomComplete.
 * The attributes isDropDownStyle and isOnBottomStyle (both true by default) decide whether the
 * header and the footer exist at all; isAutoLoadOnBottom is false by default.
 */
public class DropDownListView extends ListView {

	/** Header hidden. */
	private static final int HEADER_STATE_IDLE = 0;
	/** Header being pulled, not yet far enough to refresh on release. */
	private static final int HEADER_STATE_PULL = 1;
	/** Header pulled far enough: releasing refreshes. */
	private static final int HEADER_STATE_RELEASE = 2;
	/** Refresh under way until onDropDownComplete. */
	private static final int HEADER_STATE_LOADING = 3;

	/** The finger moves this many pixels for each pixel the header grows. */
	private static final int PULL_RATE = 2;

	private boolean isDropDownStyle;
	private boolean isOnBottomStyle;
	private boolean isAutoLoadOnBottom;

	private OnDropDownListener onDropDownListener;
	private OnClickListener onBottomListener;

	private View headerLayout;
	private ImageView headerImage;
	private ProgressBar headerProgressBar;
	private TextView headerText;
	private int headerOriginalHeight;
	private int headerOriginalTopPadding;
	private int headerReleaseMinDistance;
	private int headerState = HEADER_STATE_IDLE;
	/** True while a pull gesture moves the header; trackStartY is where it began. */
	private boolean isTracking = false;
	private float trackStartY;
	private int touchSlop;

	private View footerLayout;
	private Button footerButton;
	private ProgressBar footerProgressBar;
	private boolean hasMore = true;
	private boolean isOnBottomLoading = false;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public DropDownListView(Context context) {
		super(context);
		init(context, null);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.drop_down_list_attr);
		isDropDownStyle = ta.getBoolean(R.styleable.drop_down_list_attr_isDropDownStyle, true);
		isOnBottomStyle = ta.getBoolean(R.styleable.drop_down_list_attr_isOnBottomStyle, true);
		isAutoLoadOnBottom = ta.getBoolean(R.styleable.drop_down_list_attr_isAutoLoadOnBottom, false);
		ta.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LayoutInflater inflater = LayoutInflater.from(context);
		if (isDropDownStyle) {
			initHeader(inflater);
		}
		if (isOnBottomStyle) {
			initFooter(inflater);
		}
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only a scroll by the user loads; a layout that happens to show the footer does not.
				if (isAutoLoadOnBottom && footerLayout != null
						&& scrollState != OnScrollListener.SCROLL_STATE_IDLE
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					onBottom();
				}
			}
		});
	}

	/**
	 * The header layout holds the arrow image, the progress bar and a text layout whose first
	 * child is the TextView for the state text.
	 */
	private void initHeader(LayoutInflater inflater) {
		headerLayout = inflater.inflate(R.layout.drop_down_list_header, this, false);
		headerImage = (ImageView) headerLayout.findViewById(R.id.drop_down_list_header_image);
		headerProgressBar = (ProgressBar) headerLayout.findViewById(R.id.drop_down_list_header_progress_bar);
		ViewGroup textLayout = (ViewGroup) headerLayout.findViewById(R.id.drop_down_list_header_default_text_layout);
		headerText = (TextView) textLayout.getChildAt(0);
		headerReleaseMinDistance = getResources().getDimensionPixelSize(
				R.dimen.drop_down_list_header_release_min_distance);
		headerOriginalTopPadding = headerLayout.getPaddingTop();
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerOriginalHeight = headerLayout.getMeasuredHeight();
		// Not selectable, so tapping the header never reaches the item click listener.
		addHeaderView(headerLayout, null, false);
		setHeaderState(HEADER_STATE_IDLE);
	}

	private void initFooter(LayoutInflater inflater) {
		footerLayout = inflater.inflate(R.layout.drop_down_list_footer, this, false);
		footerButton = (Button) footerLayout.findViewById(R.id.drop_down_list_footer_button);
		footerProgressBar = (ProgressBar) footerLayout.findViewById(R.id.drop_down_list_footer_progress_bar);
		footerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		addFooterView(footerLayout, null, false);
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerLayout == null || headerState == HEADER_STATE_LOADING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!isTracking && getFirstVisiblePosition() == 0 && getChildCount() > 0
					&& getChildAt(0).getTop() >= getPaddingTop()) {
				// The list is at its top: from here on, moving down pulls the header.
				isTracking = true;
				trackStartY = ev.getY();
			}
			if (isTracking) {
				float delta = ev.getY() - trackStartY;
				if (headerState == HEADER_STATE_IDLE) {
					if (delta <= touchSlop) {
						// Too small to be a pull yet: taps and upward scrolls stay with the list.
						if (delta < 0) {
							isTracking = false;
						}
						break;
					}
					// The list stops handling this gesture, so no row is pressed or clicked.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				int pull = (int) (delta / PULL_RATE);
				if (pull > 0) {
					setHeaderState(pull >= headerOriginalHeight + headerReleaseMinDistance
							? HEADER_STATE_RELEASE : HEADER_STATE_PULL);
					setHeaderPaddingTop(headerOriginalTopPadding - headerOriginalHeight + pull);
				} else {
					setHeaderState(HEADER_STATE_IDLE);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTracking = false;
			if (headerState == HEADER_STATE_RELEASE) {
				onDropDown();
				return true;
			}
			if (headerState == HEADER_STATE_PULL) {
				setHeaderState(HEADER_STATE_IDLE);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shows the refreshing header and calls the OnDropDownListener. Does nothing while a refresh
	 * is already under way, so the listener may call it again itself.
	 */
	public void onDropDown() {
		if (headerState == HEADER_STATE_LOADING) {
			return;
		}
		setHeaderState(HEADER_STATE_LOADING);
		if (onDropDownListener != null) {
			onDropDownListener.onDropDown();
		}
	}

	/**
	 * Ends a refresh and hides the header again.
	 */
	public void onDropDownComplete() {
		setHeaderState(HEADER_STATE_IDLE);
	}

	/**
	 * Starts a bottom load: shows the footer as loading and calls the bottom listener with the
	 * footer button, unless a load is running or there is nothing more.
	 */
	private void onBottom() {
		if (isOnBottomLoading || !hasMore) {
			return;
		}
		isOnBottomLoading = true;
		updateFooter();
		if (onBottomListener != null) {
			onBottomListener.onClick(footerButton);
		}
	}

	/**
	 * Ends a bottom load and shows the footer's "more" or "no more" text.
	 */
	public void onBottomComplete() {
		isOnBottomLoading = false;
		updateFooter();
	}

	/**
	 * Whether more pages remain; without them the footer shows the "no more" text and does not
	 * load.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
		this.onDropDownListener = onDropDownListener;
	}

	/**
	 * The listener's onClick is called when a bottom load starts; the view passed is the footer
	 * button.
	 */
	public void setOnBottomListener(OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	private void setHeaderState(int state) {
		headerState = state;
		if (headerLayout == null) {
			return;
		}
		switch (state) {
		case HEADER_STATE_IDLE:
			setHeaderPaddingTop(headerOriginalTopPadding - headerOriginalHeight);
			headerImage.setVisibility(View.VISIBLE);
			headerImage.setRotation(0);
			headerProgressBar.setVisibility(View.GONE);
			headerText.setText(R.string.drop_down_list_header_default_text);
			break;
		case HEADER_STATE_PULL:
			headerImage.setVisibility(View.VISIBLE);
			headerImage.setRotation(0);
			headerProgressBar.setVisibility(View.GONE);
			headerText.setText(R.string.drop_down_list_header_pull_text);
			break;
		case HEADER_STATE_RELEASE:
			// The arrow turns round to show that letting go now refreshes.
			headerImage.setVisibility(View.VISIBLE);
			headerImage.setRotation(180);
			headerProgressBar.setVisibility(View.GONE);
			headerText.setText(R.string.drop_down_list_header_release_text);
			break;
		case HEADER_STATE_LOADING:
			setHeaderPaddingTop(headerOriginalTopPadding);
			headerImage.setVisibility(View.GONE);
			headerProgressBar.setVisibility(View.VISIBLE);
			headerText.setText(R.string.drop_down_list_header_loading_text);
			break;
		}
	}

	/**
	 * A top padding of headerOriginalTopPadding - headerOriginalHeight gives the header no height,
	 * so each pixel above that shows one more pixel of it.
	 */
	private void setHeaderPaddingTop(int paddingTop) {
		headerLayout.setPadding(headerLayout.getPaddingLeft(), paddingTop,
				headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
	}

	private void updateFooter() {
		if (footerLayout == null) {
			return;
		}
		if (isOnBottomLoading) {
			footerProgressBar.setVisibility(View.VISIBLE);
			footerButton.setText(R.string.drop_down_list_footer_loading_text);
			footerButton.setEnabled(false);
		} else if (hasMore) {
			footerProgressBar.setVisibility(View.GONE);
			footerButton.setText(R.string.drop_down_list_footer_default_text);
			footerButton.setEnabled(true);
		} else {
			footerProgressBar.setVisibility(View.GONE);
			footerButton.setText(R.string.drop_down_list_footer_no_more_text);
			footerButton.setEnabled(false);
		}
	}

	public interface OnDropDownListener {
		public void onDropDown();
	}
}
