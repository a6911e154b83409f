/*
 * Holds one device's launch record: device id, IP address, the begin and end time of a window, and
 * the number of launches counted in that window. The times are plain strings and are neither
 * parsed nor checked here.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

/**
 * 启动时段类
 */
public class TopTimeViewByDeviceIdDTO implements Serializable {
	/** 启动时间 */
	private String beingTime;
	/** 启动设备 */
	private String deviceId;
	/** 结束时间 */
	private String endTime;
	/** ip地址 */
	private String ipAddress;
	/** 启动时间内启动的次数 */
	private Integer total;

	/**
	 * The getter keeps the field's spelling beingTime, so renaming either one changes the bean
	 * property name.
	 */
	public String getBeingTime() {
		return beingTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public Integer getTotal() {
		return total;
	}

	public void setBeingTime(String beingTime) {
		this.beingTime = beingTime;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
