/*
 * Robolectric tests of the timer screen, reusing MainActivityTest helpers: each test builds a
 * TimerActivity through the real Start path, advances the clock by whole seconds, and reads the
 * phase word, number, set counter, colour, icons, text size or sound playbacks. They expect the
 * sound and size choices to carry over to a newly started timer. They also expect counting to stop
 * while the timer is paused or left, and to resume from the same second.
 */
package com.meltalor.mc2timer;

import static com.meltalor.mc2timer.MainActivityTest.seconds;
import static com.meltalor.mc2timer.MainActivityTest.startTimer;
import static com.meltalor.mc2timer.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

	/** Phase word, number and set counter, with W for the work colour and R for the other. */
	static String screen (TimerActivity timer) {
		// The top_timer background must be a ColorDrawable, or the cast throws.
		int colour = ((ColorDrawable) timer.findViewById(R.id.top_timer).getBackground()).getColor();
		// Any other colour maps to "?", so a wrong colour fails the string comparison instead of
		// throwing.
		return text(timer, R.id.set_prepare) + " " + text(timer, R.id.int_number) + " "
				+ text(timer, R.id.int_interval) + (colour == 0xFF15B6C9 ? " W" : colour == 0xFFFF315B ? " R" : " ?");
	}

	static int icon (TimerActivity timer, int id) {
		// Gives the resource ID the drawable was loaded from, for comparison with R.drawable
		// constants.
		return shadowOf(((ImageView) timer.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static float numberSize (TimerActivity timer) {
		return ((TextView) timer.findViewById(R.id.int_number)).getTextSize();
	}

	static float dip (int value) {
		// Converts dp to pixels with the system display metrics; sizes are compared with a 0.01
		// tolerance.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				Resources.getSystem().getDisplayMetrics());
	}

	@Test
	public void countsDownPhasesThenCloses () {
		TimerActivity timer = startTimer(false, "2", "2", "1", "2").get();
		// One entry per second for prepare 2, work 2, rest 1, count 2: prepare shows 1 then 0,
		// each work shows 1 then 0, rest shows 0, and there is no rest after the last set. End is
		// shown for two seconds.
		String[] expected = {"Prepare 1 0/2 R", "Prepare 0 0/2 R", "Work 1 1/2 W", "Work 0 1/2 W",
				"Rest 0 1/2 R", "Work 1 2/2 W", "Work 0 2/2 W", "End 0 2/2 R", "End 0 2/2 R"};
		for (String second : expected) {
			assertEquals(second, screen(timer));
			assertFalse(timer.isFinishing());
			seconds(1);
		}
		// The activity finishes only after the ninth second.
		assertTrue(timer.isFinishing());
	}

	@Test
	@Config(shadows = AssetSoundPoolShadow.class)
	public void cuesPlayByPhaseBlipsAndSound () {
		// Over 13 seconds with prepare 4, work 2, rest 3 and count 2, blips give 8 start cues
		// against 6 without them, and finish cues stay at 2.
		assertEquals("8 2", cues(startTimer(true, "4", "2", "3", "2").get()));
		assertEquals("6 2", cues(startTimer(false, "4", "2", "3", "2").get()));
		ActivityController<TimerActivity> back = startTimer(true, "4", "2", "3", "2");
		// Pausing and resuming the activity must not change the cue counts.
		back.pause().resume();
		assertEquals("8 2", cues(back.get()));
		TimerActivity silent = startTimer(true, "4", "2", "3", "2").get();
		// With sound toggled off, no cue of either name plays.
		silent.findViewById(R.id.set_sound).performClick();
		assertEquals("0 0", cues(silent));
	}

	static String cues (TimerActivity timer) {
		// The path names come only from AssetSoundPoolShadow, so this helper needs that shadow
		// configured.
		ShadowSoundPool pool = shadowOf(timer.soundPool);
		// Drops playbacks from setup, so the counts cover just the next 13 seconds.
		pool.clearPlayed();
		seconds(13);
		return pool.getPathPlaybacks("start.ogg").size() + " " + pool.getPathPlaybacks("finish.ogg").size();
	}

	@Test
	public void soundToggleIsSavedAtOnce () {
		// Lengths of 9 keep the timer running throughout the checks.
		TimerActivity timer = startTimer(false, "9", "9", "9", "9").get();
		assertEquals(R.drawable.ic_sound_on, icon(timer, R.id.set_sound));
		timer.findViewById(R.id.set_sound).performClick();
		assertEquals(R.drawable.ic_sound_off, icon(timer, R.id.set_sound));
		// A freshly started timer already shows sound off, so the toggle is stored when clicked.
		assertEquals(R.drawable.ic_sound_off, icon(startTimer(false, "9", "9", "9", "9").get(), R.id.set_sound));
	}

	@Test
	public void sizeToggleIsSavedAtOnce () {
		TimerActivity timer = startTimer(false, "9", "9", "9", "9").get();
		// The number starts at 120 dp and one click doubles it to 240 dp.
		assertEquals(dip(120), numberSize(timer), 0.01);
		assertEquals(R.drawable.ic_size_small, icon(timer, R.id.set_size));
		timer.findViewById(R.id.set_size).performClick();
		assertEquals(dip(240), numberSize(timer), 0.01);
		TimerActivity next = startTimer(false, "9", "9", "9", "9").get();
		assertEquals(dip(240), numberSize(next), 0.01);
		assertEquals(R.drawable.ic_size_big, icon(next, R.id.set_size));
	}

	@Test
	public void pauseStopsAndGoesOnFromSameSecond () {
		ActivityController<TimerActivity> controller = startTimer(false, "20", "9", "9", "9");
		TimerActivity timer = controller.get();
		// Prepare 20 reads 19 at start, so 17 after two seconds.
		seconds(2);
		View pause = timer.findViewById(R.id.set_pause);
		pause.performClick();
		assertEquals(R.drawable.ic_play, icon(timer, R.id.set_pause));
		// Five paused seconds leave the count at 17.
		seconds(5);
		assertEquals("Prepare 17 0/9 R", screen(timer));
		// Leaving and returning while paused by the button must not restart counting.
		controller.pause().resume();
		seconds(5);
		assertEquals("Prepare 17 0/9 R", screen(timer));
		pause.performClick();
		assertEquals(R.drawable.ic_pause, icon(timer, R.id.set_pause));
		// Unpausing counts a second at once, so 16 shows with no time passed.
		seconds(0);
		assertEquals("Prepare 16 0/9 R", screen(timer));
		seconds(1);
		assertEquals("Prepare 15 0/9 R", screen(timer));
	}

	@Test
	public void turningKeepsActivityCountsAndIcons () {
		ActivityController<TimerActivity> controller = startTimer(false, "20", "9", "9", "9");
		TimerActivity timer = controller.get();
		timer.findViewById(R.id.set_size).performClick();
		timer.findViewById(R.id.set_sound).performClick();
		View oldNumber = timer.findViewById(R.id.int_number);
		// The current configuration is copied so that only the orientation changes.
		Configuration turned = new Configuration(timer.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		// The activity instance survives the turn, but int_number is a new view, so the layout is
		// inflated again.
		assertSame(timer, controller.get());
		assertNotSame(oldNumber, timer.findViewById(R.id.int_number));
		// The rebuilt views must show the kept count 19, the big size, sound off and the pause
		// icon.
		assertEquals("Prepare 19 0/9 R", screen(timer));
		assertEquals(dip(240), numberSize(timer), 0.01);
		assertEquals(R.drawable.ic_sound_off, icon(timer, R.id.set_sound));
		assertEquals(R.drawable.ic_pause, icon(timer, R.id.set_pause));
		seconds(1);
		assertEquals("Prepare 18 0/9 R", screen(timer));
	}

	@Test
	public void leavingStopsAndComingBackGoesOn () {
		ActivityController<TimerActivity> controller = startTimer(false, "20", "9", "9", "9");
		TimerActivity timer = controller.get();
		// The screen is kept on while the timer is shown.
		assertTrue((timer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		controller.pause();
		// While left, no second is counted, so 19 remains.
		seconds(5);
		assertEquals("Prepare 19 0/9 R", screen(timer));
		controller.resume();
		// Coming back counts a second at once: 18 with no time passed.
		seconds(0);
		assertEquals("Prepare 18 0/9 R", screen(timer));
	}
}
