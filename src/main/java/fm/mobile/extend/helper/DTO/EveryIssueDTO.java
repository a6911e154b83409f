/*
 * Pairs an Integer issue with an Integer total as a serializable bean; both are null until set, so
 * unboxing them early throws.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class EveryIssueDTO implements Serializable {

    private Integer issue;
    private Integer total;

    public Integer getIssue() {
        return issue;
    }

    public Integer getTotal() {
        return total;
    }

    public void setIssue(Integer issue) {
        this.issue = issue;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
