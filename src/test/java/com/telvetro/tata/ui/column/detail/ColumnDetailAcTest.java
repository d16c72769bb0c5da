/*
 * Follows a column from the home feed to its detail page, then to its comments and sharing. The
 * server creates a column whose title nanoTime makes unique, the feed's first row is clicked, and
 * the captured intent builds ColumnDetailAc. Robolectric's WebView runs no script, so the test
 * reads the page at the last loaded URL itself, cuts the JSON argument out of its JSON.stringify
 * call and passes it to the bridge's setColumnDetail by reflection. It then checks the comment
 * count, the column id on the comment screen's intent, and the share link.
 */
package com.telvetro.tata.ui.column.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemHomeColumn;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.column.detail.comment.ColumnCommentAc;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.umeng.share.ShareDialog;
import com.telvetro.umeng.share.util.ShareConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import tata.server.Net;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class ColumnDetailAcTest {

	@Test
	public void aFeedColumnOpensItsPageWhichHandsBackTheColumnForCommentsAndShare() throws Exception {
		String title = "Tides " + System.nanoTime();
		String column = TaTaServer.start().columns.column(title, "The sea");
		UserCentreSupport.signIn("Reader");
		HomeAc home = Robolectric.buildActivity(HomeAc.class).setup().get();
		Net.idleNetwork();
		StickyListHeadersListView feed = home.findViewById(R.id.slv_column);
		// The new column is expected as the feed's first item, so position 0 is the one clicked.
		assertEquals(title, ((ItemHomeColumn) feed.getAdapter().getItem(0)).getData().getTitle());
		// performItemClick on the wrapped ListView, with a null view, runs the list's item click
		// handling for position 0.
		feed.getWrappedList().performItemClick(null, 0, 0);
		ColumnDetailAc ac = Robolectric.buildActivity(ColumnDetailAc.class, shadowOf(home).getNextStartedActivity())
				.setup().get();

		// Robolectric's WebView runs no page: the test hands the bridge what the loaded page hands it
		WebView web = ac.findViewById(R.id.wv_column);
		// The whole page at the last loaded URL is read as UTF-8 text.
		String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
		assertTrue(page, page.contains(title));
		// The bridge is the object the activity registered on the WebView under the name tata.
		Object bridge = shadowOf(web).getJavascriptInterface("tata");
		Method set = bridge.getClass().getMethod("setColumnDetail", String.class);
		// getMethod finds only public methods; setAccessible also allows the call when the
		// bridge's class is not itself public.
		set.setAccessible(true);
		// Takes the text between "JSON.stringify(", which is 15 characters long and hence the +15,
		// and the last "));" in the page. For example, JSON.stringify({"a":1})); yields {"a":1}.
		set.invoke(bridge, page.substring(page.indexOf("JSON.stringify(") + 15, page.lastIndexOf("));")));
		// The main looper is idled so work the bridge posted there runs before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0 comments", ((TextView) ac.findViewById(R.id.tv_comment_num)).getText().toString());

		ac.findViewById(R.id.tv_comment_num).performClick();
		Intent comments = shadowOf(ac).getNextStartedActivity();
		assertEquals(ColumnCommentAc.class.getName(), comments.getComponent().getClassName());
		assertEquals(column, comments.getStringExtra("key_column_id"));
		ac.findViewById(R.id.ibtn_title_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Both fields are read by reflection with access checks lifted: first the shown dialog's
		// shareConfig, then that config's share_web_url.
		Field config = ShareDialog.class.getDeclaredField("shareConfig"), link = ShareConfig.class.getDeclaredField("share_web_url");
		config.setAccessible(true);
		link.setAccessible(true);
		assertEquals(shadowOf(web).getLastLoadedUrl(), link.get(config.get(ShadowDialog.getLatestDialog())));
	}
}
