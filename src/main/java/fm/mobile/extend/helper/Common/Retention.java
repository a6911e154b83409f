/*
 * Serializable record of one issue's retention figures: a new-user total, per-day values for days
 * 1 to 7, 15 and 30, and an alarm count. Callers can set a day's value by its day number through
 * changeValue, or set each field by its own setter.
 */
package fm.mobile.extend.helper.Common;

import java.io.Serializable;

/**
 * 
 *  留存率数据结构
 * 
 */
public class Retention implements Serializable {
	
	/**
	 * 主键id
	 */
	private Integer id;
	/**
	 * 期号
	 */
	private Integer issue;
	/**
	 * 新用户总数
	 */
	private int newUser;
	
	/**
	 * 次日留存率
	 */
	private int oneDay;
	
	
	/**
	 * 2日留存率
	 */
	private int twoDay;
	
	/**
	 * 3日留存率
	 */
	private int threeDay;
	
	/**
	 * 4日留存率
	 */
	private int fourDay;
	
	/**
	 * 5日留存率
	 */
	private int fiveDay;
	
	/**
	 * 6日留存率
	 */
	private int sixDay;
	
	/**
	 * 7日留存率
	 */
	private int sevenDay;
	
	/**
	 * 15日留存率
	 */
	private int fifteenDay;
	
	
	/**
	 * 30日留存率
	 */
	private int thirtyDay;
	
	/**
	 * 闹钟次数
	 */
	private int coclkCount;
	
	/**
	 * Writes data into the field for the given day number, for example day 15 writes fifteenDay. A
	 * null day throws NullPointerException at the switch, and a null data throws once a case
	 * matches, because it is unboxed into an int field.
	 */
	public void changeValue(Integer data,Integer day)
	{
		// Day numbers without a case, such as 8 or 14, change nothing and raise no error.
		switch(day)
		{
			case 1:oneDay = data; break;
			case 2:twoDay = data;break;
			case 3:threeDay = data;break;
			case 4:fourDay = data;break;
			case 5:fiveDay = data;break;
			case 6:sixDay = data;break;
			case 7:sevenDay = data;break;
			case 15:fifteenDay= data;break;
			case 30:thirtyDay = data;break;
		}
	}
	
	public int getCoclkCount() {
		return coclkCount;
	}
	public int getFifteenDay() {
		return fifteenDay;
	}
	public int getFiveDay() {
		return fiveDay;
	}
	public int getFourDay() {
		return fourDay;
	}
	/**
	 * id and issue are boxed and stay null until set, whereas the int fields start at 0.
	 */
	public Integer getId() {
		return id;
	}
	public Integer getIssue() {
		return issue;
	}
	public int getNewUser() {
		return newUser;
	}
	public int getOneDay() {
		return oneDay;
	}
	public int getSevenDay() {
		return sevenDay;
	}
	public int getSixDay() {
		return sixDay;
	}
	public int getThirtyDay() {
		return thirtyDay;
	}
	public int getThreeDay() {
		return threeDay;
	}
	public int getTwoDay() {
		return twoDay;
	}
	public void setCoclkCount(int coclkCount) {
		this.coclkCount = coclkCount;
	}
	public void setFifteenDay(int fifteenDay) {
		this.fifteenDay = fifteenDay;
	}
	public void setFiveDay(int fiveDay) {
		this.fiveDay = fiveDay;
	}
	public void setFourDay(int fourDay) {
		this.fourDay = fourDay;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIssue(Integer issue) {
		this.issue = issue;
	}
	public void setNewUser(int newUser) {
		this.newUser = newUser;
	}
	public void setOneDay(int oneDay) {
		this.oneDay = oneDay;
	}
	public void setSevenDay(int sevenDay) {
		this.sevenDay = sevenDay;
	}
	public void setSixDay(int sixDay) {
		this.sixDay = sixDay;
	}
	public void setThirtyDay(int thirtyDay) {
		this.thirtyDay = thirtyDay;
	}
	public void setThreeDay(int threeDay) {
		this.threeDay = threeDay;
	}
	public void setTwoDay(int twoDay) {
		this.twoDay = twoDay;
	}
	
	
	

}
