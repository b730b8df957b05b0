/*
 * Robolectric tests of the start form: they fill the four number fields and the blips box, click
 * Start, and check the started intent, the form state or the timer screen built from that intent.
 * The helpers here are shared with TimerActivityTest. seconds advances the paused main looper's
 * clock, so the timer's posted callbacks run as if that time had passed.
 */
package com.meltalor.mc2timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Fills the form as a user does and presses Start; returns the intent that was started. */
	static Intent pressStart (MainActivity main, String... fields) {
		// The ids are in the same order as fields: prepare, work, reset, count. fields therefore
		// needs at least four entries.
		int[] ids = {R.id.use_prepare, R.id.use_work, R.id.use_reset, R.id.use_count};
		for (int i = 0; i < ids.length; i++) ((EditText) main.findViewById(ids[i])).setText(fields[i]);
		main.findViewById(R.id.btn_start).performClick();
		// Returns the intent that Start launched, so a test can check its extras or build the
		// timer from it.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts MainActivity, presses Start with the given fields and builds the timer screen. */
	static ActivityController<TimerActivity> startTimer (boolean blips, String... fields) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((CheckBox) main.findViewById(R.id.use_blips)).setChecked(blips);
		// The intent from Start is handed to TimerActivity, and setup runs it through create,
		// start and resume.
		return Robolectric.buildActivity(TimerActivity.class, pressStart(main, fields)).setup();
	}

	static String text (TimerActivity timer, int id) {
		return ((TextView) timer.findViewById(id)).getText().toString();
	}

	static void seconds (int n) {
		// idleFor runs every task that falls due within n seconds; n of 0 runs only the tasks that
		// are already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	@Test
	public void startOpensTimerThatCountsDown () {
		TimerActivity timer = startTimer(false, "3", "4", "2", "2").get();
		assertEquals("Prepare", text(timer, R.id.set_prepare));
		assertEquals("2", text(timer, R.id.int_number));
		assertEquals("0/2", text(timer, R.id.int_interval));
		// Three seconds use up the prepare length of 3. The number then reads one below the work
		// length of 4, as prepare read 2 for 3, and the set counter moves to 1/2.
		seconds(3);
		assertEquals("Work", text(timer, R.id.set_prepare));
		assertEquals("3", text(timer, R.id.int_number));
		assertEquals("1/2", text(timer, R.id.int_interval));
	}

	@Test
	public void startPassesFormOrFallsBackToDefaults () {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((CheckBox) main.findViewById(R.id.use_blips)).setChecked(true);
		// Four valid numbers and the checked box are passed through unchanged.
		assertEquals("5 30 15 6 true", extras(pressStart(main, "5", "30", "15", "6")));
		// One bad or empty field makes every extra fall back to 10 20 10 8 false, even the valid 5
		// and 15 and the checked box.
		assertEquals("10 20 10 8 false", extras(pressStart(main, "5", "x", "15", "")));
	}

	static String extras (Intent intent) {
		Bundle b = intent.getExtras();
		// Keys are read in form order: prepare, work, reset, count, blips.
		return b.getInt("NIDP") + " " + b.getInt("NIDW") + " " + b.getInt("NIDR") + " " + b.getInt("NIDC") + " "
				+ b.getBoolean("NIDB");
	}

	static String form (MainActivity main) {
		// Field texts are joined with spaces, so an empty field shows as two spaces, as in "4 x  9
		// true".
		String form = "";
		for (int id : new int[] {R.id.use_prepare, R.id.use_work, R.id.use_reset, R.id.use_count})
			form += ((EditText) main.findViewById(id)).getText() + " ";
		return form + ((CheckBox) main.findViewById(R.id.use_blips)).isChecked();
	}

	@Test
	public void resetRefillsForm () {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Start is pressed only so the fields hold non-default text; the intent is ignored.
		pressStart(main, "1", "2", "3", "4");
		((CheckBox) main.findViewById(R.id.use_blips)).setChecked(true);
		main.findViewById(R.id.btn_reset).performClick();
		// Reset restores 10 45 15 7 and unchecks blips, which are not the same numbers as the
		// Start fallback 10 20 10 8.
		assertEquals("10 45 15 7 false", form(main));
	}

	@Test
	public void formComesBackAfterLeaving () {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		pressStart(controller.get(), "4", "x", "", "9");
		((CheckBox) controller.get().findViewById(R.id.use_blips)).setChecked(true);
		// A new MainActivity built after destroy must show the raw text, including "x" and the
		// empty field, so the form outlives the activity instance.
		controller.pause().stop().destroy();
		assertEquals("4 x  9 true", form(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}
}
