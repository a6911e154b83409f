/*
 * Serializable bean holding one message record as ten string fields: the message text and its
 * status, its creation time, and device, model, app version, device id, guid, IP address and token
 * values. Each getter returns its field exactly as stored and each setter overwrites it, with no
 * parsing or checks, so every field stays null until set.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class CommentsDTO implements Serializable {

    private String appVersion;
    /**
     * Kept as a plain string, so no date format is enforced; whoever fills it decides the format,
     * and readers must parse it themselves.
     */
    private String createAt;
    private String device;
    private String deviceId;
    private String guid;
    private String ipAddress;
    private String message;
    /**
     * Free-form string; no set of allowed status values is checked here.
     */
    private String messageStatus;
    private String model;
    /**
     * Stored and returned verbatim like the other fields; nothing in this class reads or validates
     * it.
     */
    private String token;

    public String getAppVersion() {
        return appVersion;
    }

    public String getCreateAt() {
        return createAt;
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

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public String getModel() {
        return model;
    }

    public String getToken() {
        return token;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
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

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
