/*
 * Forwards a click to TimerActivity.togglePause, which pauses or resumes the countdown and swaps
 * the icon.
 */
package com.meltalor.mc2timer;

import android.view.View;
import android.view.View.OnClickListener;

class PauseToggleListener implements OnClickListener {
	final TimerActivity activity;
	
	PauseToggleListener (TimerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick (View v) {
		activity.togglePause();
	}
}
