/*
 * A click listener that opens the MsgMapAc screen for a fixed location and address given when the
 * listener is built.
 */
package com.telvetro.tata.ui.msg.chat.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.easemob.util.LatLng;
import com.telvetro.tata.ui.msg.chat.child.MsgMapAc;

public class MapClickListener implements View.OnClickListener
{

	private String address;
	private LatLng latLng;
	private Context context;

	public MapClickListener(Context context, LatLng latLng, String address)
	{
		this.context = context;
		this.latLng = latLng;
		this.address = address;

	}

	@Override
	public void onClick(View v)
	{
		// MsgMapAc reads the position back under the extra keys "latitude", "longitude" and
		// "address". The captured context starts the activity.
		Intent intent = new Intent(context, MsgMapAc.class);
		intent.putExtra("latitude", latLng.latitude);
		intent.putExtra("longitude", latLng.longitude);
		intent.putExtra("address", address);
		context.startActivity(intent);
	}
}
