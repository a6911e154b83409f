/*
 * Delegates parsing and serialization straight to fastjson's JSON class and adds nothing else.
 */
package fm.mobile.extend.utils;

import com.alibaba.fastjson.JSON;

public class JSONUtils {

	public static <T> T parseObject(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}
