package com.ralberex.tpb;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Shows prayer current: its heading from res/raw/heading and its text from res/raw/prayerN, in the
 * global font size and the Tamil font. Previous and Next step through all prayers, or through
 * favList only when isFav is 1, and stay at either end.
 */
public class TPBActivity extends Activity {

	private TPBApplication objTPBApp;
	private TextView tvHeading;
	private TextView tvPrayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpb);
		objTPBApp = (TPBApplication) getApplication();

		tvHeading = (TextView) findViewById(R.id.heading);
		tvPrayer = (TextView) findViewById(R.id.prayer);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/tamil.ttf");
		tvHeading.setTypeface(tf);
		tvPrayer.setTypeface(tf);
		tvHeading.setTextSize(objTPBApp.globalfontSize);
		tvPrayer.setTextSize(objTPBApp.globalfontSize);

		findViewById(R.id.btnPrevious).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step(-1);
			}
		});
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step(1);
			}
		});
		showPrayer();
	}

	private void step(int by) {
		if (objTPBApp.isFav == 1) {
			int fav = objTPBApp.currentFav + by;
			if (fav >= 0 && fav < objTPBApp.favList.length) {
				objTPBApp.currentFav = fav;
				objTPBApp.current = objTPBApp.favList[fav];
			}
		} else if (objTPBApp.current + by >= 0 && objTPBApp.current + by < objTPBApp.headingSize) {
			objTPBApp.current += by;
		}
		showPrayer();
	}

	private void showPrayer() {
		int current = objTPBApp.current;
		try {
			tvHeading.setText((current + 1) + ". " + readLines(R.raw.heading, current));
			tvPrayer.setText(readLines(getResources().getIdentifier("prayer" + current, "raw", getPackageName()), -1));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "System Error. Sorry for inconvenience",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads a raw text resource as the lists do: only line `line` (0-based), or all lines when it is -1.
	 */
	private String readLines(int id, int line) throws IOException {
		DataInputStream dataIO = new DataInputStream(getResources().openRawResource(id));
		StringBuilder text = new StringBuilder();
		String strLine;
		int i = 0;
		while ((strLine = dataIO.readLine()) != null) {
			if (line == -1 || line == i) {
				text.append(strLine).append("\n");
			}
			i++;
		}
		dataIO.close();
		return text.toString().trim();
	}
}
