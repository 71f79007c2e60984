/*
 * Shows the El Juego section from its layout resource and reports each start and stop of the
 * screen to EasyTracker, calling the tracker before the superclass in both.
 */
package com.dalnenix.Torrente5;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * El Juego section: its own screen, showing its title.
 */
public class ElJuegoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_el_juego);
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}
}
