/*
 * Holder for a download record: thread id, download path, downloaded length and join time. All of
 * these are boxed or reference types that stay null until set. It has only accessors; the rest
 * comes from Basic.
 */
package fm.alarmclock.entity;

public class FileDownloading extends Basic {
	private Integer threadId;
	private String downPath;
	private Integer downLength;
	private Integer joinTime;

	public Integer getDownLength() {
		return downLength;
	}

	public String getDownPath() {
		return downPath;
	}

	public Integer getJoinTime() {
		return joinTime;
	}

	public Integer getThreadId() {
		return threadId;
	}

	public void setDownLength(Integer downLength) {
		this.downLength = downLength;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public void setJoinTime(Integer joinTime) {
		this.joinTime = joinTime;
	}

	public void setThreadId(Integer threadId) {
		this.threadId = threadId;
	}
}
