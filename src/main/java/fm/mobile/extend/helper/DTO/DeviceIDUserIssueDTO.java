/*
 * Pairs an issue, held here as a string rather than a number, with an Integer total; both stay
 * null until set.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class DeviceIDUserIssueDTO implements Serializable {

    private String issue;
    private Integer total;

    public String getIssue() {
        return issue;
    }

    public Integer getTotal() {
        return total;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
