/*
 * Serializable hour-and-minute pair that TopTimeZone uses for the two ends of a slot.
 */
package fm.mobile.extend.helper.Common;

import java.io.Serializable;

/**
 * 
 *  TopTimeDot 时间点
 * 
 */
public class TopTimeDot implements Serializable {
	/**
	 * 时
	 */
	private Integer hour;

	public TopTimeDot(Integer hour, Integer mins) {
		super();
		this.hour = hour;
		this.mins = mins;
	}

	/**
	 * 分
	 */
	private Integer mins;

	public Integer getHour() {
		return hour;
	}

	public Integer getMins() {
		return mins;
	}

	/**
	 * Pads each part to two digits, for example hour 7 and mins 5 give 07:05. A null part throws
	 * NullPointerException when it is compared.
	 */
	public String getTimeZoneText() {
		return (hour < 10 ? ("0" + hour) : hour) + ":"
				+ (mins >= 10 ? mins : "0" + mins);
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public void setMins(Integer mins) {
		this.mins = mins;
	}

}
