/*
 * Tests AlarmResourceTask, which loads the audio list from the server or from the local database
 * and reports the outcome as a Handler message code, together with the PlayerDao and FeedbackDao
 * queries it uses. setUp makes AsyncTask run inline, clears the player rows that earlier tests
 * left behind, and starts the stub on the configured port. load runs one task and returns the code
 * it posted, or -1 if none arrived. The tests expect 1 for loaded data and 2 for an empty issue.
 * They expect 0 when an update is flagged while the server is down.
 */
package fm.alarmclock.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.dao.DatabaseHelper;
import fm.alarmclock.dao.FeedbackDao;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.handler.PlayerListHandler;
import fm.alarmclock.stubserver.StubServer;
import fm.alarmclock.util.ResourceFileFinder;
import fm.mobile.extend.helper.DateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmResourceTaskTest {

	private MyApplication app;
	private HttpServer server;
	private int code;

	@Before
	public void setUp() throws Exception {
		// With an inline executor, execute finishes its background work before returning, so only
		// the main looper needs draining.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// DatabaseHelper is a static singleton, so rows outlive a test
		new PlayerDao(app).deleteWhere(null);
		server = StubServer.start(new StubServer(), Uri.parse(app.getString(R.string.server_url)).getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private int load() {
		// Reset so that a missing message shows as -1 instead of an earlier code.
		code = -1;
		new AlarmResourceTask(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				code = msg.what;
			}
		}).execute();
		shadowOf(Looper.getMainLooper()).idle();
		return code;
	}

	static Resource resource(int id, int sort, int issue) {
		Resource r = new Resource();
		r.setId(id);
		r.setName("n" + id);
		r.setSort(sort);
		r.setIssueName(issue);
		r.setUrl("http://127.0.0.1/audio/" + id + ".wav");
		// The minute is the id's last digit, so ids 1 to 9 give distinct times from 06:01 to
		// 06:09, and id 900000000 gives 06:00.
		r.setCreateAt("2020-01-01 06:0" + id % 10 + ":00");
		return r;
	}

	private void cache(Resource r) throws Exception {
		// An empty file at the resource's file name is enough for it to count as downloaded.
		assertTrue(new File(app.getExternalFilesDir(null), ResourceFileFinder.fileName(r)).createNewFile());
	}

	@Test
	public void serverWhenLocalIsEmptyThenLocalAndOnlyServerOnReload() throws Exception {
		// The first load, with an empty table, fetches six items from the stub: three sorts of two
		// each.
		assertEquals(1, load());
		assertEquals(6, app.getResultCount());
		assertEquals(6, app.getOffset());
		assertEquals(6, app.getPendingCount());
		List groups = app.getCategoryGroups();
		assertEquals(3, groups.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, ((Resource) ((List) groups.get(i)).get(0)).getSort());
			assertEquals(2, ((List) groups.get(i)).size());
		}
		// The application's current list is the first group itself, not a copy of it.
		assertSame(groups.get(0), app.getResourceList());

		// Marking one item as downloaded and stopping the server makes the second load read the
		// stored rows, and the offset drops from 6 to 5.
		cache((Resource) ((List) groups.get(1)).get(0));
		server.stop(0);
		assertEquals(1, load());
		assertEquals(5, app.getOffset());

		app.setHasUpdate(true);
		assertEquals(0, load());
	}

	@Test
	public void serverLoadDropsOlderIssuesAndKeepsRowsWhenNothingIsNew() {
		// Issues are integer dates, so the rows for the day before and the day after bracket
		// today's issue.
		int today = DateHelper.issue();
		PlayerDao dao = new PlayerDao(app);
		dao.insert(resource(1, 1, today - 1));
		dao.insert(resource(2, 1, today + 1));
		app.setHasUpdate(true);
		// The server load removes the older row, id 1, but keeps the future one, which is why
		// listAll holds 7 rows while the current issue holds 6.
		assertEquals(1, load());
		List current = dao.listCurrentIssue();
		assertEquals(6, current.size());
		assertEquals(7, dao.listAll().size());
		assertNull(dao.getById(1));
		// The first current row is the one created at 06:50, and it carries the largest id.
		assertTrue(((Resource) current.get(0)).getCreateAt().endsWith("06:50:00"));
		assertEquals(((Resource) current.get(0)).getId().intValue(), dao.maxId());

		// maxId is sent, so the server has nothing newer
		assertEquals(1, load());
		assertEquals(7, dao.listAll().size());
	}

	@Test
	public void emptyIssueReportsNoData() {
		PlayerDao dao = new PlayerDao(app);
		// A lone row from the day before with a very large id leaves the server nothing newer to
		// send. The load reports 2 and keeps that row.
		dao.insert(resource(900000000, 1, DateHelper.issue() - 1));
		assertEquals(2, load());
		assertEquals(1, dao.listAll().size());
	}

	@Test
	public void loadWithoutAResponseKeepsTheStoredRows() {
		new PlayerDao(app).insert(resource(3, 1, DateHelper.issue()));
		// With a null handler and a null response, loadList falls back to the stored row.
		assertEquals(1, new PlayerListHandler(app, null, null).loadList().size());
	}

	@Test
	public void everyQueryClosesItsCursor() {
		List<Cursor> opened = new ArrayList<Cursor>();
		SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
		// Swaps the database's private cursor factory so every cursor opened by a query is
		// recorded; the finally block puts null back.
		ReflectionHelpers.setField(db, "mCursorFactory", (SQLiteDatabase.CursorFactory) (d, driver, table, query) -> {
			Cursor c = new SQLiteCursor(driver, table, query);
			opened.add(c);
			return c;
		});
		try {
			PlayerDao players = new PlayerDao(app);
			players.insert(resource(4, 1, DateHelper.issue()));
			players.getById(4);
			players.listAll();
			players.listCurrentIssue();
			players.maxId();
			FeedbackDao feedback = new FeedbackDao(app);
			feedback.latestNonUserCreateAt();
			feedback.countByCreateAt("2020-01-01 06:04:00");
		} finally {
			ReflectionHelpers.setField(db, "mCursorFactory", null);
		}
		// The six reads above each open one cursor, the insert opens none, and every cursor must
		// be closed afterwards.
		assertEquals(6, opened.size());
		for (Cursor c : opened) {
			assertTrue(c.isClosed());
		}
	}

	@Test
	public void playerDaoMaxIdClearCacheAndMarkShared() {
		PlayerDao dao = new PlayerDao(app);
		// An empty table gives maxId 0.
		assertEquals(0, dao.maxId());
		Resource a = resource(5, 1, 1);
		Resource b = resource(9, 1, 1);
		a.setCache(true);
		b.setCache(true);
		dao.insert(a);
		dao.insert(b);
		assertEquals(9, dao.maxId());
		dao.markShared(a);
		// clearCache resets the cache flag on every row, while the shared flag and the other
		// columns stay as they were.
		dao.clearCache();
		Resource a2 = (Resource) dao.getById(5);
		Resource b2 = (Resource) dao.getById(9);
		assertTrue(a2.isShared());
		assertFalse(b2.isShared());
		assertFalse(a2.isCache() || b2.isCache());
		assertEquals("n5", a2.getName());
	}
}
