/*
 * Drives a TimerActivity one second at a time. Each tick advances the activity's timerState and
 * then redraws it, and when the countdown runs out the activity is closed.
 */
package com.meltalor.mc2timer;

import android.os.CountDownTimer;

public class CountdownTicker extends CountDownTimer {
	final TimerActivity activity;
	
	public CountdownTicker (TimerActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		
		this.activity = activity;
	}

	@Override
	public void onFinish () {
		activity.finish();
	}
	
	@Override
	public void onTick (long millisUntilFinished) {
		
		activity.timerState.advance();
		
		activity.updateDisplay();
	}

}
