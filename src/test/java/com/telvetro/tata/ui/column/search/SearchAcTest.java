/*
 * Drives the search screen. A word is typed and sent with the IME search action, then checked
 * against the column and radio result tabs, which are found by walking SearchViewPagerFg's child
 * fragments. One test finds the word again as a hot keyword on a new screen; the other finds an
 * older word in the history list after a second search. Each word carries System.nanoTime, so only
 * the columns made in that test match it.
 */
package com.telvetro.tata.ui.column.search;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.column.search.fragment.SearchViewPagerFg;
import com.telvetro.tata.ui.column.search.fragment.child.SearchColumnFg;
import com.telvetro.tata.ui.column.search.fragment.child.SearchRadioFg;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class SearchAcTest {

	/** The result list of the search page's tab of that class. */
	private static RecyclerView results(SearchAc ac, Class<? extends Fragment> tab) {
		// Returns rlv_search of the first child of the given class; it gives null while the pager
		// or that tab is not yet added.
		for (Fragment f : ac.getSupportFragmentManager().getFragments())
			if (f instanceof SearchViewPagerFg)
				for (Fragment child : f.getChildFragmentManager().getFragments())
					if (tab.isInstance(child))
						return child.getView().findViewById(R.id.rlv_search);
		return null;
	}

	private static int count(RecyclerView list) {
		// A missing list or adapter counts as zero rows, so waits can poll before the tabs exist.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	@Test
	public void aSearchedWordFindsColumnsAndRadiosAndComesBackAsAHotKeyword() throws Exception {
		UserCentreSupport.signIn("Seeker");
		Store store = TaTaServer.start();
		String word = "tide" + System.nanoTime();
		// The word appears in the first column's title and only in the second column's other text;
		// Desert has no match, and one radio has it in its title.
		store.columns.column("Harbour " + word, "Boats");
		store.columns.column("Forest", "Trees and " + word);
		store.columns.column("Desert", "Sand");
		store.radio("Night " + word, "Waves");

		SearchAc ac = Robolectric.buildActivity(SearchAc.class).setup().get();
		EditText input = ac.findViewById(R.id.et_search);
		input.setText(word);
		// Calls the editor action the keyboard's search key would send.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The wait needs both tabs to reach their counts: 2 columns and 1 radio.
		Net.idleUntil(() -> count(results(ac, SearchColumnFg.class)) == 2 && count(results(ac, SearchRadioFg.class)) == 1);

		// The next search screen offers the word among the hot keywords; tapping it searches again.
		SearchAc next = Robolectric.buildActivity(SearchAc.class).setup().get();
		// fl_layout holds the hot keywords as TextView children, and the wait covers their
		// loading.
		ViewGroup hot = next.findViewById(R.id.fl_layout);
		Net.idleUntil(() -> hot.getChildCount() > 0);
		TextView tag = null;
		for (int i = 0; i < hot.getChildCount(); i++)
			if (((TextView) hot.getChildAt(i)).getText().toString().equals(word))
				tag = (TextView) hot.getChildAt(i);
		tag.performClick();
		Net.idleUntil(() -> count(results(next, SearchColumnFg.class)) == 2);
		// Tapping the tag also fills the search box with the word.
		assertEquals(word, ((EditText) next.findViewById(R.id.et_search)).getText().toString());
	}

	@Test
	public void aTappedHistoryWordSearchesAgainAfterAnotherSearch() throws Exception {
		UserCentreSupport.signIn("Seeker");
		Store store = TaTaServer.start();
		// first matches two columns and second matches one, so the count shows which search the
		// list holds.
		String first = "reef" + System.nanoTime(), second = "dune" + System.nanoTime();
		store.columns.column("Bay " + first, "Boats");
		store.columns.column("Cove " + first, "Shells");
		store.columns.column("Erg " + second, "Sand");

		SearchAc ac = Robolectric.buildActivity(SearchAc.class).setup().get();
		EditText input = ac.findViewById(R.id.et_search);
		input.setText(first);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Net.idleUntil(() -> count(results(ac, SearchColumnFg.class)) == 2);
		input.setText(second);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Net.idleUntil(() -> count(results(ac, SearchColumnFg.class)) == 1);

		// Clearing brings the history back on typing; its older word shows that word's results again.
		ac.findViewById(R.id.ibtn_clear).performClick();
		// Typing one character after the clear brings the history list back to be read.
		input.setText("r");
		ListView records = ac.findViewById(R.id.lv_search_record);
		for (int i = 0; i < records.getAdapter().getCount(); i++) {
			// getView builds each row afresh; its tv_name tag holds the stored word, which is
			// compared instead of the shown text.
			View row = records.getAdapter().getView(i, null, records);
			if (first.equals(row.findViewById(R.id.tv_name).getTag()))
				records.performItemClick(row, i, i);
		}
		Net.idleUntil(() -> count(results(ac, SearchColumnFg.class)) == 2);
		assertEquals(first, input.getText().toString());
	}
}
