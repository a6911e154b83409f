/*
 * Builds one shared, ordered list of 23 daily time slots from 00:00 to 23:59 when the class loads,
 * and names them time1 to time23. The slots are half an hour long from 06:00 to 11:00 and again
 * from 22:00 onward. They are one hour long from 11:00 to 14:00 and from 18:00 to 22:00, with
 * longer spans for 00:00 to 06:00 and 14:00 to 18:00. Each slot ends where the next one starts, so
 * neighbouring slots share a boundary.
 */
package fm.mobile.extend.helper.Common;

import java.util.ArrayList;
import java.util.List;

public abstract class TopTimeHelper {

	/**
	 * The static block fills this in start-time order. The field is public and non-final, so other
	 * classes read it directly and can replace it.
	 */
	public static List<TopTimeZone> topTimeZones = null;

	static {

		// The field initializer runs first and sets null, so this check always passes and a new
		// list is created.
		if (topTimeZones == null) {
			topTimeZones = new ArrayList<TopTimeZone>();
		}
		// Slots are appended in start-time order, so a slot's position in the list follows the
		// time of day.
		topTimeZones.add(new TopTimeZone(new TopTimeDot(0, 0), 
											new TopTimeDot(6, 0),"time1"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(6, 0),
											new TopTimeDot(6, 30),"time2"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(6, 30),
											new TopTimeDot(7, 0),"time3"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(7, 0),
											new TopTimeDot(7, 30),"time4"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(7, 30),
											new TopTimeDot(8, 0),"time5"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(8, 0),
											new TopTimeDot(8, 30),"time6"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(8, 30),
											new TopTimeDot(9, 0),"time7"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(9, 0),
											new TopTimeDot(9, 30),"time8"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(9, 30),
											new TopTimeDot(10, 0),"time9"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(10, 0),
											new TopTimeDot(10, 30),"time10"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(10, 30),
											new TopTimeDot(11, 0),"time11"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(11, 0),
											new TopTimeDot(12, 0),"time12"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(12, 0),
											new TopTimeDot(13, 0),"time13"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(13, 0),
											new TopTimeDot(14, 0),"time14"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(14, 0),
											new TopTimeDot(18, 0),"time15"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(18, 0),
											new TopTimeDot(19, 0),"time16"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(19, 0),
											new TopTimeDot(20, 0),"time17"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(20, 0),
											new TopTimeDot(21, 0),"time18"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(21, 0),
											new TopTimeDot(22, 0),"time19"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(22, 0),
											new TopTimeDot(22, 30),"time20"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(22, 30),
											new TopTimeDot(23, 0),"time21"));
		topTimeZones.add(new TopTimeZone(new TopTimeDot(23, 0),
											new TopTimeDot(23, 30),"time22"));
		// The last slot runs 29 minutes and its end hour equals its start hour, which matters for
		// TopTimeZone's hour-only checks.
		topTimeZones.add(new TopTimeZone(new TopTimeDot(23, 30),
											new TopTimeDot(23, 59),"time23"));

	}

}
