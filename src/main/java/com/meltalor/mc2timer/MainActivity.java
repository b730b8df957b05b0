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
	int countValue;
	boolean blipsEnabled;
	
	/**
	 * Reads the form and starts TimerActivity. The extra keys here must match the ones
	 * TimerActivity.onCreate reads.
	 */
	private void startTimer () {
		Intent nIntent = new Intent(this, TimerActivity.class);
		try {
			prepareSeconds = Integer.parseInt(prepareInput.getText().toString());
			workSeconds = Integer.parseInt(workInput.getText().toString());
			restSeconds = Integer.parseInt(restInput.getText().toString());
			countValue = Integer.parseInt(countInput.getText().toString());
			blipsEnabled = blipsBox.isChecked();
		} catch (NumberFormatException e) {
			prepareSeconds = 10;
			workSeconds = 20;
			restSeconds = 10;
			countValue = 8;
			blipsEnabled = false;
		}
	
		Bundle myCaseBundle = new Bundle();
		myCaseBundle.putInt("NIDP", prepareSeconds);
		myCaseBundle.putInt("NIDW", workSeconds);
		myCaseBundle.putInt("NIDR", restSeconds);
		myCaseBundle.putInt("NIDC", countValue);
		myCaseBundle.putBoolean("NIDB", blipsEnabled);
		nIntent.putExtras(myCaseBundle);
		startActivity(nIntent);
	}

	/**
	 * Refills the form with 10/45/15/7 and blips off. The values are only persisted later, in
	 * onPause.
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

		startButton = (Button) findViewById(R.id.btn_start);
		resetButton = (Button) findViewById(R.id.btn_reset);
		prepareInput = (EditText) findViewById(R.id.use_prepare);
		workInput = (EditText) findViewById(R.id.use_work);
		restInput = (EditText) findViewById(R.id.use_reset);
		countInput = (EditText) findViewById(R.id.use_count);
		blipsBox = (CheckBox) findViewById(R.id.use_blips);
		// Both buttons share this activity's onClick, which tells them apart by view id.
		startButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		
		// save prefs
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		Editor ed = pref.edit();
		// The raw text is stored, so empty or non-numeric entries come back as typed and only fall
		// back to the defaults at the next start.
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
				
		String strTmp;
		String prepareTmp;
		
		prepareTmp = pref.getString("NIDP", null);
		if (prepareTmp != null) prepareInput.setText(prepareTmp);
		
		strTmp = pref.getString("NIDW", null);
		if (strTmp != null) workInput.setText(strTmp);
		
		// the rest value is restored whenever the prepare value was saved
		strTmp = pref.getString("NIDR", null);
		if (prepareTmp != null) restInput.setText(strTmp);
		
		strTmp = pref.getString("NIDC", null);
		if (strTmp != null) countInput.setText(strTmp);
		
		// Blips stay off when nothing has been saved yet.
		Boolean blipBox = pref.getBoolean("NIDB", false);
		blipsBox.setChecked(blipBox);
	}
	
}
