/*
 * Drives the older meet screens end to end against the in-process TaTaServer. setUp registers a
 * host and a second user, makes the second user current through MyApplication.setMid, and creates
 * a meet by the host through store.old. Each test builds real activities, clicks their views and
 * waits with Net.idleUntil for server-driven text. Switching setMid changes which account the
 * screens act as.
 */
package com.melvobex.tanew.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.CommentModel;
import com.melvobex.tanew.model.MeetModel;
import com.melvobex.tanew.model.UserResponsesMsgModel;
import com.telvetro.tata.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The older meets (events): the list on the main screen, a meet's details, taking part and commenting. */
@RunWith(RobolectricTestRunner.class)
public class MeetActTest {

	/**
	 * nanoTime makes the title unique, so the list row found belongs to this test's meet.
	 */
	private final String title = "Film night " + System.nanoTime();
	private String meetId, host;

	/** A field of a server record, as the app would read it. */
	public static String field(Object record, String name) {
		// Serialises the record with Gson and reads one property as a string; a missing property
		// fails with a NullPointerException.
		return new Gson().toJsonTree(record).getAsJsonObject().get(name).getAsString();
	}

	public static String signUp(Store store, String name) {
		// Registers a random phone number with password x and returns the new account's uid.
		return field(store.register("137" + System.nanoTime() % 100000000, "x", name), "uid");
	}

