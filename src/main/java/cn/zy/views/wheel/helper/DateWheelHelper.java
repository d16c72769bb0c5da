/*
 * Binds three wheels to year, month and day, starting at the given calendar's date. Years cover
 * the 100 years that end with the current year. The helper listens to the year and month wheels
 * and rebuilds the day list on each change, so its length follows the chosen month. getDate and
 * getTimestamp read the three wheel positions back through a Calendar.
 */
package cn.zy.views.wheel.helper;

import android.content.Context;

import com.melvobex.tanew.ui.adapter.ArrayWheelAdapter;
import com.melvobex.tanew.ui.customview.OnWheelChangedListener;
import com.melvobex.tanew.ui.customview.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日三个滚轮: 年份为今年往前100年, 日数随年月变化
 */
public class DateWheelHelper implements OnWheelChangedListener {
	private static final int YEAR_COUNT = 100;

	private WheelView wv_year, wv_month, wv_day;
	/**
	 * Year at wheel index 0: if the current year is Y, the wheel runs from Y-99 to Y.
	 */
	private int startYear;

	public DateWheelHelper(Context context, WheelView wv_year, WheelView wv_month, WheelView wv_day, Calendar calendar) {
		this.wv_year = wv_year;
		this.wv_month = wv_month;
		this.wv_day = wv_day;
		// Text size is one sixteenth of the screen width, so 67 px on a 1080 px screen.
		int text_size = context.getResources().getDisplayMetrics().widthPixels / 16;

		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		startYear = endYear - YEAR_COUNT + 1;
		initWheel(wv_year, numbers(startYear, endYear), "年", text_size);
		initWheel(wv_month, numbers(1, 12), "月", text_size);
		// The initial day count comes from the given calendar's own month.
		initWheel(wv_day, numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)), "日", text_size);

		// The given calendar's year must lie in the wheel's range for this index to be valid.
		wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
		// Calendar.MONTH counts from 0, matching wheel index 0 for month 1.
		wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wv_year.addChangingListener(this);
		// The day wheel has no listener because changing the day does not change the other wheels.
		wv_month.addChangingListener(this);
	}

	private void initWheel(WheelView wheelView, String[] items, String label, int text_size) {
		wheelView.setCyclic(false);
		wheelView.setAdapter(new ArrayWheelAdapter<String>(items));
		wheelView.setLabel(label);
		wheelView.TEXT_SIZE = text_size;
	}

	private String[] numbers(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++)
			items[i] = String.valueOf(from + i);
		return items;
	}

	/**
	 * 年或月改变时, 日数改为该月的天数
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Calendar calendar = Calendar.getInstance();
		// clear drops time fields left over from getInstance, so the maximum depends only on the
		// chosen year and month; February of a leap year gives 29.
		calendar.clear();
		calendar.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int max_day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The adapter is replaced only when the day count changes, so moving between two 31-day
		// months keeps the current list.
		if (wv_day.getAdapter().getItemsCount() != max_day)
			wv_day.setAdapter(new ArrayWheelAdapter<String>(numbers(1, max_day)));
	}

	private Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Wheel indices become calendar fields: the month index is passed as-is and the day index
		// plus 1 becomes the day.
		calendar.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1);
		return calendar;
	}

	/**
	 * 选中的日期, 格式yyyy-MM-dd
	 */
	public String getDate() {
		Calendar calendar = getCalendar();
		// Month is shifted back to 1..12, and the fields are zero-padded, so month index 2 prints
		// as "03".
		return String.format(Locale.getDefault(), "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 选中日期零点的时间戳(毫秒)
	 */
	public long getTimestamp() {
		// Time fields were cleared, so this is midnight of the chosen day in the default time
		// zone.
		return getCalendar().getTimeInMillis();
	}
}
