/*
 * Acts as the start screen. It counts the launch for the rating prompt and restores the saved
 * favorites and font size from "TPBSetting" into the shared TPBApplication. It then wires buttons
 * that open the book, the heading list, settings, sorting, favorites, sharing and a jump-to-number
 * dialog. The book screen reads current and isFav from the application object, so each path sets
 * those fields before starting TPBActivity. When offline, a local image ad replaces the AdView.
 */
package com.ralberex.tpb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CoverPageActivity extends Activity{

	ImageButton ibShare;
	ImageButton ibSortList;
	ImageButton ibSettings;
	ImageButton ibGoto;
	ImageButton ibGotoPage;
	ImageButton ibFavItems;
	ImageButton ibOpenFav;
	private TPBApplication objTPBApp;
	private ArrayList<String> arrAdData = new ArrayList<String>();	
	private AdView adView;	
	String packageName = "com.ralberex.tpb";	        
	
	@Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coverpage);
		// Runs on each creation of this screen, so the rating counter goes up whenever the cover
		// is rebuilt.
		AppRater.app_launched(this);
		
		objTPBApp = (TPBApplication)getApplication();

        ibShare = (ImageButton) findViewById(R.id.btnShare);
        ibSortList = (ImageButton)findViewById(R.id.btnSortList);
        ibSettings = (ImageButton)findViewById(R.id.btnSettings);
        ibGoto = (ImageButton)findViewById(R.id.btnGoto);
        ibGotoPage = (ImageButton)findViewById(R.id.btnGotoPage);
        ibFavItems = (ImageButton)findViewById(R.id.btnFavItems);
        ibOpenFav = (ImageButton)findViewById(R.id.btnOpenFav);
        
        initLoad();
	}
	
	/**
	 * Rebuilds the favorite lists on each load, so later screens see what was last saved.
	 */
	private void initLoad(){
		objTPBApp.arrLstFav = new ArrayList<Integer>();		
		// Restore preferences
		SharedPreferences myPrefs = getSharedPreferences("TPBSetting", MODE_PRIVATE);
		       // "ERROR" is the default when no favorites were ever saved; in that case the
		       // parsing below is skipped.
		       String selectedFav = myPrefs.getString("favorite", "ERROR");
		       int saveFavCount = myPrefs.getInt("favoritecount", 0);
		       objTPBApp.favList = null;
		       // The array length comes from the saved count, and the parsed tokens then fill it
		       // from index 0. With nothing saved, the length is 0.
		       objTPBApp.favList = new int[saveFavCount];
		       int intFontSize = myPrefs.getInt("size", 15);
		       objTPBApp.globalfontSize = intFontSize;
		
		       if(!(selectedFav.trim().equals("ERROR"))){
		        	// Example: "4#9#12" gives arrLstFav [4, 9, 12] and favList {4, 9, 12}, and
		        	// current becomes 4.
		        	StringTokenizer stk = new StringTokenizer(selectedFav,"#");
		        	int x = 0;
		        	while(stk.hasMoreTokens()){
		        		int token = Integer.parseInt(stk.nextToken());
		        		objTPBApp.arrLstFav.add(token);
		        		objTPBApp.favList[x] = token;
		        		if(x == 0){
		        			// The first favorite becomes the starting prayer, so opening favorites
		        			// begins there.
		        			objTPBApp.current = token;
		        		}
		        		x++;
		        	}
		       }
		       
		       ibShare.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {
						// Sends HTML turned into styled text by Html.fromHtml, and lets the user
						// pick the sending app from a chooser titled "Share using".
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("text/*");
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
								Html.fromHtml("Tamil Prayer Book application is the book for all Catholics. " +
										"You can have it handy and use it during your daily prayer or in Church or during Sunday school." +
										" It is the first and only application available in Google Play Store with the complete set of Catholic Prayers in Tamil." +
										" <br><br><a href=\"https://play.google.com/store/apps/details?id=com.ralberex.tpb\">Click here to download the application</a>" +
										"<br><br>With Warn Regards<br>Example Apps<br>Contact: contact@prayerbook.example<br><a href=\"www.prayerbook.example\">www.prayerbook.example</a>"));
						startActivity(Intent.createChooser(shareIntent, "Share using"));									
						}
		       });		
		       ibSortList.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {	
		            	actionSortList();
		            }
		       });
		       ibSettings.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {		            	
		            	actionSettings();
		            }
		       });
		       ibGoto.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {		            	
		            	actionGoto();
		            }
		       });
		       ibGotoPage.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {		            	
		            	actionGotoPage();
		            }
		       });
		       ibFavItems.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {		            	
		            	actionFavItems();
		            }
		       });
		       ibOpenFav.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {		            	
		            	actionOpenFav();
		            }
		       });
		       
		       LinearLayout adLayout = (LinearLayout) findViewById(R.id.admob);
		       ImageView imgview = (ImageView)this.findViewById(R.id.localad);		      
		       adView = (AdView)findViewById(R.id.adView);

				// The ad request is made whenever the AdView exists, even if that view is removed
				// just below.
				AdRequest adRequest = new AdRequest.Builder().build();
				if (adView != null) {
					adView.loadAd(adRequest);
				}
				// Offline: replace the ad view with a local image ad
				if (adLayout != null && !objTPBApp.isOnline()) {
					adLayout.removeView(adView);
					// The local ad list holds a drawable name at index 0 and the link it opens at
					// index 1. The name is resolved to a resource id within this package.
					arrAdData = objTPBApp.getAdToDisplay();
					int imgID = getResources().getIdentifier(arrAdData.get(0), "drawable", packageName);
					imgview.setImageResource(imgID);
					imgview.setScaleType(ImageView.ScaleType.FIT_XY);
					imgview.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(arrAdData.get(1)));
							startActivity(browserIntent);
						}
				});
				}else{
					// When online, the local image is removed and the AdView stays.
					adLayout.removeView(imgview);
				}


			RelativeLayout coverpageLayout = (RelativeLayout)findViewById(R.id.coverpage);
			// Tapping anywhere on the cover opens the full book, not the favorites.
			coverpageLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					callBook(0);
				}
			});

	}
	/**
	 * Option 0 opens all prayers and option 1 opens favorites only. isFav is set first, even when
	 * no favorites exist. Example: option 1 with an empty favList only shows a toast, while option
	 * 0 always opens the book.
	 */
	private void callBook(int option){
		objTPBApp.isFav = option;
		if ((objTPBApp.favList == null) || (objTPBApp.favList.length == 0)) {
			if(option == 1){
				Toast.makeText(getApplicationContext(), "No Favorite is available. Go to Settings or Open All", Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent(this, TPBActivity.class);
				startActivity(i);
			}
		}else{
			Intent i = new Intent(this, TPBActivity.class);
			startActivity(i);
		}
	}
	private void actionSortList(){
		Intent intSort = new Intent(this, SortList.class);
        startActivity(intSort);
	}
	private void actionSettings(){
		Intent intSetting = new Intent(this, TPBSetting.class);
		// Adds the extra "From" with value 0 for the settings screen to read.
		intSetting.putExtra("From", 0);
		startActivity(intSetting);
	}
	private void actionGoto(){
		Intent i = new Intent(this, ChapterList.class);
		startActivity(i);
	}
	/**
	 * Asks for a one-based prayer number and opens that prayer from the full list.
	 */
	private void actionGotoPage(){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.gotopagedialog);
		dialog.setTitle("Select Prayer Number");
		
		Button btnGoToPrayer = (Button)dialog.findViewById(R.id.btnentercatno);
		Button btnCancel = (Button)dialog.findViewById(R.id.btncancel);
		
		btnGoToPrayer.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
		TextView txtPrayerNumber = (TextView)dialog.findViewById(R.id.txtgotocat);
		String enteredData = txtPrayerNumber.getText().toString();
		
		if(enteredData != null && (!enteredData.trim().equals(""))){
			int selNumber = 0;
			try {
				selNumber = Integer.parseInt(enteredData.trim());
			} catch (NumberFormatException e) {
				// Not a number that fits an int: 0 leads to the range message below.
			}
			// Accepts 1 to headingSize. For example, 5 sets current to index 4 with isFav 0, so
			// the book shows all prayers rather than favorites.
			if(selNumber >= 1 && selNumber <= objTPBApp.headingSize){
				objTPBApp.current = selNumber - 1;
				objTPBApp.isFav = 0;
				// The application object serves as the context for building the Intent, but the
				// activity is what starts it.
				Intent i = new Intent(objTPBApp, TPBActivity.class);
				startActivity(i);
				dialog.dismiss();
			}else{
				Toast toast = Toast.makeText(getApplicationContext(), "Enter Prayer from 1 to "+objTPBApp.headingSize, Toast.LENGTH_SHORT);							
				toast.setGravity(Gravity.TOP, 0, 0);
				// This assumes the default toast view is a LinearLayout whose first child is the
				// message TextView, which is then enlarged to 25.
				LinearLayout toastLayout = (LinearLayout) toast.getView();
				TextView toastTV = (TextView) toastLayout.getChildAt(0);
			    toastTV.setTextSize(25);
				toast.show();
			}
		}else{
			// Blank input gets the same range message as a number out of range.
			Toast toast = Toast.makeText(getApplicationContext(), "Enter Prayer from 1 to "+objTPBApp.headingSize, Toast.LENGTH_SHORT);							
			toast.setGravity(Gravity.TOP, 0, 0);
			LinearLayout toastLayout = (LinearLayout) toast.getView();
			TextView toastTV = (TextView) toastLayout.getChildAt(0);
		    toastTV.setTextSize(25);
			toast.show();
		}
		
		
		}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	private void actionFavItems(){
		Intent intFav = new Intent(this, FavoriteActivity.class);
		startActivity(intFav);
	}
	/**
	 * Opens the book limited to favorites, or only shows a toast if none are saved.
	 */
	private void actionOpenFav(){
		callBook(1);
	}

}
