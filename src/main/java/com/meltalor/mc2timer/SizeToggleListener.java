/*
 * Forwards a click to toggleSize, then calls savePrefs so the new number size is read back on the
 * next resume.
 */
package com.meltalor.mc2timer;

import android.view.View;
import android.view.View.OnClickListener;

class SizeToggleListener implements OnClickListener {
	final TimerActivity activity;
	
	SizeToggleListener (TimerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick (View v) {
		activity.toggleSize();
		activity.savePrefs();
	}

}
