/*
 * Settings screen for an interval timer. It reads prepare, work and rest seconds, a set count and
 * a blips flag from its fields, then launches TimerActivity with them as extras. The field texts
 * are saved to this activity's preferences in onPause and put back in onResume, so edits persist
 * across visits. onCreate must run first, since every other method uses the views it looks up.
 */
package com.meltalor.mc2timer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class MainActivity extends Activity implements OnClickListener {

	Button startButton;
	Button resetButton;
	EditText prepareInput;
	EditText workInput;
	EditText restInput;
	EditText countInput;
	CheckBox blipsBox;
	
	int prepareSeconds;
	int workSeconds;
	int restSeconds;
	int setCount;
	boolean blipsEnabled;
	
	/**
	 * A single field that does not parse, such as an empty one, makes all five values fall back to
	 * 10, 20, 10, 8 and blips off. That includes blips, even when the box is checked.
	 */
	private void startTimer () {
		Intent timerIntent = new Intent(this, TimerActivity.class);
		try {
			prepareSeconds = Integer.parseInt(prepareInput.getText().toString());
			workSeconds = Integer.parseInt(workInput.getText().toString());
			restSeconds = Integer.parseInt(restInput.getText().toString());
			setCount = Integer.parseInt(countInput.getText().toString());
			blipsEnabled = blipsBox.isChecked();
		} catch (NumberFormatException e) {
			prepareSeconds = 10;
			workSeconds = 20;
			restSeconds = 10;
			setCount = 8;
			blipsEnabled = false;
		}
	
		// These extra keys must match the ones TimerActivity.onCreate reads back.
		Bundle extras = new Bundle();
		extras.putInt("NIDP", prepareSeconds);
		extras.putInt("NIDW", workSeconds);
		extras.putInt("NIDR", restSeconds);
		extras.putInt("NIDC", setCount);
		extras.putBoolean("NIDB", blipsEnabled);
		timerIntent.putExtras(extras);
		startActivity(timerIntent);
	}

	/**
	 * Fills the fields with 10, 45, 15 and 7 seconds. These differ from the fallback numbers in
	 * startTimer.
	 */
	private void resetFields () {
		prepareInput.setText("10");
		workInput.setText("45");
		restInput.setText("15");
		countInput.setText("7");
		blipsBox.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the view id picks the action, and any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.btn_start:
			startTimer();
			break;
		case R.id.btn_reset:
			resetFields();
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		startButton = findViewById(R.id.btn_start);
		resetButton = findViewById(R.id.btn_reset);
		prepareInput = findViewById(R.id.use_prepare);
		workInput = findViewById(R.id.use_work);
		restInput = findViewById(R.id.use_reset);
		countInput = findViewById(R.id.use_count);
		blipsBox = findViewById(R.id.use_blips);
		startButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		
		// save prefs
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		Editor ed = pref.edit();
		// Raw text is stored rather than parsed numbers, so an invalid entry is saved and restored
		// exactly as typed.
		ed.putString("NIDP", prepareInput.getText().toString());
		ed.putString("NIDW", workInput.getText().toString());
		ed.putString("NIDR", restInput.getText().toString());
		ed.putString("NIDC", countInput.getText().toString());
		ed.putBoolean("NIDB", blipsBox.isChecked());
		ed.commit();
	}
	
	@Override
	protected void onResume () {
		super.onResume();
		
		// restore prefs
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
				
		String savedText;
		String savedPrepare;
		
		savedPrepare = pref.getString("NIDP", null);
		if (savedPrepare != null) prepareInput.setText(savedPrepare);
		
		savedText = pref.getString("NIDW", null);
		if (savedText != null) workInput.setText(savedText);
		
		// the rest value is restored whenever the prepare value was saved
		savedText = pref.getString("NIDR", null);
		if (savedPrepare != null) restInput.setText(savedText);
		
		savedText = pref.getString("NIDC", null);
		if (savedText != null) countInput.setText(savedText);
		
		// With nothing saved, the box is left unchecked.
		blipsBox.setChecked(pref.getBoolean("NIDB", false));
	}
	
}
