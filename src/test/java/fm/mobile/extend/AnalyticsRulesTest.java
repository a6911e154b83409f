/*
 * Checks the analytics helpers as plain JUnit, without Robolectric. The time-zone tests use at to
 * pin Joda-Time's clock to a fixed minute of one day, and realClock restores the system clock
 * after every test. The other tests cover how per-zone counts become SQL update statements, how
 * market names and retention days map to fields, equality of played statistics, and the issue
 * number taken from the date in China.
 */
package fm.mobile.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import fm.mobile.extend.helper.Common.Retention;
import fm.mobile.extend.helper.Common.TopTimeHelper;
import fm.mobile.extend.helper.Common.TopTimeZone;
import fm.mobile.extend.helper.DTO.EveryIssueResourcePlayedDTO;
import fm.mobile.extend.helper.DTO.MarketDownLoadDTO;
import fm.mobile.extend.helper.DTO.TopTimeDetailDTO;
import fm.mobile.extend.helper.DTO.TopTimeViewDTO;
import fm.mobile.extend.helper.DateHelper;

public class AnalyticsRulesTest {

	@After
	public void realClock() {
		DateTimeUtils.setCurrentMillisSystem();
	}

	/**
	 * Only the hour and minute vary; the date is fixed so results do not depend on when the tests
	 * run.
	 */
	private static void at(int hour, int minute) {
		DateTimeUtils.setCurrentMillisFixed(new DateTime(2014, 3, 10, hour, minute).getMillis());
	}

	@Test
	public void timeZonesCoverTheDayInOrder() {
		List<TopTimeZone> zones = TopTimeHelper.topTimeZones;
		// Twenty-three zones run from 00:00-06:00 to 23:30-23:59, each bound to one of the fields
		// time1 to time23 in order.
		assertEquals(23, zones.size());
		assertEquals("00:00-06:00", zones.get(0).key());
		assertEquals("23:30-23:59", zones.get(22).getTopTimeZoneText());
		for (int i = 0; i < zones.size(); i++) {
			assertEquals("time" + (i + 1), zones.get(i).getDataField());
			if (i > 0) {
				// Compares boundary text, so each zone must start with the same string the
				// previous zone ends with.
				assertEquals(zones.get(i - 1).getEnd().getTimeZoneText(), zones.get(i).getStart().getTimeZoneText());
			}
		}
	}

	@Test
	public void timeZoneClockChecksUseWholeHours() {
		TopTimeZone afternoon = TopTimeHelper.topTimeZones.get(14);
		assertEquals("14:00-18:00", afternoon.key());
		// At 17:59 the 14:00-18:00 zone is not over yet; at 18:00 it is.
		at(17, 59);
		assertFalse(afternoon.isOverTime());
		assertFalse(afternoon.isSupportCache());
		at(18, 0);
		assertTrue(afternoon.isOverTime());
		assertTrue(afternoon.isSupportCache());
		at(14, 30);
		// isSupportCache is true at 14:30 and at 10:00 as well as after 18:00; of the times
		// checked, only 17:59 gives false.
		assertTrue(afternoon.isSupportCache());
		at(10, 0);
		assertTrue(afternoon.isSupportCache());

		TopTimeZone halfHour = TopTimeHelper.topTimeZones.get(4);
		assertEquals("07:30-08:00", halfHour.key());
		at(7, 45);
		// At 07:45 the half-hour zone 07:30-08:00 is not over.
		assertFalse(halfHour.isOverTime());
	}

