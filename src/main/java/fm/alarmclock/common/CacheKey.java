/*
 * Ties each constant to the fixed string used elsewhere as a SharedPreferences file name or key.
 * For example, ALARM_CLOCK names the file holding AlarmScheduler's snooze state, and CURRENT_ISSUE
 * is the key for the stored issue number.
 */
package fm.alarmclock.common;

public enum CacheKey {
	CATEGORY("category"), MY_CATEGORY("myCategory"),

	WIFI_DOWNLOAD("wifiDownload"), MOBILE_DOWNLOAD("3gDownload"),

	PLAYER_LIST("playerList"), SHAKE("shake"), WIRE_CONTROL("wire_control"), AUTO_CLOSE("auto_close"), PUSH_NEWS("push_news"), FIRST_LOAD(
			"firstLoad"), USE_CATEGORY_LOVE("useCategoryLove"), ALARM_CLOCK("AlarmClock"),

	UUID("uuid"), PLAY_DATE("playDate"), COMMENT("isComment"), LAST_UPDATE_TIME("LastGotDataTimeLong"),

	CURRENT_ISSUE("currentIssue");

	private String key;

	private CacheKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

}
