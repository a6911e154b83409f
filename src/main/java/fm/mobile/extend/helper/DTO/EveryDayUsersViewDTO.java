/*
 * Serializable bean holding per-guid, per-issue view figures: new users, old users, a total and a
 * total view count, all as Integer. Every field is independent and starts null, so arithmetic on
 * an unset one throws NullPointerException when unboxed. The class computes nothing itself;
 * callers fill and read each number separately.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class EveryDayUsersViewDTO implements Serializable {

    private String guid;
    private Integer issue;
    /**
     * No relation between newAddUser, oldUser and total is enforced here; each is set on its own.
     */
    private Integer newAddUser;
    private Integer oldUser;
    private Integer total;
    private Integer totalView;

    public String getGuid() {
        return guid;
    }

    public Integer getIssue() {
        return issue;
    }

    public Integer getNewAddUser() {
        return newAddUser;
    }

    public Integer getOldUser() {
        return oldUser;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalView() {
        return totalView;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIssue(Integer issue) {
        this.issue = issue;
    }

    public void setNewAddUser(Integer newAddUser) {
        this.newAddUser = newAddUser;
    }

    public void setOldUser(Integer oldUser) {
        this.oldUser = oldUser;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setTotalView(Integer totalView) {
        this.totalView = totalView;
    }
}
