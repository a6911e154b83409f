/*
 * Reuses every field and counter method of MarketDownLoadDTO unchanged, adding nothing of its own.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class MarketViewDTO extends MarketDownLoadDTO implements Serializable {
}
