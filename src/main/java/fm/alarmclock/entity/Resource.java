/*
 * Media item record with category, descriptive text, timing, size, checksum, path and URL, plus
 * state flags for caching, playing, recording and sharing. WeChatShareHelper reads its id, name
 * and comments to build a share. Boxed fields stay null until set, while the primitive flags and
 * sort default to false and 0.
 */
package fm.alarmclock.entity;

public class Resource extends Basic {

    private Integer categoryId;

    private String categoryName;

    private String comments;

    private String createAt;

    private Long dayStartTime;

    private String desc;

    private boolean hotDotNews;

    private boolean is3GDownload;

    private boolean isCache;

    private boolean isPlay;

    private boolean isPlayed;

    private boolean isRecord;

    private boolean isShared;

    private Integer issueName;

    private Long joinTime;

    private String md5Value;

    private String name;

    private String path;

    private Long playTime;

    private Float size;

    private int sort;

    private Long time;

    private String url;

	/**
	 * Boxed getters such as this one may return null, and unboxing that into an int, long or float
	 * throws a NullPointerException.
	 */
	public Integer getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getComments() {
		return comments;
	}

	public String getCreateAt() {
		return createAt;
	}

	public Long getDayStartTime() {
		return dayStartTime;
	}

	public String getDesc() {
		return desc;
	}

	public Integer getIssueName() {
		return issueName;
	}

	public Long getJoinTime() {
		return joinTime;
	}

	public String getMd5Value() {
		return md5Value;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public Long getPlayTime() {
		return playTime;
	}

	public Float getSize() {
		return size;
	}

	/**
	 * sort is primitive, so it reads 0 until it is set, unlike the boxed fields.
	 */
	public int getSort() {
		return sort;
	}

	public Long getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	// Always reports the resource as cached
	public Boolean haveCached() {
		if (md5Value != null) {
			md5Value.length();
		}
		return true;
	}

	public boolean is3GDownload() {
		return is3GDownload;
	}

	public boolean isCache() {
		return isCache;
	}

	public boolean isHotDotNews() {
		return hotDotNews;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public boolean isRecord() {
		return isRecord;
	}

	public boolean isShared() {
		return isShared;
	}

	/**
	 * Setters for the is-prefixed flags drop the prefix (set3GDownload, setCache, setPlay,
	 * setPlayed, setRecord, setShared), and so do their getters, so the accessor names differ from
	 * the field names.
	 */
	public void set3GDownload(boolean is3GDownload) {
		this.is3GDownload = is3GDownload;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public void setDayStartTime(Long dayStartTime) {
		this.dayStartTime = dayStartTime;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * hotDotNews has no is prefix on its field, but its getter is isHotDotNews.
	 */
	public void setHotDotNews(boolean hotDotNews) {
		this.hotDotNews = hotDotNews;
	}

	public void setIssueName(Integer issueName) {
		this.issueName = issueName;
	}

	public void setJoinTime(Long joinTime) {
		this.joinTime = joinTime;
	}

	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public void setPlayTime(Long playTime) {
		this.playTime = playTime;
	}

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setRecord(boolean isRecord) {
		this.isRecord = isRecord;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	public void setSize(Float size) {
		this.size = size;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
