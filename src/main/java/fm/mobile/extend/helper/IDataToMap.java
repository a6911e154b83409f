/*
 * Callback that MobileResponseHelper applies to each entity to build its map.
 */
package fm.mobile.extend.helper;

import java.util.Map;

/**
 * 实体对象转换为map对象的方法
 *
 */

public interface IDataToMap {
	public Map dataToMap(Object obj);
}
