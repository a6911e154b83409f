/*
 * Serializable bean holding view counts for one guid and issue together with a begin-end range.
 * The range is turned into display text by getTextValue, while total and allTotal start at 0 so
 * they can be read before being set. Callers must set begin and end before asking for the text.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class EveryDayViewDTO implements Serializable {

    private String guid;
    private Integer issue;
    /**
     * Start at 0 rather than null, unlike begin and end, so reading or unboxing them is safe on a
     * fresh object.
     */
    private Integer total = 0;
    private Integer allTotal = 0;
    private Integer begin;
    private Integer end;

    public Integer getAllTotal() {
        return allTotal;
    }

    public Integer getBegin() {
        return begin;
    }

    public Integer getEnd() {
        return end;
    }

    public String getGuid() {
        return guid;
    }

    public Integer getIssue() {
        return issue;
    }

    /**
     * Gives "0" when the ends are equal or either is 0, else "begin-end": begin 3 and end 7 give
     * "3-7", 5 and 5 give "0", 0 and 9 give "0". A null begin throws NullPointerException at
     * begin.equals; a null end with a nonzero begin throws when end is unboxed.
     */
    public String getTextValue() {
        return (begin.equals(end) || begin == 0 || end == 0) ? "0" : (begin + "-" + end);
    }

    public Integer getTotal() {
        return total;
    }

    public void setAllTotal(Integer allTotal) {
        this.allTotal = allTotal;
    }

    public void setBegin(Integer begin) {
        this.begin = begin;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIssue(Integer issue) {
        this.issue = issue;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
