/*
 * Holds one row of per-time-slot counts for a guid and issue, split by whether the user is new,
 * with one nullable count in each of the fields time1 to time23. model() copies those slot fields
 * into a map keyed by their field names. topTimeViewDTOs() walks TopTimeHelper.topTimeZones in
 * order and looks up each zone's data field name in that map, building one TopTimeViewDTO per
 * zone. The zone list therefore decides how many results there are and in what order, and a zone's
 * getDataField() must match one of the map keys for its count to be filled.
 */
package fm.mobile.extend.helper.DTO;

import fm.mobile.extend.helper.Common.TopTimeHelper;
import fm.mobile.extend.helper.Common.TopTimeZone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时段类
 */
public class TopTimeDetailDTO implements Serializable {

	private String guid;
	// issue
	private Integer issue;
	// 是否是新用户
	private boolean newUser;
	/**
	 * Slot counts are Integer rather than int, so an unset slot stays null and is passed on as a
	 * null total.
	 */
	private Integer time1;
	private Integer time10;
	private Integer time11;
	private Integer time12;
	private Integer time13;
	private Integer time14;
	private Integer time15;
	private Integer time16;
	private Integer time17;
	private Integer time18;
	private Integer time19;
	private Integer time2;
	private Integer time20;
	private Integer time21;
	private Integer time22;
	private Integer time23;
	private Integer time3;
	private Integer time4;
	private Integer time5;
	private Integer time6;
	private Integer time7;
	private Integer time8;
	private Integer time9;

	/**
	 * Keys are exactly "time1" to "time23", with no "time0" or "time24", so a zone whose data
	 * field names anything else maps to null. A new HashMap is built on each call, and null slot
	 * values are stored as null entries.
	 */
	private Map model() {
		Map map = new HashMap();
		map.put("time1", time1);
		map.put("time2", time2);
		map.put("time3", time3);
		map.put("time4", time4);
		map.put("time5", time5);
		map.put("time6", time6);
		map.put("time7", time7);
		map.put("time8", time8);
		map.put("time9", time9);
		map.put("time10", time10);
		map.put("time11", time11);
		map.put("time12", time12);
		map.put("time13", time13);
		map.put("time14", time14);
		map.put("time15", time15);
		map.put("time16", time16);
		map.put("time17", time17);
		map.put("time18", time18);
		map.put("time19", time19);
		map.put("time20", time20);
		map.put("time21", time21);
		map.put("time22", time22);
		map.put("time23", time23);
		return map;
	}

	public String getGuid() {
		return guid;
	}

	public Integer getIssue() {
		return issue;
	}

	public Integer getTime1() {
		return time1;
	}

	public Integer getTime10() {
		return time10;
	}

	public Integer getTime11() {
		return time11;
	}

	public Integer getTime12() {
		return time12;
	}

	public Integer getTime13() {
		return time13;
	}

	public Integer getTime14() {
		return time14;
	}

	public Integer getTime15() {
		return time15;
	}

	public Integer getTime16() {
		return time16;
	}

	public Integer getTime17() {
		return time17;
	}

	public Integer getTime18() {
		return time18;
	}

	public Integer getTime19() {
		return time19;
	}

	public Integer getTime2() {
		return time2;
	}

	public Integer getTime20() {
		return time20;
	}

	public Integer getTime21() {
		return time21;
	}

	public Integer getTime22() {
		return time22;
	}

	public Integer getTime23() {
		return time23;
	}

	public Integer getTime3() {
		return time3;
	}

	public Integer getTime4() {
		return time4;
	}

	public Integer getTime5() {
		return time5;
	}

	public Integer getTime6() {
		return time6;
	}

	public Integer getTime7() {
		return time7;
	}

	public Integer getTime8() {
		return time8;
	}

	public Integer getTime9() {
		return time9;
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

	public void setTime1(Integer time1) {
		this.time1 = time1;
	}

	public void setTime10(Integer time10) {
		this.time10 = time10;
	}

	public void setTime11(Integer time11) {
		this.time11 = time11;
	}

	public void setTime12(Integer time12) {
		this.time12 = time12;
	}

	public void setTime13(Integer time13) {
		this.time13 = time13;
	}

	public void setTime14(Integer time14) {
		this.time14 = time14;
	}

	public void setTime15(Integer time15) {
		this.time15 = time15;
	}

	public void setTime16(Integer time16) {
		this.time16 = time16;
	}

	public void setTime17(Integer time17) {
		this.time17 = time17;
	}

	public void setTime18(Integer time18) {
		this.time18 = time18;
	}

	public void setTime19(Integer time19) {
		this.time19 = time19;
	}

	public void setTime2(Integer time2) {
		this.time2 = time2;
	}

	public void setTime20(Integer time20) {
		this.time20 = time20;
	}

	public void setTime21(Integer time21) {
		this.time21 = time21;
	}

	public void setTime22(Integer time22) {
		this.time22 = time22;
	}

	public void setTime23(Integer time23) {
		this.time23 = time23;
	}

	public void setTime3(Integer time3) {
		this.time3 = time3;
	}

	public void setTime4(Integer time4) {
		this.time4 = time4;
	}

	public void setTime5(Integer time5) {
		this.time5 = time5;
	}

	public void setTime6(Integer time6) {
		this.time6 = time6;
	}

	public void setTime7(Integer time7) {
		this.time7 = time7;
	}

	public void setTime8(Integer time8) {
		this.time8 = time8;
	}

	public void setTime9(Integer time9) {
		this.time9 = time9;
	}

	/**
	 * Returns a raw List of TopTimeViewDTO with one entry per zone in TopTimeHelper.topTimeZones,
	 * in that order. Each result carries only the zone and its total; guid, issue and newUser stay
	 * unset on it.
	 */
	public List topTimeViewDTOs() {
		List list = new ArrayList();
		// The map is built once, before the loop, so each zone needs one lookup by name instead of
		// a branch over 23 fields.
		Map model = model();
		for (TopTimeZone timeZone : TopTimeHelper.topTimeZones) {
			TopTimeViewDTO topTimeViewDTO = new TopTimeViewDTO();
			topTimeViewDTO.setTimeZone(timeZone);
			// A data field that is missing from the map yields null, which the cast lets through.
			// For example, a zone whose data field is "time5" gets the value of time5.
			topTimeViewDTO.setTotal((Integer) model.get(timeZone.getDataField()));
			list.add(topTimeViewDTO);
		}
		return list;
	}

}
