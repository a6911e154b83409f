/*
 * Bean for one play-log record: app, device and OS details, screen width and height, IP address,
 * issue, source, update time, the played resource and skip and production flags. Alongside the
 * logged values it has three flags with defaults, threeGLoad, useThreeG and handled, that code
 * processing the records can set. Unlike the other beans in this package it does not implement
 * Serializable. Every getter and setter reads or writes its field directly, with no checks or
 * conversions between fields.
 */
package fm.mobile.extend.helper.DTO;

public class PlayedListsLogsDTO {

    /**
     * Integer, so null until set and unboxing it before then throws.
     */
    private Integer id;
    private String appVersion;
    private String device;
    private String deviceId;
    private String guid;
    /**
     * Width and height are Integer and may be null; nothing here checks that both are present.
     */
    private Integer height;
    private String ipAddress;
    /**
     * Held as a string here, unlike the Integer issue fields of several other beans in this
     * package.
     */
    private String issue;
    private String model;
    private String os;
    private String osVersion;
    /**
     * Boolean wrappers, so each can be true, false or null when never set.
     */
    private Boolean production;
    /**
     * Separate from resourceId: a string of ids next to a single Integer id; the two are never
     * checked against each other.
     */
    private String resouceIds;
    private Integer resourceId;
    private Boolean skiped;
    private String source;
    /**
     * Plain string, so no date format is checked.
     */
    private String updateAt;
    private Integer width;

    /**
     * Boxed Boolean that starts at false, so a fresh object never returns null from getThreeGLoad,
     * though setThreeGLoad(null) can make it null.
     */
    private Boolean threeGLoad = false;
    /**
     * Primitive booleans that start false and can never be null.
     */
    private boolean useThreeG = false;
    /**
     * Starts false on every new record; setHandled lets processing code mark a record, and nothing
     * here resets it.
     */
    private boolean handled = false;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGuid() {
        return guid;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIssue() {
        return issue;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Boolean getProduction() {
        return production;
    }

    public String getResouceIds() {
        return resouceIds;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Boolean getSkiped() {
        return skiped;
    }

    public String getSource() {
        return source;
    }

    public Boolean getThreeGLoad() {
        return threeGLoad;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public Integer getWidth() {
        return width;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isUseThreeG() {
        return useThreeG;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProduction(Boolean production) {
        this.production = production;
    }

    public void setResouceIds(String resouceIds) {
        this.resouceIds = resouceIds;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setSkiped(Boolean skiped) {
        this.skiped = skiped;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setThreeGLoad(Boolean threeGLoad) {
        this.threeGLoad = threeGLoad;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUseThreeG(boolean useThreeG) {
        this.useThreeG = useThreeG;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
