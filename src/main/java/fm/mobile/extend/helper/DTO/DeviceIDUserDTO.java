/*
 * Serializable bean linking a device id to a guid and two Integer issue numbers, issue and
 * firstIssue. Objects are built empty or from a device id alone, and the remaining fields are
 * filled through setters.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class DeviceIDUserDTO implements Serializable {

    private String deviceId;
    private String guid;
    /**
     * Both issue numbers are Integer, so they can be null and unboxing them before they are set
     * throws NullPointerException.
     */
    private Integer issue;
    private Integer firstIssue;

    /**
     * Leaves every field null; used when all values come from setters.
     */
    public DeviceIDUserDTO() { }
    /**
     * Sets only deviceId; guid, issue and firstIssue stay null until set.
     */
    public DeviceIDUserDTO(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getFirstIssue() {
        return firstIssue;
    }

    public String getGuid() {
        return guid;
    }

    public Integer getIssue() {
        return issue;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirstIssue(Integer firstIssue) {
        this.firstIssue = firstIssue;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIssue(Integer issue) {
        this.issue = issue;
    }
}
