/*
 * Pins down how the request and response DTOs and their helpers behave. It covers user-token
 * validation and the two exceptions it throws, which devices and tokens qualify for Android or iOS
 * push, how PageRequestDTO's long constructor places its arguments, the issue-based cache keys,
 * and MobileResponseHelper's wrapping and list-to-map conversion. Each test builds its own objects
 * and no test shares state with another, so the tests can run in any order.
 */
package fm.mobile.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import fm.mobile.extend.definition.MobileExceptionCode;
import fm.mobile.extend.exception.BasicMobileException;
import fm.mobile.extend.exception.NeedLoginException;
import fm.mobile.extend.exception.NoDataException;
import fm.mobile.extend.exception.NoUserInfoException;
import fm.mobile.extend.helper.DateHelper;
import fm.mobile.extend.helper.IDataToMap;
import fm.mobile.extend.helper.IRecommendData;
import fm.mobile.extend.helper.MobileResponseHelper;
import fm.mobile.extend.request.AlarmBasicRequestDTO;
import fm.mobile.extend.request.BasicRequestDTO;
import fm.mobile.extend.request.PageRequestDTO;
import fm.mobile.extend.request.PushMessageBasicRquestDTO;
import fm.mobile.extend.response.ListResponseDTO;
import fm.mobile.extend.response.MapResponseDTO;
import fm.mobile.extend.utils.DigestUtils;

public class RequestAndResponseTest {

	/**
	 * Sets only uid, device id and user token, the three inputs the token tests vary; every other
	 * field keeps its default.
	 */
	private static BasicRequestDTO user(Integer uid, String deviceID, String utoken) {
		BasicRequestDTO dto = new BasicRequestDTO();
		dto.setUid(uid);
		dto.setDeviceID(deviceID);
		dto.setUtoken(utoken);
		return dto;
	}

	/**
	 * Passes only when validateUToken throws exactly the given class, because a subclass would
	 * fail the getClass comparison, and the exception carries USER_INFO_FAIL, so both exception
	 * types are expected to share that code. fail() throws an AssertionError, which the
	 * BasicMobileException catch does not swallow.
	 */
	private static void assertRejected(Class<? extends BasicMobileException> type, BasicRequestDTO dto) {
		try {
			dto.validateUToken();
			fail("accepted " + dto.getUid() + "/" + dto.getUtoken());
		} catch (BasicMobileException e) {
			assertEquals(type, e.getClass());
			assertEquals(MobileExceptionCode.USER_INFO_FAIL, e.getCode());
		}
	}

	@Test
	public void userTokenSignedForUidAndDeviceIsAccepted() {
		// The token is the digest of the uid's text followed by the device id, so uid 42 with
		// device "abc" is signed by digest("42abc"); the test passes when no exception is thrown.
		user(42, "abc", DigestUtils.digest("42abc")).validateUToken();
	}

	@Test
	public void userTokenRejections() {
		// A null uid is reported as missing user info even though the token equals the digest of
		// "null" plus the device id, so a missing uid is caught before the token is compared.
		assertRejected(NoUserInfoException.class, user(null, "abc", DigestUtils.digest("nullabc")));
		// An empty token also counts as missing information, not as a wrong login.
		assertRejected(NoUserInfoException.class, user(42, "abc", ""));
		// A well-formed token that was signed for another device id ("abc" rather than "abd") or
		// another uid (42 rather than 43) demands a new login.
		assertRejected(NeedLoginException.class, user(42, "abd", DigestUtils.digest("42abc")));
		assertRejected(NeedLoginException.class, user(43, "abc", DigestUtils.digest("42abc")));
	}

	@Test
	public void pushTokenChecks() {
		BasicRequestDTO dto = new BasicRequestDTO();
		dto.setDevice("android");
		dto.setDeviceID("abc");
		dto.setToken("reg-1");
		// The same Android device with a device id and a token is refused until setProduct(true)
		// is called.
		assertFalse(dto.canAndroidRegIDToken());
		dto.setProduct(true);
		assertTrue(dto.canAndroidRegIDToken());
		assertFalse(dto.canIOSToken());
		// Null, blank text and any letter case of "null", bare or in parentheses, all count as no
		// token.
		for (String token : new String[] { null, " ", "null", "NULL", "(Null)" }) {
			dto.setToken(token);
			assertFalse(token, dto.canAndroidRegIDToken());
		}
		dto.setToken("reg-1");
		// An empty device id alone is enough to refuse an otherwise valid token.
		dto.setDeviceID("");
		assertFalse(dto.canAndroidRegIDToken());

		dto.setDeviceID("abc");
		dto.setDevice("iOS");
		dto.setModel("iPhone8,1");
		// The model takes part in the iOS check: "iPhone8,1" qualifies, while "iphone" below does
		// not.
		assertTrue(dto.canIOSToken());
		assertFalse(dto.canAndroidRegIDToken());
		dto.setModel("iphone");
		assertFalse(dto.canIOSToken());
	}

