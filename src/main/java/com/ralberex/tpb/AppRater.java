/*
 * Counts app launches and remembers the first-launch time in the private "apprater" preferences.
 * Once both thresholds are reached, it shows a dialog asking the user to rate the app.
 * app_launched passes its uncommitted editor to showRateDialog. That dialog's "No, thanks" button
 * later stores the "dontshowagain" flag, after which app_launched returns straight away on every
 * call.
 */
package com.ralberex.tpb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	private final static String APP_TITLE = "Tamil Catholic Prayer Book";
	private final static String APP_PNAME = "com.ralberex.tpb";
	
	private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 7;//Min number of launches
	
	/**
	 * Adds one to the stored launch count on each call. It prompts when the count is at least 7
	 * and 3 days have passed since the first launch. For example, a 7th launch on day 4 prompts,
	 * but a 7th launch on day 2 does not. Every later launch checks again until the user declines.
	 */
	public static void app_launched(final Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE); 
		// Once the user has declined, no counting or writing happens.
		if (prefs.getBoolean("dontshowagain", false)) { return ; }
		
		SharedPreferences.Editor editor = prefs.edit(); 
		
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		
		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero is the default when nothing is stored yet, so the first call records the current
		// time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		
		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// 3 days come to 259,200,000 ms, which fits in an int before it is added to the long
			// start time.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}
		
		// Commits after the dialog opens, because show does not wait for an answer; the new count
		// and first-launch date are saved either way.
		editor.commit();
	}   
	
	/**
	 * Builds the dialog in code as a white vertical layout with a message and three buttons.
	 * "Rate" and "Remind me later" only close it, so the next qualifying launch shows it again.
	 */
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate '" + APP_TITLE + "'");

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        
        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setTextColor(Color.BLUE);
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
        
        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the store listing for the package through the market: scheme, then closes
				// the dialog.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});
        ll.addView(b1);
        
        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        ll.addView(b2);
        
        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With a null editor, declining only closes the dialog and nothing is stored.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
        ll.addView(b3);
		
        dialog.setContentView(ll);        
        dialog.show();        
	}
}
