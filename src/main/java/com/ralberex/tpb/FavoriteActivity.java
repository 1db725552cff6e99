/*
 * Lets the user tick headings as favorites and saves them. Headings come from a raw text resource,
 * and each one becomes a HeadingRow whose index is its line position. The adapter draws a checkbox
 * for each row and keeps the application's shared arrLstFav list of ticked indexes in step with
 * row taps and checkbox clicks. Saving sorts that list, copies it into favList, stores it in the
 * TPBSetting preferences and reopens TPBActivity at the first favorite. An ad area shows a network
 * ad or, when offline, a local image that opens a link.
 */
package com.ralberex.tpb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavoriteActivity extends Activity {

	private AdView adView;
	/**
	 * One row per heading line, in file order; filled by readFileData.
	 */
	private HeadingRow[] heading;
	private ArrayAdapter<HeadingRow> listAdapter;
	private ListView mainListView;
	private Button btnSaveFav;
	private TPBApplication objTPBApp;
	/**
	 * Local ad data from getAdToDisplay: element 0 is a drawable name and element 1 is the URL
	 * opened on tap.
	 */
	private ArrayList<String> arrAdData = new ArrayList<String>();
	String packageName = "com.ralberex.tpb";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.favorite);
		
		initLoad();
	}
	
	private void initLoad() {
		mainListView = (ListView) findViewById(R.id.mainListView);
		btnSaveFav = (Button) findViewById(R.id.savefav);
		objTPBApp = (TPBApplication) getApplication();

		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {

				// A tap anywhere on the row flips the row model, copies its state to the visible
				// checkbox and to arrLstFav, so the three stay in step.
				HeadingRow headingrow = listAdapter.getItem(position);
				headingrow.toggleChecked();
				HeadlineViewHolder viewHolder = (HeadlineViewHolder) item.getTag();
				viewHolder.getCheckBox().setChecked(headingrow.isChecked());
				objTPBApp.arrLstFav.remove(Integer.valueOf(headingrow.position));
				if (headingrow.isChecked()) {
					objTPBApp.arrLstFav.add(Integer.valueOf(headingrow.position));
				}
			}
		});

		btnSaveFav.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
				saveFavorite();
			}
		});
		
		try {
			InputStream iFile = getResources().openRawResource(R.raw.heading);
			heading = readFileData(iFile);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "System Error. Sorry for inconvenience", 
					   Toast.LENGTH_SHORT).show();
		}

		ArrayList<HeadingRow> headingRowList = new ArrayList<HeadingRow>();
		headingRowList.addAll(Arrays.asList(heading));
		// The adapter gets the same arrLstFav instance, so checkbox clicks inside it edit the
		// application's list directly.
		listAdapter = new HeadingArrayAdapter(this, headingRowList, objTPBApp.arrLstFav);
		mainListView.setAdapter(listAdapter);

		final LinearLayout adLayout = (LinearLayout)findViewById(R.id.admob);
		ImageView imgview = (ImageView)findViewById(R.id.localad);
		adView = (AdView) this.findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		if (adView != null) {
			adView.loadAd(adRequest);
		}

		// Offline, the network ad view is dropped and a local image with its link takes its place;
		// online, the local image is removed instead.
		if (adLayout != null && !objTPBApp.isOnline()) {
			adLayout.removeView(adView);
			arrAdData = objTPBApp.getAdToDisplay();
			// Resolves the drawable by its name at run time within packageName.
			int imgID = getResources().getIdentifier(arrAdData.get(0), "drawable", packageName);
			imgview.setImageResource(imgID);
			imgview.setScaleType(ImageView.ScaleType.FIT_XY);
			
			imgview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrAdData.get(1)));
					startActivity(browserIntent);	
				}
			});
		} else {
			adLayout.removeView(imgview);
		}
	}

	private void saveFavorite() {
		// Ascending order makes the first saved favorite the lowest index. For ticked indexes 5, 2
		// and 9 this gives favList {2, 5, 9}, current 2, and the stored string "2#5#9#" with a
		// count of 3.
		Collections.sort(objTPBApp.arrLstFav);
		objTPBApp.favList = null;
		// Restarts the walk through favorites at the first entry.
		objTPBApp.currentFav = 0;
		int favSize = objTPBApp.arrLstFav.size();
		objTPBApp.favList = new int[favSize];
		StringBuilder favCombined = new StringBuilder();
		for(int i = 0; i < favSize; i++) {
			int value = objTPBApp.arrLstFav.get(i).intValue();
			objTPBApp.favList[i] = value;
			// put current page at the first
			if(i == 0) {
				objTPBApp.current = value;
			}
			favCombined.append(value).append("#");
		}
		SharedPreferences bookSetting = getSharedPreferences("TPBSetting", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = bookSetting.edit();
		prefsEditor.putString("favorite", favCombined.toString());
		prefsEditor.putInt("favoritecount", favSize);
		prefsEditor.commit();
		finish();
		// With nothing ticked, favorite mode is turned off by setting isFav to 0, and favList is
		// an empty array.
		if (favSize == 0) {
			objTPBApp.isFav = 0;
		}
		Intent i = new Intent(this, TPBActivity.class);
		startActivity(i);
		Toast.makeText(getApplicationContext(), "Favorite(s) are saved successfully", 
				   Toast.LENGTH_SHORT).show();
	}
	
	private class HeadingArrayAdapter extends ArrayAdapter<HeadingRow> {

		private LayoutInflater inflater;
		Context cntxt;
		ArrayList<Integer> arrFavo;
		
		public HeadingArrayAdapter(Context context, List<HeadingRow> headinglist, ArrayList<Integer> arrFav) {
			// The row layout and text view id tell the base adapter where text goes, though
			// getView builds rows itself.
			super(context, R.layout.favoriterow, R.id.rowTextView, headinglist);
			cntxt = context;
			inflater = LayoutInflater.from(context);
			arrFavo = arrFav;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HeadingRow headingrow = getItem(position);
			CheckBox checkBox;
			TextView textView ;

			// A new row looks up its views once and keeps them in a holder. Recycled rows reuse
			// that holder, and the checkbox listener set here stays with the view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.favoriterow, null);
				textView = (TextView) convertView.findViewById(R.id.rowTextView);
				checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
				convertView.setTag(new HeadlineViewHolder(textView, checkBox));
				checkBox.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// The tag is reset to the bound row on each getView, so a recycled
						// checkbox updates the row it currently shows.
						HeadingRow headingrow = (HeadingRow) cb.getTag();
						headingrow.setChecked(cb.isChecked());
						if(cb.isChecked()) {
							checked(headingrow.position);
						} else {
							unchecked(headingrow.position);
						}
					}
				});
			} else {
				HeadlineViewHolder viewHolder = (HeadlineViewHolder) convertView.getTag();
				checkBox = viewHolder.getCheckBox();
				textView = viewHolder.getTextView();
			}

			checkBox.setTag(headingrow);
			checkBox.setChecked(headingrow.isChecked());
			// Languages 0 and 1 use the default face, and 2 loads a font asset on every bind. Any
			// other value leaves whatever face the view already had.
			switch (objTPBApp.language) {
			case 0:
			case 1:	textView.setTypeface(Typeface.DEFAULT);
			break;
			case 2:
				// tamil font
				Typeface tf = Typeface.createFromAsset(cntxt.getAssets(),
						"fonts/tamil.ttf");
				textView.setTypeface(tf);
				break;
			}
			// A position already in the favorites list shows as ticked even when its row model is
			// unticked.
			if(arrFavo.contains(new Integer(position))) {
				checkBox.setChecked(true);
			}
			textView.setText(headingrow.getName());

			return convertView;
		}

		private void checked(int position) {
			arrFavo.add(new Integer(position));
		}

		private void unchecked(int position) {
			// Passing an Integer removes by value, not by index.
			arrFavo.remove(new Integer(position));
		}
	}

	private static class HeadingRow {

		private String name = "";
		private boolean checked = false;
		/**
		 * Index of the heading in the file; this is the value stored in the favorites list.
		 */
		private int position;

		public HeadingRow(int pos, String name, boolean checked) {
			position = pos;
			this.name = name;
			this.checked = checked;
		}

		public String getName() {
			return name;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String toString() {
			return name;
		}

		public void toggleChecked() {
			checked = !checked;
		}
	}

	/**
	 * Holds a row's views in the row's tag so recycled rows skip findViewById.
	 */
	private static class HeadlineViewHolder {
		private CheckBox checkBox;
		private TextView textView;

		public HeadlineViewHolder(TextView textView, CheckBox checkBox) {
			this.checkBox = checkBox;
			this.textView = textView;
		}

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public TextView getTextView() {
			return textView;
		}
	}
	
	/**
	 * Line i becomes row i, with its text prefixed by a 1-based number, so a third line "Intro"
	 * shows as "3. Intro". The file must hold at most headingSize lines, and any slots past the
	 * last line stay null.
	 */
	private HeadingRow[] readFileData(InputStream is) throws IOException {
		HeadingRow[] arrData = new HeadingRow[objTPBApp.headingSize];

		String strLine;

		DataInputStream dataIO = new DataInputStream(is);
		int i = 0;
		int j = 1;
		while ((strLine = dataIO.readLine()) != null) {
			// A three-character prefix at the start of a line is dropped before numbering.
			if (strLine.startsWith("\357\273\277")) {
				strLine = strLine.substring(3);
			}
			strLine = j + ". " + strLine;
			arrData[i] = new HeadingRow(i, strLine, false);
			i++;
			j++;
		}
		dataIO.close();
		is.close();
		return arrData;
	}
}
