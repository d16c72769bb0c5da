package cn.zy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zy.database.query.Delete;
import cn.zy.database.query.Select;

import com.telvetro.tata.entity.TopicSearchRecord;

/** The search history as the search screens keep it: stored rows, newest first, found by keyword, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRecordStoreTest {

	@Before
	public void setUp() {
		ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
	}

	/** What SearchAc.searchDate does for a keyword: drop the old row, store a new one. */
	private void search(String keyword, long time) {
		new Delete().from(TopicSearchRecord.class).where("search_content = ?", keyword).execute();
		new TopicSearchRecord(keyword, time).save();
	}

	private List<TopicSearchRecord> loadHistory() {
		ActiveAndroid.beginTransaction();
		List<TopicSearchRecord> list = new Select().from(TopicSearchRecord.class).orderBy("id desc").limit(10).execute();
		ActiveAndroid.endTransaction();
		return list;
	}

	@Test
	public void searchesAreStoredNewestFirstOncePerKeywordAndCanBeCleared() {
		search("radio", 1000L);
		search("topic", 2000L);
		search("radio", 3000L);

		List<TopicSearchRecord> history = loadHistory();
		assertEquals(2, history.size());
		assertEquals("radio", history.get(0).getSearch_content());
		assertEquals(3000L, history.get(0).getSearch_timestamp());
		assertEquals("topic", history.get(1).getSearch_content());

		new Delete().from(TopicSearchRecord.class).execute();
		assertTrue(loadHistory().isEmpty());
	}

	@Test
	public void historyShowsOnlyTheTenNewest() {
		for (int i = 0; i < 12; i++)
			search("k" + i, i);

		List<TopicSearchRecord> history = loadHistory();
		assertEquals(10, history.size());
		assertEquals("k11", history.get(0).getSearch_content());
		assertEquals("k2", history.get(9).getSearch_content());
	}

	@Test
	public void whereTakesItsValueAsAParameterAndFindsOneRow() {
		new TopicSearchRecord("it's", 5L).save();
		new TopicSearchRecord("other", 6L).save();

		TopicSearchRecord found = new Select().from(TopicSearchRecord.class).where("search_content = ?", "it's").executeSingle();
		assertEquals(5L, found.getSearch_timestamp());
		assertNull(new Select().from(TopicSearchRecord.class).where("search_content = ?", "none").executeSingle());
	}

	@Test
	public void savingASavedRecordAgainUpdatesItsRow() {
		TopicSearchRecord record = new TopicSearchRecord("old", 1L);
		long id = record.save();
		record.setSearch_content("new");

		assertEquals(id, record.save());
		List<TopicSearchRecord> all = new Select().from(TopicSearchRecord.class).execute();
		assertEquals(1, all.size());
		assertEquals("new", all.get(0).getSearch_content());
	}
}
