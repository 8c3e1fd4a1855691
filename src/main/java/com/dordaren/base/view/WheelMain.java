package com.dordaren.base.view;

import android.view.View;

import com.dordaren.b2b.R;
import com.dordaren.base.view2.WheelChangedListener;
import com.dordaren.base.view2.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date picker made of the year, month and day wheels of the timepicker layout. The day wheel
 * follows the chosen month, so it always holds that month's days (29 February only in leap
 * years).
 */
public class WheelMain {

	private static final int START_YEAR = 1950;
	private static final int END_YEAR = 2050;
	/** The wheels' text is this fraction of the screen height. */
	private static final int TEXT_SIZE_DIVISOR = 40;

	/** Screen height in pixels; set it before initDateTimePicker, which sizes the text from it. */
	public int screenheight;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * Fills the wheels and shows the given date.
	 * 
	 * @param month
	 *            0-based, as Calendar.MONTH gives it
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);

		wv_year.setViewAdapter(newAdapter(START_YEAR, END_YEAR));
		wv_month.setViewAdapter(newAdapter(1, 12));
		WheelChangedListener dayUpdater = new WheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(dayUpdater);
		wv_month.addChangingListener(dayUpdater);

		// A year outside START_YEAR to END_YEAR leaves the year wheel on its first item.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setCurrentItem(month);
		updateDays();
		wv_day.setCurrentItem(day - 1);
	}

	/**
	 * The chosen date as yyyy-MM-dd, for example 2014-05-01.
	 */
	public String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	/**
	 * Gives the day wheel the days of the chosen month, keeping the chosen day where the month has
	 * it and taking the last day otherwise (31 March becomes 30 April).
	 */
	private void updateDays() {
		Calendar calendar = new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = Math.min(wv_day.getCurrentItem(), days - 1);
		wv_day.setViewAdapter(newAdapter(1, days));
		wv_day.setCurrentItem(day);
	}

	private ArrayWheelAdapter<String> newAdapter(int from, int to) {
		String[] numbers = new String[to - from + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = String.valueOf(from + i);
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(view.getContext(), numbers);
		float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
		adapter.setTextSize((int) (screenheight / TEXT_SIZE_DIVISOR / scaledDensity));
		return adapter;
	}

}
