package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

/**
 * Holds five private int totals, defaulting to zero, and an issue string.
 */
public class ReplayCountDTO implements Serializable {
    private int total1;
    private int total2;
    private int total3;
    private int total4;
    private int total5;
    private String issue;
}