	@Before
	public void setUp() {
		// The app's start reports the device's location (the meet calls send it).
		shadowOf(Looper.getMainLooper()).idle();
		Store store = TaTaServer.start();
		host = signUp(store, "Lily");
		MyApplication.setMid(signUp(store, "Tom"));
		// Only the record's id is kept; the intents below pass it as meet_id.
		meetId = field(store.old.meet(host, title, "Watch a film together", "1", "Cinema 5", "AA", "1700000000"), "id");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private MeetAct openMeet(Intent intent) {
		MeetAct screen = Robolectric.buildActivity(MeetAct.class, intent).setup().get();
		// The details come from the server after setup, so this waits until the description and
		// apply count are filled.
		Net.idleUntil(() -> screen.findViewById(R.id.meet_tv_Description) != null
				&& text(screen, R.id.meet_tv_Description).equals("Watch a film together")
				&& !text(screen, R.id.meet_tv_ApplyNum).isEmpty());
		return screen;
	}

	@Test
	public void eventsListOpensTheMeetWhereTheUserSignsUp() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.events_lv_Events).findViewById(android.R.id.list);
		// An array lets the lambda record the found row.
		int[] row = {-1};
		Net.idleUntil(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (((MeetModel) list.getAdapter().getItem(i)).getTitle().equals(title))
					row[0] = i;
			return row[0] >= 0;
		});
		// The row view is made from the adapter, so it need not be on screen.
		View item = list.getAdapter().getView(row[0], null, list);
		assertEquals("看电影", ((TextView) item.findViewById(R.id.meetlist_tv_Type)).getText().toString());
		assertEquals("Cinema 5", ((TextView) item.findViewById(R.id.meetlist_tv_Address)).getText().toString());
		item.findViewById(R.id.meetlist_lay_Info).performClick();

		// The click started MeetAct; its intent is replayed through openMeet.
		MeetAct screen = openMeet(shadowOf(main).getNextStartedActivity());
		assertEquals(title, text(screen, R.id.tv_title));
		assertEquals("Cinema 5", text(screen, R.id.meet_tv_Address));
		assertEquals("1", text(screen, R.id.meet_tv_ApplyNum));
		assertEquals("报名", text(screen, R.id.meet_tv_Apply));

		screen.findViewById(R.id.meet_lay_Apply).performClick();
		// Joining raises the count from 1 to 2 and flips the label, and the toast confirms it.
		Net.idleUntil(() -> text(screen, R.id.meet_tv_ApplyNum).equals("2"));
		assertEquals("取消报名", text(screen, R.id.meet_tv_Apply));
		assertEquals("报名成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMeetClosedByItsHostTurnsAwayAJoin() {
		// The current user is saved so the second half can switch back after the host closes the
		// meet.
		String tom = MyApplication.getMid();
		MyApplication.setMid(host);
		MeetAct own = openMeet(new Intent().putExtra("meet_id", meetId).putExtra("uid", host));
		assertEquals("关闭活动", text(own, R.id.meet_tv_Apply));
		own.findViewById(R.id.meet_lay_Apply).performClick();
		// The test confirms the close with the dialog's negative button; the host's screen
		// finishes once the server answers.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Net.idleUntil(own::isFinishing);
		assertEquals("关闭成功!", ShadowToast.getTextOfLatestToast());

		MyApplication.setMid(tom);
		MeetAct screen = openMeet(new Intent().putExtra("meet_id", meetId).putExtra("uid", host));
		assertEquals("已关闭", text(screen, R.id.meet_tv_Apply));
		screen.findViewById(R.id.meet_lay_Apply).performClick();
		// Net.idleNetwork lets the join request complete before the toast is read.
		Net.idleNetwork();
		assertEquals("活动已关闭！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePeopleCountPickedForANewMeetIsShown() {
		SendMeetAct send = Robolectric.buildActivity(SendMeetAct.class).setup().get();
		send.findViewById(R.id.sendAct_tv_MeetPeopleNum).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Picking the first entry writes its label to the field and closes the picker, with no
		// server call waited on.
		shadowOf(picker).clickOnItem(0);
		assertEquals("1~5人", text(send, R.id.sendAct_tv_MeetPeopleNum));
		assertFalse(picker.isShowing());
	}

	@Test
	public void sendCommentAddsItToTheMeet() {
		MeetAct screen = openMeet(new Intent().putExtra("meet_id", meetId).putExtra("uid", "0"));
		assertEquals("0", text(screen, R.id.meet_tv_CommentNum));
		screen.findViewById(R.id.meet_tv_SendComment).performClick();
		Intent toSend = shadowOf(screen).getNextStartedActivity();
		SendCommentAct send = Robolectric.buildActivity(SendCommentAct.class, toSend).setup().get();

		// An empty comment is refused with a toast and the send screen stays open.
		send.findViewById(R.id.sendCom_tv_Sure).performClick();
		Net.idleUntil(() -> "回复不能为空!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(send.isFinishing());

		((EditText) send.findViewById(R.id.sendCom_et_Comment)).setText("See you there");
		send.findViewById(R.id.sendCom_tv_Sure).performClick();
		Net.idleUntil(send::isFinishing);
		Intent result = shadowOf(send).getResultIntent();
		assertEquals("See you there", ((CommentModel) result.getSerializableExtra("CommentModel")).getContent());
		// The send screen's result is handed to MeetAct directly, which raises its count from 0 to
		// 1 without reloading.
		shadowOf(screen).receiveResult(toSend, Activity.RESULT_OK, result);
		assertEquals("1", text(screen, R.id.meet_tv_CommentNum));

		// The server keeps it: the meet opened again lists it.
		MeetAct again = openMeet(new Intent().putExtra("meet_id", meetId).putExtra("uid", "0"));
		Net.idleUntil(() -> text(again, R.id.meet_tv_CommentNum).equals("1"));

		// The host finds it among the responses to her.
		MyApplication.setMid(host);
		ResponsesListAct responses = Robolectric.buildActivity(ResponsesListAct.class).setup().get();
		ListView list = (ListView) responses.findViewById(R.id.pulltorefresh_lv).findViewById(android.R.id.list);
		// Waits for a row beyond the list's header views before reading the first real item.
		Net.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		UserResponsesMsgModel response = (UserResponsesMsgModel) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("See you there", response.getContent());
		// The response's row id equals the meet id, tying the comment to this meet.
		assertEquals(meetId, response.getRow_id());
	}
}
