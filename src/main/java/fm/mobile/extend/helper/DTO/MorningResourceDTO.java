/*
 * Serializable bean pairing an Integer resource id with an Integer issue id; both are null until
 * set through their setters.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class MorningResourceDTO implements Serializable {
    private Integer morningResourceId;
    /**
     * Note the capital ID suffix: property-based mapping must use the name morningResourceIssueID.
     */
    private Integer morningResourceIssueID;

    public Integer getMorningResourceId() {
        return morningResourceId;
    }

    public Integer getMorningResourceIssueID() {
        return morningResourceIssueID;
    }

    public void setMorningResourceId(Integer morningResourceId) {
        this.morningResourceId = morningResourceId;
    }

    public void setMorningResourceIssueID(Integer morningResourceIssueID) {
        this.morningResourceIssueID = morningResourceIssueID;
    }
}
