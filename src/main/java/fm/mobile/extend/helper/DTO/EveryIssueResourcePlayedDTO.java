/*
 * Serializable bean holding play statistics for one resource in one issue for one guid: played,
 * skipped and total counts, the resource id and name, and a sorting value. Identity for equals and
 * hashCode rests only on guid and issue, so the object works as a key grouping rows by guid and
 * issue. Count fields are primitive int and start at 0.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class EveryIssueResourcePlayedDTO implements Serializable {

    private String guid;
    /**
     * Primitive int, so it defaults to 0 and compares by value with == in equals.
     */
    private int issue;
    private int playedTotal;
    private int resourceId;
    private String resourceName;
    private int skipedTotal;
    /**
     * Plain int with no range check; its meaning as an order value is up to the callers.
     */
    private int sorting;
    private int total;

    /**
     * Equality uses only guid and issue; resource, counts and sorting are ignored. Null and any
     * other type are not equal; a null guid on this instance throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EveryIssueResourcePlayedDTO)) {
            return false;
        }
        EveryIssueResourcePlayedDTO playedDTO = (EveryIssueResourcePlayedDTO) o;
        // Because resource fields are not compared, two entries for different resources with the
        // same guid and issue collide, and a HashSet keeps only the first.
        if (this.getGuid().equals(playedDTO.getGuid()) && this.getIssue() == playedDTO.getIssue()) {
            return true;
        }
        return false;
    }

    /**
     * Built from the same guid and issue as equals.
     */
    @Override
    public int hashCode() {
        // Example: guid "a" has hash code 97, so with issue 3 the result is 97 * 31 + 3 = 3010; a
        // null guid contributes 0 instead of throwing.
        return (guid == null ? 0 : guid.hashCode()) * 31 + issue;
    }

    public String getGuid() {
        return guid;
    }

    public int getIssue() {
        return issue;
    }

    public int getPlayedTotal() {
        return playedTotal;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getSkipedTotal() {
        return skipedTotal;
    }

    public int getSorting() {
        return sorting;
    }

    public int getTotal() {
        return total;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIssue(int issue) {
        this.issue = issue;
    }

    public void setPlayedTotal(int playedTotal) {
        this.playedTotal = playedTotal;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setSkipedTotal(int skipedTotal) {
        this.skipedTotal = skipedTotal;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
