/*
 * Drives the comment screen for one column through three helpers: open builds the screen and waits
 * for its count and list, send types and submits a text, and row binds a single list row. The test
 * has Ada write a comment and Ben reply to it, then Ben deletes his reply. After each step it
 * checks the title count, and at the end on a freshly opened screen.
 */
package com.telvetro.tata.ui.column.detail.comment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tata.server.Net;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class ColumnCommentAcTest {

	/**
	 * Waits until the title has the form "<n> comments", then idles the network once more so the
	 * list request can also finish.
	 */
	public static ColumnCommentAc open(String columnId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnCommentAc.class)
				.putExtra("key_column_id", columnId);
		ColumnCommentAc ac = Robolectric.buildActivity(ColumnCommentAc.class, intent).setup().get();
		TextView title = ac.findViewById(R.id.tv_title_center);
		Net.idleUntil(() -> title.getText().toString().matches("\\d+ comments"));
		Net.idleNetwork();
		return ac;
	}

	public static void send(ColumnCommentAc ac, String text) {
		((EditText) ac.findViewById(R.id.et_send_message)).setText(text);
		ac.findViewById(R.id.btn_send).performClick();
		Net.idleNetwork();
	}

	/** The comment row at position, bound as the list shows it. */
	public static View row(ColumnCommentAc ac, int position) {
		RecyclerView list = ac.findViewById(R.id.rv_comment);
		// Unchecked cast, so the adapter's own holder type can be passed to createViewHolder and
		// bindViewHolder.
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView.findViewById(R.id.tv_comment);
	}

	private static String title(ColumnCommentAc ac) {
		return ((TextView) ac.findViewById(R.id.tv_title_center)).getText().toString();
	}

	@Test
	public void commentsAreWrittenRepliedToAndDeleted() throws Exception {
		String column = TaTaServer.start().columns.column("Tides " + System.nanoTime(), "The sea");
		UserCentreSupport.signIn("Ada");
		ColumnCommentAc first = open(column);
		send(first, "Lovely column");
		// The title uses "comments" even for a count of one.
		assertEquals("1 comments", title(first));

		// Signing in as Ben changes the current user, and a new screen is opened so it loads as
		// Ben.
		UserCentreSupport.signIn("Ben");
		ColumnCommentAc ac = open(column);
		RecyclerView list = ac.findViewById(R.id.rv_comment);
		assertEquals(1, list.getAdapter().getItemCount());
		row(ac, 0).performClick(); // another's comment: reply
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reply).performClick();
		send(ac, "Agreed");
		assertEquals("2 comments", title(ac));
		// The reply is expected at position 0, ahead of Ada's comment, with a prefix that names
		// Ada.
		assertEquals("回复@Ada：Agreed", ((TextView) row(ac, 0)).getText().toString());

		row(ac, 0).performClick(); // one's own comment: delete
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		Net.idleNetwork();
		assertEquals(1, list.getAdapter().getItemCount());
		// A newly opened screen reads the count again, which shows the delete reached the server
		// and not only the local list.
		assertEquals("1 comments", title(open(column)));
	}
}