	@Test
	public void detailCountsBecomeOneUpdatePerZone() {
		TopTimeDetailDTO detail = new TopTimeDetailDTO();
		detail.setTime1(5);
		detail.setTime15(9);
		detail.setTime23(1);
		// Every zone gets a view even when its count was never set, and an unset count stays null
		// rather than 0.
		List views = detail.topTimeViewDTOs();
		assertEquals(23, views.size());
		for (int i = 0; i < views.size(); i++) {
			assertSame(TopTimeHelper.topTimeZones.get(i), ((TopTimeViewDTO) views.get(i)).getTimeZone());
		}
		assertEquals(Integer.valueOf(5), ((TopTimeViewDTO) views.get(0)).getTotal());
		assertNull(((TopTimeViewDTO) views.get(1)).getTotal());
		assertEquals(Integer.valueOf(1), ((TopTimeViewDTO) views.get(22)).getTotal());

		TopTimeViewDTO view = (TopTimeViewDTO) views.get(14);
		view.setGuid("g");
		view.setIssue(20140310);
		view.setNewUser(true);
		// time15 belongs to zone index 14, and newUser true is written as 1.
		assertEquals("update differettimezoneview_result set time15=9 where guid='g' and issue=20140310 and newUser=1", view.sql());
		view.setGuid("o'b\\");
		view.setNewUser(false);
		// Each single quote is doubled and so is each backslash, so the guid stays inside its SQL
		// string.
		assertEquals("update differettimezoneview_result set time15=9 where guid='o''b\\\\' and issue=20140310 and newUser=0", view.sql());
	}

	@Test
	public void marketDownloadsGoToTheirChannel() {
		MarketDownLoadDTO market = new MarketDownLoadDTO();
		// Names match regardless of case, and a later value replaces an earlier one: Baidu 5
		// followed by baidu 3 leaves 3.
		market.changeValue("Baidu", 5);
		market.changeValue("baidu", 3);
		market.changeValue("91", 4);
		market.changeValue("appstore-cn", 6);
		market.changeValue("xiaomi360", 7);
		market.changeValue("XIAOMI", 2);
		// Unknown names and null are ignored, so the total is 3 + 4 + 6 + 7 + 2 = 22.
		market.changeValue("nokia", 100);
		market.changeValue(null, 100);
		assertEquals(3, market.getBaidu());
		assertEquals(4, market.getAndroid());
		assertEquals(6, market.getAppstore());
		assertEquals(7, market.getM360());
		assertEquals(2, market.getXiaomi());
		assertEquals(3 + 4 + 6 + 7 + 2, market.getAllCount());
	}

	@Test
	public void retentionDaysMapToTheirFields() {
		Retention retention = new Retention();
		// Days 1 to 7, 15 and 30 fill their own fields; days 8 and 31 carry values that none of
		// the listed fields may hold.
		for (int day : new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 15, 30, 31 }) {
			retention.changeValue(100 + day, day);
		}
		assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 115, 130),
				Arrays.asList(retention.getOneDay(), retention.getTwoDay(), retention.getThreeDay(), retention.getFourDay(), retention.getFiveDay(),
						retention.getSixDay(), retention.getSevenDay(), retention.getFifteenDay(), retention.getThirtyDay()));
	}

	@Test
	public void playedStatsAreTheSameForOneGuidAndIssue() {
		EveryIssueResourcePlayedDTO a = played("g", 20140310, 1);
		// Equality and hashing depend only on guid and issue. The resource id is ignored, so
		// indexOf and HashSet match a record with a different id.
		assertEquals(a, played("g", 20140310, 2));
		assertNotEquals(a, played("g", 20140311, 1));
		assertNotEquals(a, played("h", 20140310, 1));
		assertEquals(1, Arrays.asList(played("h", 20140310, 1), played("g", 20140310, 9)).indexOf(a));
		assertTrue(new HashSet<Object>(Arrays.asList(a)).contains(played("g", 20140310, 3)));
		// equals returns false for null and for another type instead of throwing.
		assertFalse(a.equals(null));
		assertFalse(a.equals("g"));
	}

	private static EveryIssueResourcePlayedDTO played(String guid, int issue, int resourceId) {
		EveryIssueResourcePlayedDTO dto = new EveryIssueResourcePlayedDTO();
		dto.setGuid(guid);
		dto.setIssue(issue);
		dto.setResourceId(resourceId);
		return dto;
	}

	@Test
	public void issueIsTodaysDateInChinaOnceAHelperIsBuilt() {
		// The anonymous subclass reaches dateformat_now to check that it uses the Asia/Shanghai
		// zone.
		new DateHelper() {
			{
				assertEquals("Asia/Shanghai", dateformat_now.getTimeZone().getID());
			}
		};
		SimpleDateFormat china = new SimpleDateFormat("yyyyMMdd");
		china.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		// issue is the current date in Asia/Shanghai, as an integer in yyyyMMdd form.
		assertEquals(Integer.valueOf(china.format(new Date())), DateHelper.issue());
	}
}
