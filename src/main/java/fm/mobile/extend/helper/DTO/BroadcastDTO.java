/*
 * Carries a total count paired with a user name as a serializable bean; both fields start null and
 * change only through their setters.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class BroadcastDTO implements Serializable {

    private Integer total;
    private String userName;

    public Integer getTotal() {
        return total;
    }

    public String getUserName() {
        return userName;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
