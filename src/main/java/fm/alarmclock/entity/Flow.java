/*
 * Holder for a traffic record: a notify switch, a day number, total and used amounts as ints, and
 * a creation time as a long. It has only accessors, and every field reads false or 0 until it is
 * set.
 */
package fm.alarmclock.entity;

public class Flow extends Basic {
	private boolean flowNotify;
	private int day;
	private int totalFlow;
	private int usedFlow;
	private long createAt;

	public long getCreateAt() {
		return createAt;
	}

	public int getDay() {
		return day;
	}

	public int getTotalFlow() {
		return totalFlow;
	}

	public int getUsedFlow() {
		return usedFlow;
	}

	public boolean isFlowNotify() {
		return flowNotify;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setFlowNotify(boolean flowNotify) {
		this.flowNotify = flowNotify;
	}

	public void setTotalFlow(int totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setUsedFlow(int usedFlow) {
		this.usedFlow = usedFlow;
	}
}
