/*
 * Lists headings read from a raw resource and opens the reader page chosen by tapping one. Each
 * resource line pairs a heading with a page number. readFileData fills the parallel heading and
 * sortorder arrays, and CustomAdapter shows them. A tap matches the tapped text back to its
 * heading, sets the application's current page to the paired number and starts TPBActivity.
 */
package com.ralberex.tpb;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SortList extends ListActivity {

	String[] heading;
	int[] sortorder;
	private TPBApplication objTPBApp;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		objTPBApp = (TPBApplication) getApplication();

		initLoad();
	}

	private void initLoad() {
		try {
			InputStream iFile = getResources().openRawResource(R.raw.sortlist);
			readFileData(iFile);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "System Error. Sorry for inconvenience", 
						   Toast.LENGTH_SHORT).show();
		}
		// Built after the read so the arrays passed in are already filled.
		setListAdapter(new CustomAdapter(this, heading, objTPBApp, heading, sortorder, true));

		ListView listView = getListView();
		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row view is cast to a TextView, and its displayed text is the key used to
				// find the page.
				String data = ((TextView) view).getText().toString();
				openPageForSelected(data);
			}
		});
	}

	private void openPageForSelected(String selData) {
		int row = getHeadingRow(selData);
		objTPBApp.current = row;
		finish();
		Intent intent = new Intent(this, TPBActivity.class);
		startActivity(intent);
	}

	/*
	 * Reads the headings and their sort order from the raw resource
	 */

	private void readFileData(InputStream is) throws IOException {
		// Both arrays are sized to headingSize and filled in step, so index i of each describes
		// the same accepted line.
		heading = new String[objTPBApp.headingSize];
		sortorder = new int[objTPBApp.headingSize];
		String strLine;
		DataInputStream dataIO = new DataInputStream(is);
		int i = 0;
		int index;
		while ((strLine = dataIO.readLine()) != null) {
			if (strLine.startsWith("\357\273\277")) {
				strLine = strLine.substring(3);
			}
			// Each line has the form "heading!@#$number", and the number follows the 4-char
			// separator. "Title!@#$12" gives heading "Title" and order 12. A line without it is skipped.
			index = strLine.indexOf("!@#$");
			if (index >= 0) {
				heading[i] = strLine.substring(0, index);
				// A non-numeric tail makes parseInt throw, which initLoad catches and reports with
				// a toast.
				sortorder[i] = Integer.parseInt(strLine.substring(index + 4));
				i++;
			}
		}
		dataIO.close();
		is.close();
	}

	/**
	 * Does a linear scan comparing trimmed text, and the first match returns its paired page
	 * number. A null or unmatched selection returns 0.
	 */
	private int getHeadingRow(String selData) {
		int selIndex = 0;
		String header;
		if (selData != null) {
			for (int i = 0; i < objTPBApp.headingSize; i++) {
				header = heading[i];
				if (header.trim().equals(selData.trim())) {
					selIndex = sortorder[i];
					break;
				}
			}
		}
		return selIndex;
	}
}
