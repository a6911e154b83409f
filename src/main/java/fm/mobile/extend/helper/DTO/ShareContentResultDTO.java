/*
 * Holds share statistics for one content item: counts per system (Android, iOS, other), counts per
 * channel (Sina Weibo, WeiXin, WeiXin moments, tCWeiBo) and a separately stored total. Two derived
 * getters add up subsets of these counts on each call, so their results follow the current field
 * values and can differ from the stored total.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class ShareContentResultDTO implements Serializable {
	private int android; // android分享的个数
	private String content;
	private String guid;
	private int ios; // ios分享的个数
	private String issue;
	private int other; // 其他平台分享的个数
	private Integer resourceId;
	private int sinaWeiBo; // 新浪微博分享的个数
	private int total; // 系统分享个数
	// 分享个数
	private int weiXin; // 微信分享的个数
	private int weiXinPYQ; // 微信朋友圈分享的个数
	/**
	 * Counted by getTotalShare together with the other three channel counts.
	 */
	private int tCWeiBo;

	public int getAndroid() {
		return android;
	}

	public String getContent() {
		return content;
	}

	public String getGuid() {
		return guid;
	}

	public int getIos() {
		return ios;
	}

	public String getIssue() {
		return issue;
	}

	public int getOther() {
		return other;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public int getSinaWeiBo() {
		return sinaWeiBo;
	}

	/**
	 * Adds only android, ios and other, e.g. 3 + 2 + 1 gives 6. The int sum is boxed into an
	 * Integer, so it is never null, and setTotal does not affect it.
	 */
	public Integer getSystemTotal() {
		return android + ios + other;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Adds the four channel counts sinaWeiBo, weiXin, weiXinPYQ and tCWeiBo, e.g. 5 + 4 + 2 + 0
	 * gives 11. The system counts from getSystemTotal are not included.
	 */
	public int getTotalShare() {
		return sinaWeiBo + weiXin + weiXinPYQ + tCWeiBo;
	}

	public int getWeiXin() {
		return weiXin;
	}

	public int getWeiXinPYQ() {
		return weiXinPYQ;
	}

	public int gettCWeiBo() {
		return tCWeiBo;
	}

	public void setAndroid(int android) {
		this.android = android;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setIos(int ios) {
		this.ios = ios;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public void setOther(int other) {
		this.other = other;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public void setSinaWeiBo(int sinaWeiBo) {
		this.sinaWeiBo = sinaWeiBo;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setWeiXin(int weiXin) {
		this.weiXin = weiXin;
	}

	public void setWeiXinPYQ(int weiXinPYQ) {
		this.weiXinPYQ = weiXinPYQ;
	}

	public void settCWeiBo(int tCWeiBo) {
		this.tCWeiBo = tCWeiBo;
	}
}
