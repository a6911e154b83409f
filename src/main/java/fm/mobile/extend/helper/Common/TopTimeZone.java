/*
 * Describes one slot between two TopTimeDot ends, with an optional field name, and tests the
 * current hour against it. The text and the key are built the same way, for example 06:30-07:00.
 * The time checks use Joda's DateTime.now() in the default time zone and compare only hours.
 */
package fm.mobile.extend.helper.Common;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 
 *  TopTimeZone 时间段
 * 
 */
public class TopTimeZone implements Serializable {

	/**
	 * 开始时间
	 */
	private TopTimeDot start;
	/**
	 * 结束时间
	 */
	private TopTimeDot end;
	/**
	 * 字段名
	 */
	private String dataField;

	/**
	 * Leaves dataField null; TopTimeHelper uses the three-argument form.
	 */
	public TopTimeZone(TopTimeDot start, TopTimeDot end) {
		this.start = start;
		this.end = end;
	}

	public TopTimeZone(TopTimeDot start, TopTimeDot end, String dataField) {
		this.start = start;
		this.end = end;
		this.dataField = dataField;
	}

	public String getDataField() {
		return dataField;
	}

	public TopTimeDot getEnd() {
		return end;
	}

	public TopTimeDot getStart() {
		return start;
	}

	public String getTopTimeZoneText() {
		return start.getTimeZoneText() + "-" + end.getTimeZoneText();
	}

	/**
	 * Compares whole hours only: true once the current hour has reached end's hour, so minutes are
	 * ignored; e.g. end 7:30 at 7:10 gives true.
	 */
	public Boolean isOverTime() {
		Boolean isOver = false;
		DateTime now = DateTime.now();
		Integer hour = now.getHourOfDay();

		if (hour >= end.getHour()) {
			isOver = true;
		}

		return isOver;
	}

	/**
	 * True when the current hour is at or after end's hour or at or before start's hour. For
	 * 14:00-18:00 it is false only at hours 15 to 17. When start and end share an hour, as in
	 * 7:00-7:30, every hour gives true.
	 */
	public Boolean isSupportCache() {

		Boolean supportsCache = false;
		DateTime now = DateTime.now();
		Integer hour = now.getHourOfDay();

		if (hour >= end.getHour() || hour <= start.getHour()) {
			supportsCache = true;
		}

		return supportsCache;
	}

	/**
	 * Gives exactly the text that getTopTimeZoneText returns, for example 22:30-23:00.
	 */
	public String key() {
		return new StringBuilder(start.getTimeZoneText())
				.append("-")
				.append(end.getTimeZoneText())
				.toString();
	}

	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	public void setEnd(TopTimeDot end) {
		this.end = end;
	}

	public void setStart(TopTimeDot start) {
		this.start = start;
	}

}
