/*
 * Lets the user pick a font size with a seek bar whose progress is offset by MIN_SIZE, and
 * previews each position on the label at that size. Save writes the size to preferences and to the
 * shared application state, then closes the screen.
 */
package com.ralberex.tpb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Font size setting. Save keeps the size as "size" in the "TPBSetting" preferences and in
 * globalfontSize, which the lists and the reader use, then returns to where it was opened from.
 */
public class TPBSetting extends Activity {

	/**
	 * The seek bar counts from 0, so progress p stands for size p + 10. For example, the default
	 * size 15 sits at progress 5.
	 */
	private static final int MIN_SIZE = 10;
	private TPBApplication objTPBApp;
	private TextView tvSize;
	private SeekBar sbSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		objTPBApp = (TPBApplication) getApplication();

		tvSize = (TextView) findViewById(R.id.txtsize);
		sbSize = (SeekBar) findViewById(R.id.sbsize);
		sbSize.setProgress(objTPBApp.globalfontSize - MIN_SIZE);
		showSize(objTPBApp.globalfontSize);
		sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				showSize(progress + MIN_SIZE);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The size comes from the bar itself, so Save stores the last position even if no
				// change event arrived.
				int size = sbSize.getProgress() + MIN_SIZE;
				SharedPreferences.Editor prefsEditor = getSharedPreferences("TPBSetting", MODE_PRIVATE).edit();
				prefsEditor.putInt("size", size);
				// commit() writes synchronously, so the size is stored before finish() returns the
				// user to the previous screen.
				prefsEditor.commit();
				// The reader reads globalfontSize in onCreate, so only screens created after this
				// point use the new size.
				objTPBApp.globalfontSize = size;
				finish();
			}
		});
	}

	private void showSize(int size) {
		tvSize.setText("Font size: " + size);
		tvSize.setTextSize(size);
	}
}
