package com.ralberex.tpb;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared by the screens: the prayer being read, the favorites, the font size, and the local
 * image ads shown when offline.
 */
public class TPBApplication extends Application {

	// The number of lines of res/raw/heading and of res/raw/sortlist.
	int headingSize = 6;
	// 0-based line of res/raw/heading.
	int current = 0;
	// 1 when the reader steps through favList only; currentFav is its place there.
	int isFav = 0;
	int currentFav = 0;
	int[] favList;
	ArrayList<Integer> arrLstFav = new ArrayList<Integer>();
	int globalfontSize = 15;
	// 2 selects the Tamil font.
	int language = 2;

	// Local image ads as {drawable name, link}, shown in turn.
	private static final String[][] LOCAL_ADS = {
		{"localad1", "http://www.prayerbook.example"},
		{"localad2", "https://play.google.com/store/apps/details?id=com.ralberex.tpb"}
	};
	private int nextAd = 0;

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	public ArrayList<String> getAdToDisplay() {
		String[] ad = LOCAL_ADS[nextAd];
		nextAd = (nextAd + 1) % LOCAL_ADS.length;
		return new ArrayList<String>(Arrays.asList(ad));
	}
}
