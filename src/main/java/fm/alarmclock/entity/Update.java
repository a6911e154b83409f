/*
 * Plain holder filled through its setters. versionName is shown in the update dialog title,
 * downloadUrl names the apk to fetch and updateLog is the dialog text.
 */
package fm.alarmclock.entity;

/**
 * The latest version as the server's version reply describes it.
 */
public class Update {

	/**
	 * Stays 0 when the reply has no versionCode.
	 */
	private int versionCode;

	private String versionName;

	private String downloadUrl;

	private String updateLog;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
}
