/*
 * Runs one interval workout on a screen kept awake. onCreate reads the settings from the intent
 * extras into a TimerState. onResume loads the saved sound and size choices and the sounds, then,
 * unless paused, starts a CountdownTicker whose ticks advance that state and call updateDisplay.
 * onPause releases the sounds, saves the choices and cancels the ticker, and the next resume
 * builds a new ticker from the seconds still remaining. The three icon buttons call back into
 * togglePause, toggleSound and toggleSize.
 */
package com.meltalor.mc2timer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class TimerActivity extends Activity {
	
	TextView numberText;
	TextView intervalText;
	TextView phaseText;
	RelativeLayout topLayout;
	
	ImageView soundButton;
	ImageView sizeButton;
	ImageView pauseButton;
	
	/**
	 * Shared with CountdownTicker, which advances it on every tick.
	 */
	TimerState timerState;
	CountdownTicker countdown;
	SoundPool soundPool;
	boolean smallSize;
	boolean soundOn;
	/**
	 * Kept across onPause and onResume, so a paused timer stays paused on return.
	 */
	boolean paused;
	
	int prepareSeconds = 10;
	int workSeconds = 20;
	int restSeconds = 10;
	int setCount = 8;
	boolean blipsOn = false;
	int startSoundId = -1;
	int finishSoundId = -1;
	
	/**
	 * Small shows the number at 120 dip and big at 240, each with the matching size icon.
	 */
	private void updateSize (boolean small) {
		if (small) sizeButton.setImageResource(R.drawable.ic_size_small);
		else sizeButton.setImageResource(R.drawable.ic_size_big);
		
		if (small) numberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 120);
		else numberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 240);
	}
	
	/**
	 * Called again after each layout inflate, because setContentView replaces every view and the
	 * old references and listeners go with them.
	 */
	private void bindViews () {
		numberText = findViewById(R.id.int_number);
		intervalText = findViewById(R.id.int_interval);
		phaseText = findViewById(R.id.set_prepare);
		topLayout = findViewById(R.id.top_timer);
		
		soundButton = findViewById(R.id.set_sound);
		sizeButton = findViewById(R.id.set_size);
		pauseButton = findViewById(R.id.set_pause);
		
		soundButton.setOnClickListener(new SoundToggleListener(this));
		sizeButton.setOnClickListener(new SizeToggleListener(this));
		pauseButton.setOnClickListener(new PauseToggleListener(this));
	}
	
	/**
	 * Pausing cancels the ticker, and resuming creates a fresh one sized from the seconds still
	 * remaining in timerState.
	 */
	final void togglePause () {
		paused = !paused;
		updatePauseIcon();
		
		if (paused) stopCountdown();
		else startCountdown();
	}
	
	private void updateSoundIcon () {
		if (soundOn) soundButton.setImageResource(R.drawable.ic_sound_on);
		else soundButton.setImageResource(R.drawable.ic_sound_off);
	}
	
	final void toggleSound () {
		soundOn = !soundOn;
		updateSoundIcon();
	}
	
	final void toggleSize () {
		smallSize = !smallSize;
		updateSize(smallSize);
	}
	
	private void stopCountdown () {
		countdown.cancel();
	}
	
	private void startCountdown () {
		// The two extra seconds let the ticker outlive the state. For remaining 240 it runs 242000
		// ms, so the ticks after remaining reaches 0 show End before onFinish closes the activity.
		countdown = new CountdownTicker (this, timerState.getRemaining() * 1000 + 2000, 1000);
		countdown.start();
	}
	
	private void updatePauseIcon () {
		if (paused) pauseButton.setImageResource(R.drawable.ic_play);
		else pauseButton.setImageResource(R.drawable.ic_pause);
	}
	
	final void savePrefs () {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putBoolean("NIDZ", soundOn);
		ed.putBoolean("NIDL", smallSize);
		ed.commit();
	}
	
	public void updateDisplay () {
		// Shows getCurrentSet() over the set count, for example "3/8".
		intervalText.setText(timerState.getCurrentSet() +"/"+timerState.getCount());
		
		// Phases 1 to 4 are prepare, work, rest and end, and only work gets the second background
		// colour.
		switch (timerState.getPhase()) {
		case 1:
			phaseText.setText("Prepare");
			topLayout.setBackgroundColor(0xFFFF315B);
			break;
		case 2:
			phaseText.setText("Work");
			topLayout.setBackgroundColor(0xFF15B6C9);
			break;
		case 3:
			phaseText.setText("Rest");
			topLayout.setBackgroundColor(0xFFFF315B);
			break;
		case 4:
			phaseText.setText("End");
			topLayout.setBackgroundColor(0xFFFF315B);
			break;
		}
		
		numberText.setText(""+timerState.getPhaseLeft());
		
		// Called on every tick, so a cue plays in each second whose signal is 1 or 2.
		playCue(timerState.getSignal());
	}
	
	/**
	 * Cue 1 plays the start sound and cue 2 the finish sound. Any other value, muted sound or an
	 * unloaded id of -1 plays nothing.
	 */
	public void playCue (int cue) {
		if (soundOn) {
			switch (cue) {
			case 1:
				if (startSoundId != -1)
					soundPool.play(startSoundId, 1,1,0,0,1);
				break;
				
			case 2:
				if (finishSoundId != -1)
					soundPool.play(finishSoundId, 1,1,0,0,1);
				break;
			}
		}
	}
	
	public void loadSounds () {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A new pool is made on each resume because onPause releases the previous one.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		
		AssetManager assetManager;
		
		try {
			assetManager = getAssets();
			AssetFileDescriptor startAFD = assetManager.openFd("start.ogg");
			startSoundId = soundPool.load(startAFD, 1);
			startAFD.close();
			
			AssetFileDescriptor finishAFD = assetManager.openFd("finish.ogg");
			finishSoundId = soundPool.load(finishAFD,1);
			finishAFD.close();
		} catch (IOException e) {
			
		}
		
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflating the layout resets every view, so the text, size, sound and pause icons are
		// all reapplied from the fields.
		setContentView(R.layout.timer);
		bindViews();
		updateDisplay();
		updateSize(smallSize);
		updateSoundIcon();
		updatePauseIcon();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        paused = false;
        
        Bundle extras = getIntent().getExtras();
        // getInt and getBoolean give 0 or false for a missing key, which replaces the field
        // defaults.
        prepareSeconds = extras.getInt("NIDP");
        workSeconds = extras.getInt("NIDW");
        restSeconds = extras.getInt("NIDR");
        setCount = extras.getInt("NIDC");
        blipsOn = extras.getBoolean("NIDB");
        
        setContentView(R.layout.timer);
        bindViews();
        // timerState must exist before onResume starts the ticker, whose ticks redraw and play
        // cues.
        timerState = new TimerState(prepareSeconds, workSeconds, restSeconds, setCount, blipsOn);
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		
		// release sounds
		soundPool.release();
		
		// save prefs
		savePrefs();
		
		// stop timer
		stopCountdown();
	}
	
	@Override
	protected void onResume () {
		super.onResume();
		
		// read prefs
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		// With nothing saved, sound is on and the small size is used.
		soundOn = pref.getBoolean("NIDZ", true);
		updateSoundIcon();
		
		smallSize = pref.getBoolean("NIDL", true);
		updateSize(smallSize);
		
		// load sounds, released in onPause
		loadSounds();
		
		// start timer, unless it was left paused
		if (!paused) startCountdown();
	}
	
	
	
}
