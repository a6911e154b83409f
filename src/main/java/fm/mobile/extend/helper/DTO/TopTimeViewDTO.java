/*
 * Holds the launch count for one time zone, optionally tagged with a guid, an issue and a new-user
 * flag, and can render itself as an SQL update. TopTimeDetailDTO.topTimeViewDTOs fills only the
 * zone and total; sql() also needs guid, issue and newUser, because it writes them into the where
 * clause.
 */
package fm.mobile.extend.helper.DTO;

import fm.mobile.extend.helper.Common.TopTimeZone;

import java.io.Serializable;
import java.util.List;

/**
 * 时段类
 */
public class TopTimeViewDTO implements Serializable {

	// guid
	private String guid;
	// issue
	private Integer issue;
	// 是否是新用户
	private boolean newUser;
	// 时间区域
	private TopTimeZone timeZone;
	// 详细数据
	private List topTimeViewByDeviceIdDTOs;
	// 总数
	private Integer total;

	public TopTimeViewDTO() {

	}

	public TopTimeViewDTO(TopTimeZone timeZone, Integer total) {
		this.timeZone = timeZone;
		this.total = total;
	}

	public String getGuid() {
		return guid;
	}

	public Integer getIssue() {
		return issue;
	}

	public TopTimeZone getTimeZone() {
		return timeZone;
	}

	public List getTopTimeViewByDeviceIdDTOs() {
		return topTimeViewByDeviceIdDTOs;
	}

	public Integer getTotal() {
		return total;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setIssue(Integer issue) {
		this.issue = issue;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	public void setTimeZone(TopTimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public void setTopTimeViewByDeviceIdDTOs(List topTimeViewByDeviceIdDTOs) {
		this.topTimeViewByDeviceIdDTOs = topTimeViewByDeviceIdDTOs;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	/**
	 * Builds an update that sets the zone's data-field column to total on the row matching guid,
	 * issue and newUser. For example, field time5, total 12, guid abc, issue 7 and a new user give
	 * "set time5=12 where guid='abc' and issue=7 and newUser=1". A null timeZone throws
	 * NullPointerException, and a null total or issue is written as the text null.
	 */
	public String sql() {
		String dataField = timeZone.getDataField();
		// The row stores the flag as 1 or 0 rather than as a boolean.
		int newUserFlag = newUser ? 1 : 0;
		// guid 中的反斜杠和单引号需转义，避免拼接出错误的 SQL
		String escapedGuid = String.valueOf(guid).replace("\\", "\\\\").replace("'", "''");
		return "update differettimezoneview_result set " + dataField + "=" + total + " where guid='" + escapedGuid + "' and issue=" + issue + " and newUser=" + newUserFlag;
	}

}
