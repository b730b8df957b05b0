/*
 * Forwards a click to toggleSound, then calls savePrefs so the sound choice is read back by the
 * next onResume.
 */
package com.meltalor.mc2timer;

import android.view.View;
import android.view.View.OnClickListener;

class SoundToggleListener implements OnClickListener {
	final TimerActivity activity;
	
	SoundToggleListener (TimerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick (View v) {
		activity.toggleSound();
		activity.savePrefs();
	}
}
