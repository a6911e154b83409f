/*
 * Exercises how MyApplication groups resources into channels by sort value and how it picks the
 * item to play. It runs on the application Robolectric supplies. The resource helper derives the
 * channel name from sort, so equal sorts form one channel, and the play flag marks items already
 * started.
 */
package fm.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.alarmclock.entity.Resource;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	private MyApplication app;

	@Before
	public void setUp() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	private static Resource resource(int id, int sort, boolean play) {
		Resource r = new Resource();
		r.setId(id);
		r.setSort(sort);
		r.setCategoryName("channel " + sort);
		r.setPlay(play);
		return r;
	}

	/**
	 * Casts the untyped group and keeps only the ids, so groups compare as plain lists.
	 */
	private static List<Integer> ids(Object group) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object r : (List) group) {
			ids.add(((Resource) r).getId());
		}
		return ids;
	}

	@Test
	public void groupBySortOrdersChannelsKeepingItemOrderAndFollowsTheSelectedChannel() {
		// Sorts 3, 1, 3, 2, 2 give channels 1, 2, 3 in ascending order. Channel 3 (index 2) keeps
		// ids 1 and 3 in input order, and the playing list starts as channel 1, which holds only
		// id 2.
		List<Resource> list = Arrays.asList(resource(1, 3, false), resource(2, 1, false), resource(3, 3, false),
				resource(4, 2, true), resource(5, 2, false));
		app.groupBySort(list);
		assertEquals(Arrays.asList("channel 1", "channel 2", "channel 3"), app.getCategoryNames());
		assertEquals(Arrays.asList(1, 3), ids(app.getCategoryGroups().get(2)));
		assertEquals(Arrays.asList(2), ids(app.getResourceList()));

		// a reload while channel 2 is chosen stays on it, at its last started item
		app.setSelectedGroup(1);
		app.groupBySort(list);
		assertEquals(Arrays.asList(4, 5), ids(app.getResourceList()));
		// Item 4 is the one flagged as started, so the index is 0.
		assertEquals(0, app.getCurrentIndex());

		app.groupBySort(new ArrayList<Resource>());
		assertTrue(app.getCategoryGroups().isEmpty());
		// An empty reload clears the groups but leaves the playing list as it was.
		assertEquals(Arrays.asList(4, 5), ids(app.getResourceList()));
	}

	@Test
	public void selectPlayableResourceResumesAtTheLastStartedItemAndWrapsAfterTheLast() {
		// No started item gives 0. With items 0 and 2 started, the last of them, 2, is chosen.
		// When the last started item is the final one, index 3, selection wraps to 0.
		assertEquals(0, select(false, false, false));
		assertEquals(2, select(true, false, true, false));
		assertEquals(0, select(false, true, false, true));
		assertSame(app.getResourceList().get(0), app.getCurrentResource());
	}

	private int select(boolean... played) {
		List<Resource> list = new ArrayList<Resource>();
		for (int i = 0; i < played.length; i++) {
			list.add(resource(i, 1, played[i]));
		}
		app.setResourceList(list);
		app.selectPlayableResource();
		return app.getCurrentIndex();
	}
}
