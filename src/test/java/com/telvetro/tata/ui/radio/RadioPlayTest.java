/*
 * Drives playing a radio through the real RadioPlayService, run by RadioPlayer over Robolectric's
 * shadowed MediaPlayer: the detail screen's play, pause, like and collect, the player screen's
 * progress and forward jump, next and previous within a picked type, resuming, replacing and
 * ending a radio, playing a downloaded copy, and the lock screen's cover and auto-advance. Screens
 * ask RadioPlayHelper to play, which only queues a service Intent, so each test calls player.run
 * to deliver the queued commands and then waits through Net for the screen to reflect the state.
 * The static RadioPlayHelper.PLAYING_RADIO is set by hand wherever a screen is built without
 * extras. tearDown destroys the service after each test.
 */
package com.telvetro.tata.ui.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.live.SignedIn;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.telvetro.tata.ui.radio.lock.RadioLockScreenAc;
import com.telvetro.tata.ui.radio.play.RadioPlayAc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import cn.zy.utils.ZYFile;
import de.greenrobot.event.EventBus;
import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** Playing a radio: its detail screen and the player screen over RadioPlayService, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayTest {
	private Store store;
	/**
	 * Made fresh in setUp; its constructor sets Wi-Fi and registers the create listener that fills
	 * players.
	 */
	private RadioPlayer player;

	@Before
	public void setUp() throws Exception {
		store = TaTaServer.start();
		SignedIn.as(store, "135" + System.nanoTime() % 100000000, "Listener");
		player = new RadioPlayer();
	}

	@After
	public void tearDown() throws Exception {
		// Runs even when a test fails, so a live service's timer cannot post into the next test.
		player.end();
	}

	/**
	 * One URL shape used both to register media with RadioPlayer.file and to check what the app
	 * sends to the service; RadioPeopleTest uses it too.
	 */
	static String file(String rid) {
		return "https://media.radio-app.example/radio/" + rid + ".mp3";
	}

	private static String text(android.app.Activity ac, int id) {
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	/**
	 * The play button's tag as an int; across these tests 2 comes with a started player and 1 with
	 * a paused or stopped one.
	 */
	private static int tag(android.app.Activity ac) {
		return Integer.parseInt(ac.findViewById(R.id.ibtn_radio_play).getTag().toString());
	}

	@Test
	public void theDetailPlaysPausesLikesAndCollectsTheRadio() throws Exception {
		String rid = store.radio.radio("Jazz at dawn", "1");
		RadioPlayer.file(file(rid), 125000);
		// RadioDetailAc is built with no Intent extras, so the radio it loads comes from this
		// static.
		RadioPlayHelper.PLAYING_RADIO = new Gson().fromJson("{\"rid\":\"" + rid + "\"}", ItemRadio.class);
		ActivityController<RadioDetailAc> c = Robolectric.buildActivity(RadioDetailAc.class).setup();
		RadioDetailAc ac = c.get();
		Net.idleUntil(() -> text(ac, R.id.tv_radio_title).equals("Jazz at dawn"));

		// The click only queues the service start; run delivers it and the wait covers the
		// asynchronous prepare.
		ac.findViewById(R.id.ibtn_radio_play).performClick();
		player.run();
		Net.idleUntil(() -> tag(ac) == 2);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.players.get(0).getState());
		SeekBar bar = ac.findViewById(R.id.sb_radio);
		// The bar's maximum is the 125000 ms duration registered above.
		assertEquals(125000, bar.getMax());
		// Robolectric's clock may have moved on a frame or more, so the time left counts from the bar's position
		int left = (125000 - bar.getProgress()) / 1000;
		// Example: progress 1000 gives left (125000 - 1000) / 1000 = 124 s, shown as "-02:04".
		assertEquals(String.format("-%02d:%02d", left / 60, left % 60), text(ac, R.id.tv_end_time));

		// The same button now pauses: the tag goes back to 1 and the same player is PAUSED, not
		// released.
		ac.findViewById(R.id.ibtn_radio_play).performClick();
		player.run();
		Net.idleUntil(() -> tag(ac) == 1);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.players.get(0).getState());
		// once the service is destroyed its timer posts no more progress
		player.end();
		// The player's position jumps 30 s while the sleep lets any leftover timer fire and the
		// looper idle runs whatever it posted; the bar must stay where it was.
		int at = bar.getProgress();
		player.players.get(0).setCurrentPosition(at + 30000);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(at, bar.getProgress());

		ac.findViewById(R.id.ll_praise).performClick();
		ac.findViewById(R.id.ll_collect).performClick();
		// Like and collect each send a request; both counters must reach 1 before the screen is
		// torn down.
		Net.idleUntil(() -> text(ac, R.id.tv_praise).equals("1") && text(ac, R.id.tv_collect).equals("1"));
		c.pause().stop().destroy();
		// the server keeps both: the detail opened again shows them
		RadioDetailAc again = Robolectric.buildActivity(RadioDetailAc.class).setup().get();
		Net.idleNetwork();
		// The reopened detail's load is expected to set the like flag on the shared PLAYING_RADIO
		// object as well.
		assertEquals("1", RadioPlayHelper.PLAYING_RADIO.getIs_digg());
		assertEquals("1", text(again, R.id.tv_praise));
		assertEquals("1", text(again, R.id.tv_collect));
	}

	@Test
	public void thePlayerScreenFollowsThePlayingRadioAndSeeks() throws Exception {
		String rid = store.radio.radio("Blues on Sunday", "1");
		RadioPlayer.file(file(rid), 600000);
		// browse_sum 7 is what the listener button is expected to show; radio_file is the URL
		// handed to play.
		ItemRadio radio = new Gson().fromJson("{\"rid\":\"" + rid + "\",\"title\":\"Blues on Sunday\",\"radio_file\":\""
				+ file(rid) + "\",\"browse_sum\":7}", ItemRadio.class);
		radio.save();
		RadioPlayAc ac = Robolectric.buildActivity(RadioPlayAc.class).setup().get();
		RadioPlayHelper.getInstance().play(ac, rid, radio.getRadio_file());
		player.run();
		// The player screen is built before play and follows whatever the service plays rather
		// than an Intent of its own.
		Net.idleUntil(() -> tag(ac) == 2);
		assertEquals("Blues on Sunday", text(ac, R.id.tv_title_center));
		Net.idleUntil(() -> text(ac, R.id.btn_listener).equals("7"));

		// the screen learns the position from the service's progress posts; forward jumps 15 s from there
		player.players.get(0).setCurrentPosition(20000);
		SeekBar bar = ac.findViewById(R.id.sb_radio);
		// Waits until a progress post has carried the new position to the bar; at is the bar's
		// value, since forward jumps from what the screen knows.
		Net.idleUntil(() -> bar.getProgress() >= 20000);
		int at = bar.getProgress();
		ac.findViewById(R.id.ibtn_radio_forward).performClick();
		player.run();
		int jumped = player.players.get(0).getCurrentPositionRaw() - at;
		// The window allows up to a second of clock drift: with at 20000 the raw position must
		// land between 35000 and 35999.
		assertTrue("jumped " + jumped, jumped >= 15000 && jumped < 16000);

		ac.findViewById(R.id.ibtn_radio_play).performClick();
		player.run();
		Net.idleUntil(() -> tag(ac) == 1);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.players.get(0).getState());
	}

	@Test
	public void nextAndPreviousStayWithinThePickedType() throws Exception {
		// A type unique to this run, so only the three radios seeded with it fall into the picked
		// list; "C two" belongs to another type and must be skipped.
		String type = "t" + System.nanoTime();
		store.radio.radio("A one", type);
		String b = store.radio.radio("B one", type);
		store.radio.radio("C two", "2");
		store.radio.radio("D one", type);
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		RadioMainFG fg = new RadioMainFG();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg).commitNow();
		Net.idleNetwork();
		// Delivers the picker's answer straight to the fragment, as RadioScreensTest does after a
		// real pick, then idles so the narrowed list loads.
		fg.onActivityResult(423, android.app.Activity.RESULT_OK,
				new Intent().putExtra("intent_radio_type_id", type).putExtra("intent_radio_type_name", "Mine"));
		Net.idleNetwork();
		// the list is newest first: D, B, A; "B" is playing
		RadioPlayHelper.PLAYING_RADIO = new Gson().fromJson("{\"rid\":\"" + b + "\"}", ItemRadio.class);
		// From B, previous moves to D at the head; next then walks D, B, A and wraps from A back
		// to D.
		assertNextIs(fg, R.id.ibtn_radio_play_prev, "D one");
		assertNextIs(fg, R.id.ibtn_radio_play_next, "B one");
		assertNextIs(fg, R.id.ibtn_radio_play_next, "A one");
		assertNextIs(fg, R.id.ibtn_radio_play_next, "D one");
	}

	private void assertNextIs(RadioMainFG fg, int button, String title) {
		// Needs PLAYING_RADIO set and the fragment's list loaded; if the click left the same rid
		// playing, the wait below would never end.
		String before = RadioPlayHelper.PLAYING_RADIO.getRid();
		fg.getView().findViewById(button).performClick();
		Net.idleUntil(() -> !RadioPlayHelper.PLAYING_RADIO.getRid().equals(before));
		assertEquals(title, RadioPlayHelper.PLAYING_RADIO.getTitle());
		assertEquals(title, ((TextView) fg.getView().findViewById(R.id.tv_radio_playing_title)).getText().toString());
		// Each click queues one service Intent and nothing runs the service here, so popping one
		// per call keeps them paired; it must carry the new rid and that radio's URL.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RadioPlayHelper.PLAYING_RADIO.getRid(), play.getStringExtra(RadioPlayService.KEY_RADIO_ID));
		assertEquals(file(RadioPlayHelper.PLAYING_RADIO.getRid()), play.getStringExtra(RadioPlayService.KEY_RADIO_URL));
	}

	@Test
	public void replayingResumesTheRadioAnotherReplacesItAndItsEndStopsIt() throws Exception {
		String a = store.radio.radio("First", "1"), b = store.radio.radio("Second", "1");
		RadioPlayer.file(file(a), 600000);
		RadioPlayer.file(file(b), 600000);
		android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
		RadioPlayHelper helper = RadioPlayHelper.getInstance();
		helper.play(host, a, file(a));
		player.run();
		// Prepare is asynchronous, so the first start is waited for rather than asserted right
		// after run.
		Net.idleUntil(() -> player.players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		helper.pausePlay(host);
		player.run();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.players.get(0).getState());
		// Playing the same rid again resumes: no second player is made and the first returns to
		// STARTED.
		helper.play(host, a, file(a));
		player.run();
		assertEquals(1, player.players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.players.get(0).getState());

		// A different rid replaces the player: the old one is released to END and a second one is
		// made and started.
		helper.play(host, b, file(b));
		player.run();
		Net.idleUntil(() -> player.players.size() == 2 && player.players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(ShadowMediaPlayer.State.END, player.players.get(0).getState());

		// The detail shows b, the radio now playing, so its tag must reach 2 from the service's
		// state.
		RadioPlayHelper.PLAYING_RADIO = new Gson().fromJson("{\"rid\":\"" + b + "\"}", ItemRadio.class);
		RadioDetailAc ac = Robolectric.buildActivity(RadioDetailAc.class).setup().get();
		Net.idleUntil(() -> tag(ac) == 2);
		// Completion ends the programme: the tag returns to 1, the start time resets and the
		// player is released.
		player.players.get(1).invokeCompletionListener();
		Net.idleUntil(() -> tag(ac) == 1);
		assertEquals("00:00", text(ac, R.id.tv_start_time));
		assertEquals(ShadowMediaPlayer.State.END, player.players.get(1).getState());
	}

	@Test
	public void aDownloadedRadioPlaysFromItsFile() throws Exception {
		String rid = store.radio.radio("Offline", "1");
		// The local copy lives under ZYFile's local dir named after the rid; createNewFile returns
		// false if the file is already there, which fails the test.
		String cached = ZYFile.getInstance().getLocalDir() + File.separator + rid + ".mp3";
		assertTrue(new File(cached).createNewFile());
		RadioPlayer.file(cached, 60000);
		// play is given the remote URL, yet the player's data source is expected to be the local
		// path.
		RadioPlayHelper.getInstance().play(Robolectric.setupActivity(android.app.Activity.class), rid, file(rid));
		player.run();
		Net.idleUntil(() -> player.players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(cached), player.players.get(0).getDataSource());
	}

	@Test
	public void theLockScreenTurnsTheCoverOnlyWhileThePlayerPlays() throws Exception {
		String rid = store.radio.radio("Night owl", "1");
		RadioPlayHelper.PLAYING_RADIO = new Gson().fromJson("{\"rid\":\"" + rid + "\",\"title\":\"Night owl\"}", ItemRadio.class);
		// The title comes from PLAYING_RADIO, since the Intent carries only the tag extra.
		RadioLockScreenAc ac = Robolectric.buildActivity(RadioLockScreenAc.class, new Intent().putExtra("tag", 1)).setup().get();
		assertEquals("Night owl", text(ac, R.id.tv_title));
		PlayEvent event = new PlayEvent();
		event.setRid(rid);
		event.setTotalTime(60000);
		event.setPlay(true);
		// A pause flag on a playing event must leave the cover unturned and the button at 1;
		// clearing the flag must start the turn and set 2.
		event.setPause(true);
		assertEquals(0f, turnAfter(event, ac), 0f);
		assertEquals(1, tag(ac));
		event.setPause(false);
		assertTrue(turnAfter(event, ac) > 0f);
		assertEquals(2, tag(ac));
	}

	@Test
	public void theLockScreenAsksForTheNextRadioOnceWhenAProgrammeEnds() throws Exception {
		String a = store.radio.radio("A one", "1"), b = store.radio.radio("B one", "1");
		store.radio.radio("C one", "1");
		RadioPlayHelper.RADIO_TYPE_ID = "0"; // all types
		// A is the playing radio; the lock screen opens with its tag extra at 2 this time.
		RadioPlayHelper.PLAYING_RADIO = new Gson().fromJson("{\"rid\":\"" + a + "\",\"title\":\"A one\"}", ItemRadio.class);
		RadioLockScreenAc ac = Robolectric.buildActivity(RadioLockScreenAc.class, new Intent().putExtra("tag", 2)).setup().get();
		// the list is newest first: C, B, A; the previous of A is B, still preparing (total 0)
		ac.findViewById(R.id.ibtn_radio_prev).performClick();
		Net.idleUntil(() -> text(ac, R.id.tv_title).equals("B one"));
		PlayEvent event = new PlayEvent();
		event.setRid(b);
		event.setPlay(true);
		// With total 0 the event is not taken as an end, so the title stays on B.
		post(event);
		assertEquals("B one", text(ac, R.id.tv_title));
		// at its end the next (A) is asked for once, however many posts come until the player stops
		event.setTotalTime(60000);
		// Progress equal to total marks the end; the first such post moves the screen to A.
		event.setProgressTime(60000);
		post(event);
		Net.idleUntil(() -> text(ac, R.id.tv_title).equals("A one"));
		// A second identical post must not advance a further radio.
		post(event);
		assertEquals("A one", text(ac, R.id.tv_title));
	}

	private static void post(PlayEvent event) {
		// Posts on the default bus, then idles the network so any request the subscriber started
		// has answered before the caller asserts.
		EventBus.getDefault().post(event);
		Net.idleNetwork();
	}

	/** The cover's angle a moment after the service posted the event. */
	private static float turnAfter(PlayEvent event, android.app.Activity ac) throws InterruptedException {
		// The sleep lets real time pass for the cover's rotation, and the main looper idle runs
		// what was posted before the angle is read.
		EventBus.getDefault().post(event);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return ac.findViewById(R.id.iv_cover).getRotation();
	}
}