	@Test
	public void pageRequestKeepsEachArgumentInItsOwnField() {
		// The string arguments differ only by position, so these assertions catch any two of them
		// swapped in the constructor.
		PageRequestDTO page = new PageRequestDTO(20140310, "key", "guid-1", "1.1", "android", "MI 2", "4.1", 20, 2,
				"2014-03-01", "2014-03-10", false, false, "access", "short", "long", false);
		assertEquals("guid-1", page.getGuid());
		assertEquals("1.1", page.getVersion());
		assertEquals("android", page.getDevice());
		assertEquals("MI 2", page.getModel());
		assertEquals("4.1", page.getOsVersion());
		// Neither the user token, the device id nor the width is filled by this constructor, so
		// all three stay null.
		assertNull(page.getUtoken());
		assertNull(page.getDeviceID());
		assertNull(page.getWidth());
	}

	@Test
	public void cacheKeysJoinIssueAndMaxId() {
		AlarmBasicRequestDTO alarm = new AlarmBasicRequestDTO();
		// Alarm is an inner class, so it is created through the outer request instance.
		alarm.setBody(alarm.new Alarm());
		alarm.getBody().setMaxResourceId(120);
		// The key is the current issue, an underscore and the body's max id, so a max id of 120
		// gives the issue followed by "_120".
		assertEquals(DateHelper.issue() + "_120", alarm.key());

		PushMessageBasicRquestDTO push = new PushMessageBasicRquestDTO();
		push.setBody(push.new Query());
		// An unset max id is written as the text "null" rather than left out.
		assertEquals(DateHelper.issue() + "_null", push.key());
		push.getBody().setMaxID(7);
		assertEquals(DateHelper.issue() + "_7", push.key());

		// A plain request with no body gives an empty key.
		assertEquals("", new BasicRequestDTO().key());
	}

	@Test
	public void listAndMapResponses() {
		List body = Arrays.asList("a", "b");
		// The helper copies the code, message and size, keeps the list itself rather than a copy,
		// and stamps the current issue and the start of today.
		ListResponseDTO list = MobileResponseHelper.toListResponseDTO(MobileExceptionCode.SUCCESS, "成功", 2, body);
		assertEquals(MobileExceptionCode.SUCCESS, list.getCode());
		assertEquals("成功", list.getMessage());
		assertEquals(Integer.valueOf(2), list.getSize());
		assertSame(body, list.getBody());
		assertEquals(DateHelper.issue(), list.getCurrentIssue());
		// Midnight is today's date at 00:00:00.000 in the default time zone, the value that
		// dayStartTime is expected to hold.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		assertEquals(Long.valueOf(midnight.getTimeInMillis()), list.getDayStartTime());

		Map map = Collections.singletonMap("k", 1);
		// The code is passed through as given, so NO_DATA does not become an exception here.
		MapResponseDTO one = MobileResponseHelper.toMapResponseDTO(MobileExceptionCode.NO_DATA, "没有", 1, map);
		assertEquals(MobileExceptionCode.NO_DATA, one.getCode());
		assertSame(map, one.getBody());
	}

	@Test
	public void dataToMapsConvertsInOrderOrFallsBack() {
		// Each element becomes a one-entry map under "v", so the expected results can be built by
		// calling the same converter.
		IDataToMap toMap = obj -> Collections.singletonMap("v", obj);
		List recommended = Collections.singletonList(Collections.singletonMap("v", "hot"));
		IRecommendData recommend = () -> recommended;

		assertEquals(Arrays.asList(toMap.dataToMap(1), toMap.dataToMap(2)), MobileResponseHelper.dataToMaps(Arrays.asList(1, 2), toMap));
		assertEquals(toMap.dataToMap(1), MobileResponseHelper.dataToMap(1, toMap));
		// With a recommend supplier, null or empty data returns the supplier's own list instead of
		// throwing.
		assertSame(recommended, MobileResponseHelper.dataToMaps(Collections.emptyList(), toMap, recommend));
		assertSame(recommended, MobileResponseHelper.dataToMaps(null, toMap, recommend));
		assertSame(recommended, MobileResponseHelper.dataToMap(null, toMap, recommend));
		// Non-empty data ignores the supplier and is converted as usual.
		assertEquals(Arrays.asList(toMap.dataToMap(3)), MobileResponseHelper.dataToMaps(Arrays.asList(3), toMap, recommend));

		// Without a supplier, null or empty data ends in a NoDataException carrying NO_DATA; each
		// lambda must throw it, or fail() marks the test as failed.
		for (Runnable empty : new Runnable[] { () -> MobileResponseHelper.dataToMaps(null, toMap),
				() -> MobileResponseHelper.dataToMaps(Collections.emptyList(), toMap), () -> MobileResponseHelper.dataToMap(null, toMap) }) {
			try {
				empty.run();
				fail();
			} catch (NoDataException e) {
				assertEquals(MobileExceptionCode.NO_DATA, e.getCode());
			}
		}
	}
}
