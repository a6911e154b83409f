/*
 * Set of repeat days kept in one int, with helpers to toggle a day, export the days as booleans,
 * find the next set day and build localized text. The raw bits are what Alarm writes into a
 * Parcel.
 */
package fm.alarmclock.entity;

import android.content.Context;

import fm.alarmclock.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

// Bit 0 is Monday, bit 6 is Sunday.
public final class DaysOfWeek {

	private int  bits;

	public DaysOfWeek(int bits) {
		this.bits = bits;
	}

	private boolean isSet(int day) {
		return (bits & (1 << day)) > 0;
	}

	public int getBits() {
		return bits;
	}

	public boolean[] getBooleanArray() {
		boolean[] ret = new boolean[7];
		for (int i = 0; i < 7; i++) {
			ret [i] = isSet(i);
		}
		return ret;

	}

	public boolean isRepeating() {
		return bits != 0;
	}

	/**
	 * Returns how many days from today until the next set day: 0 if today is set, and -1 when no
	 * day is set. For example, a Wednesday has DAY_OF_WEEK 4, and (4+5)%7 = 2; with only Friday
	 * (bit 4) set, the loop returns 2.
	 */
	public int nextDayIndex(Calendar c) {
		if (bits == 0) {
			return -1;
		}
		// Maps Calendar.MONDAY to 0
		int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		for (int i = 0; i < 7; i++) {
			if (isSet((today + i) % 7)) {
				return i;
			}
		}
		return 7;
	}

	public String describe(Context context, boolean showNever) {
		StringBuilder ret = new StringBuilder();

		if (bits == 0) {
			return showNever
					? context.getText(R.string.never).toString() : "";
		}
		// 0x7f means all seven bits are set.
		if (bits == 0x7f) {
			return context.getText(R.string.every_day).toString();
		}

		int dayCount = 0, days = bits;
		// Counts the set bits; for example 0x15 holds Monday, Wednesday and Friday, which gives 3.
		while (days > 0) {
			if ((days & 1) == 1) {
				dayCount++;
			}
			days >>= 1;
		}

		DateFormatSymbols dfs = new DateFormatSymbols();
		// Several days use short weekday names, and a single day uses the full name.
		String[] dayList = (dayCount > 1) ?
				dfs.getShortWeekdays() : dfs.getWeekdays();

		for (int i = 0; i < 7; i++) {
			if ((bits & (1 << i)) != 0) {
				// dayIndexes turns a bit position into a Calendar constant, which indexes the
				// weekday arrays of DateFormatSymbols.
				ret.append(dayList[dayIndexes[i]]);
				dayCount -= 1;
				// The separator goes between names but never after the last one, so bits 0x5 give
				// short Monday, day_concat, short Wednesday.
				if (dayCount > 0) {
					ret.append(context.getText(R.string.day_concat));
				}
			}
		}
		return ret.toString();
	}
	private static int[] dayIndexes = {
		Calendar.MONDAY, Calendar.TUESDAY,
		Calendar.WEDNESDAY, Calendar.THURSDAY,
		Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };


	/**
	 * Sets or clears a single bit; nothing here checks that day is within 0 to 6.
	 */
	public void setDay(int day,boolean set){
		if(set){
			bits |= (1 << day);
		}else{
			bits &= ~ (1 << day);
		}


	}
}
