/*
 * Turns an entity, or each item of a list, into a map through a caller-supplied IDataToMap, and
 * wraps the results in response DTOs. The forms without a recommender throw NoDataException with
 * NO_DATA on null or empty input. The forms with an IRecommendData return its recommend() result
 * instead. toListResponseDTO also records the start of the current day; toMapResponseDTO does not.
 */
package fm.mobile.extend.helper;

import fm.mobile.extend.definition.MobileExceptionCode;
import fm.mobile.extend.exception.NoDataException;
import fm.mobile.extend.response.ListResponseDTO;
import fm.mobile.extend.response.MapResponseDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MobileResponseHelper {

	/**
	 * 把实体转为Map
	 * 
	 * @param obj
	 * @param iDataToMap
	 * @throws NoDataException
	 */
	public static Object dataToMap(Object obj, IDataToMap iDataToMap) {

		if (obj != null) {
			return iDataToMap.dataToMap(obj);
		} else {
			throw new NoDataException("没有查到数据！", MobileExceptionCode.NO_DATA);
		}

	}

	/**
	 * 把实体转为Map，并且提供推荐数据
	 * 
	 * @param obj
	 * @param iDataToMap
	 * @param recommendData
	 */
	public static Object dataToMap(Object obj, IDataToMap iDataToMap,
			IRecommendData recommendData) {

		if (obj != null) {
			return iDataToMap.dataToMap(obj);
		} else {
			// The result of recommend() is returned as is, so its type depends on the recommender,
			// not the mapper.
			return recommendData.recommend();
		}

	}

	/**
	 * 把实体列表转为Map列表
	 * 
	 * @param list
	 * @param iDataToMap
	 * @throws NoDataException
	 */
	public static List dataToMaps(List list, IDataToMap iDataToMap) {
		// An empty list counts as no data, the same as null, so this method never returns an empty
		// list.
		if (list == null || list.isEmpty()) {
			throw new NoDataException("没有查到数据！", MobileExceptionCode.NO_DATA);
		}

		List<Map> maps = new ArrayList<Map>();

		for (Object obj : list) {
			maps.add(iDataToMap.dataToMap(obj));
		}

		return maps;

	}

	/**
	 * 把实体列表转为Map列表,并且提供推荐数据
	 * 
	 * @param list
	 * @param iDataToMap
	 * @param recommendData
	 */
	public static List dataToMaps(List list, IDataToMap iDataToMap,
			IRecommendData recommendData) {

		List<Map> result = new ArrayList<Map>();

		if (list != null && !list.isEmpty()) {
			for (Object obj : list) {
				result.add(iDataToMap.dataToMap(obj));
			}
		} else {
			// This is an unchecked cast: a recommend() result that is not a List throws
			// ClassCastException here, and a null result is returned as null.
			result =  (List) recommendData.recommend();
		}
		

		return result;

	}

	/**
	 * 获取当天的0时刻的时间戳（单位：毫秒）
	 */
	private static long getDayStartTime() {

		// Dividing by 1000 and then multiplying by 1000 drops the milliseconds, so a value ending
		// in 123456 becomes one ending in 123000. The deprecated setters then zero the hours,
		// minutes and seconds in the JVM's default time zone.
		Date dayStart = new Date(System.currentTimeMillis() / 1000 * 1000);
		dayStart.setHours(0);
		dayStart.setSeconds(0);
		dayStart.setMinutes(0);

		return dayStart.getTime();
	}

	public static ListResponseDTO toListResponseDTO(Integer code,
			String message, Integer size, List list) {

		ListResponseDTO responseDTO = new ListResponseDTO(code, message,
				size);

		responseDTO.setBody(list);

		// Only the list response carries this start-of-day timestamp.
		responseDTO.setDayStartTime(MobileResponseHelper.getDayStartTime());

		return responseDTO;

	}
	
	public static MapResponseDTO toMapResponseDTO(Integer code,
			String message, Integer size, Map map) {

		MapResponseDTO responseDTO = new MapResponseDTO(code, message,
				size);

		responseDTO.setBody(map);
		
		return responseDTO;

	}
}
