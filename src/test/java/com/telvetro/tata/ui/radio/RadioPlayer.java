package com.telvetro.tata.ui.radio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvetro.tata.service.RadioPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Test side of the radio player: runs the RadioPlayService the app starts, over Robolectric's MediaPlayer. */
public final class RadioPlayer {
	/** The players the service made, newest last. */
	public final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ServiceController<RadioPlayService> service;

	/** On Wi-Fi (no mobile-data question). */
	public RadioPlayer() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** A playable file of the given length (ms). */
	public static void file(String path, int duration) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	/** Hands the service the commands the app started it with (call after each: the app reuses one Intent). */
	public void run() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service == null)
				service = Robolectric.buildService(RadioPlayService.class, intent).create();
			service.withIntent(intent).startCommand(0, 0);
		}
	}

	/** Destroys the service as the system does; its progress timer would go on posting into later tests. */
	public void end() {
		if (service != null)
			service.destroy();
		service = null;
	}
}
