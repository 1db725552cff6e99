/*
 * Drives the app in Robolectric from CoverPageActivity, pressing buttons as a user would, then
 * building whichever activity the press started from its recorded intent. State passes through the
 * shared TPBApplication and two preference files. "TPBSetting" holds the favorites as a
 * '#'-terminated list of 0-based prayer indexes with a count, plus the font size. "apprater" holds
 * the launch counters. Tests seed preferences before start() to stand for earlier runs, then check
 * views, toasts, dialogs and started intents.
 */
package com.ralberex.tpb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Each feature of the app, driven from the cover page through its buttons as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PrayerBookTest {

	/**
	 * One day in milliseconds, used to backdate the first-launch time.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void startRestoresFavoritesAndFontSize() {
		// A first launch with empty preferences leaves the defaults in place and records launch
		// count 1.
		start();
		assertEquals(15, app().globalfontSize);
		assertEquals(0, app().favList.length);
		assertEquals(1, apprater().getLong("launch_count", 0));

		// "4#1#" keeps its stored order, giving favList {4, 1}, and current becomes the first
		// favorite, 4.
		favorites("4#1#", 2);
		settings().edit().putInt("size", 22).commit();
		start();
		assertArrayEquals(new int[] {4, 1}, app().favList);
		assertEquals(4, app().current);
		assertEquals(22, app().globalfontSize);
	}

	@Test
	public void ratingPromptFromSeventhLaunchAfterThreeDays() {
		// Six earlier launches make this the seventh, but only one day has passed, so no rating
		// dialog appears.
		apprater().edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - DAY).commit();
		start();
		assertNull(ShadowDialog.getLatestDialog());

		// With the first launch four days back, both conditions hold and the dialog appears.
		apprater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
		Activity cover = start();
		press(ShadowDialog.getLatestDialog(), "Rate Tamil Catholic Prayer Book");
		assertEquals("market://details?id=com.ralberex.tpb", shadowOf(cover).getNextStartedActivity().getDataString());

		// Choosing to rate does not stop the prompt; the next start shows it again.
		start();
		press(ShadowDialog.getLatestDialog(), "No, thanks");
		assertTrue(apprater().getBoolean("dontshowagain", false));
		// Clears the last recorded dialog, so the null check sees only what this start produces.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void shareOffersText() {
		Activity cover = start();
		cover.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(cover).getNextStartedActivity();
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Tamil Prayer Book application"));
	}

	@Test
	public void readerStepsThroughAllPrayersAndThroughFavorites() {
		Activity cover = start();
		cover.findViewById(R.id.coverpage).performClick();
		TPBActivity reader = open(cover, TPBActivity.class);
		assertShows(reader, "1. Our Father", "Our Father, who art in heaven");
		// getTextSize returns pixels; at the test screen's density the 15 sp setting reads as 15.
		assertEquals(15f, ((TextView) reader.findViewById(R.id.prayer)).getTextSize(), 0);
		// At index 0 a Previous step would leave the range, so the reader stays on prayer 1.
		reader.findViewById(R.id.btnPrevious).performClick();
		assertShows(reader, "1. Our Father", "Our Father");
		reader.findViewById(R.id.btnNext).performClick();
		assertShows(reader, "2. Hail Mary", "Hail Mary, full of grace");

		// Favorite indexes 2 and 5 open at index 2, shown as "3. Glory Be". The first Next moves
		// to index 5. The second would pass the end of favList, so it is ignored.
		favorites("2#5#", 2);
		reader = click(start(), R.id.btnOpenFav, TPBActivity.class);
		assertShows(reader, "3. Glory Be", "Glory be to the Father");
		reader.findViewById(R.id.btnNext).performClick();
		reader.findViewById(R.id.btnNext).performClick();
		assertShows(reader, "6. Eternal Rest", "Eternal rest grant");
		reader.findViewById(R.id.btnPrevious).performClick();
		assertShows(reader, "3. Glory Be", "Glory be");
		// Previous walks back through favList rather than all prayers, so it lands on currentFav
		// 0.
		assertEquals(0, app().currentFav);
	}

	@Test
	public void prayerListOpensTappedPrayer() {
		ChapterList list = click(start(), R.id.btnGoto, ChapterList.class);
		// List rows are numbered headings, so row 2 is the third prayer.
		assertEquals("3. Glory Be", list.getListAdapter().getItem(2));
		shadowOf(list.getListView()).clickFirstItemContainingText("4. Sign of the Cross");
		open(list, TPBActivity.class);
		// Tapping "4." sets the 0-based index 3.
		assertEquals(3, app().current);
	}

	@Test
	public void favoritesListOpensTappedFavorite() {
		favorites("2#5#", 2);
		Activity cover = start();
		cover.findViewById(R.id.btnOpenFav).performClick();
		ChapterList list = click(cover, R.id.btnGoto, ChapterList.class);
		assertEquals(2, list.getListAdapter().getCount());
		// The favorites list has one row per saved favorite. Tapping the second row sets both the
		// prayer index and the place in favList, so stepping continues from there.
		shadowOf(list.getListView()).clickFirstItemContainingText("6. Eternal Rest");
		assertEquals(5, app().current);
		assertEquals(1, app().currentFav);
	}

	@Test
	public void sortedListOpensTappedPrayer() {
		SortList list = click(start(), R.id.btnSortList, SortList.class);
		// The sorted list shows titles without numbers; its first row maps back to prayer index 4.
		assertEquals("Angel of God", list.getListAdapter().getItem(0));
		shadowOf(list.getListView()).clickFirstItemContainingText("Angel of God");
		open(list, TPBActivity.class);
		assertEquals(4, app().current);
	}

	@Test
	public void goToNumberOpensPrayerOrAsksForValidNumber() {
		Activity cover = start();
		cover.findViewById(R.id.btnGotoPage).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText number = dialog.findViewById(R.id.txtgotocat);
		// An empty entry, one past the range, and a number too large for an int all give the same
		// toast and keep the dialog open.
		for (String wrong : new String[] {"", "7", "99999999999"}) {
			number.setText(wrong);
			dialog.findViewById(R.id.btnentercatno).performClick();
			assertEquals("Enter Prayer from 1 to 6", ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}
		// Surrounding spaces are accepted, and 5 opens index 4.
		number.setText(" 5 ");
		dialog.findViewById(R.id.btnentercatno).performClick();
		assertShows(open(cover, TPBActivity.class), "5. Angel of God", "Angel of God, my guardian dear");
	}

	@Test
	public void pickedFavoritesAreSavedAndRestored() {
		FavoriteActivity favorite = click(start(), R.id.btnFavItems, FavoriteActivity.class);
		ListView rows = favorite.findViewById(R.id.mainListView);
		// populateItems lays out the rows so getChildAt can reach them.
		shadowOf(rows).populateItems();
		// Row 4 is checked through its box and row 1 through a row click. The saved string "1#4#"
		// is in row order, not click order.
		rows.getChildAt(4).findViewById(R.id.CheckBox01).performClick();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		favorite.findViewById(R.id.savefav).performClick();
		assertEquals("Favorite(s) are saved successfully", ShadowToast.getTextOfLatestToast());
		// After saving, the reader opens at the first saved favorite, index 1.
		assertShows(open(favorite, TPBActivity.class), "2. Hail Mary", "Hail Mary");
		assertEquals("1#4#", settings().getString("favorite", null));

		// A restart reloads favList from the saved string, and the list shows row 4 as checked.
		CoverPageActivity cover = start();
		assertArrayEquals(new int[] {1, 4}, app().favList);
		favorite = click(cover, R.id.btnFavItems, FavoriteActivity.class);
		rows = favorite.findViewById(R.id.mainListView);
		shadowOf(rows).populateItems();
		assertTrue(((CheckBox) rows.getChildAt(4).findViewById(R.id.CheckBox01)).isChecked());
	}

	@Test
	public void openFavoritesWithoutAnyShowsToast() {
		Activity cover = start();
		cover.findViewById(R.id.btnOpenFav).performClick();
		assertEquals("No Favorite is available. Go to Settings or Open All", ShadowToast.getTextOfLatestToast());
		// With no favorites, nothing is started.
		assertNull(shadowOf(cover).getNextStartedActivity());
	}

	@Test
	public void settingsSaveFontSizeForListsAndReader() {
		TPBSetting setting = click(start(), R.id.btnSettings, TPBSetting.class);
		// The cover page passes "From" 0 so the setting screen knows where it was opened from.
		assertEquals(0, setting.getIntent().getIntExtra("From", -1));
		((SeekBar) setting.findViewById(R.id.sbsize)).setProgress(12);
		setting.findViewById(R.id.btnsave).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(22, settings().getInt("size", 0));

		// Progress 12 plus the minimum of 10 saved size 22, and a list created afterwards uses it.
		ChapterList list = click(start(), R.id.btnGoto, ChapterList.class);
		shadowOf(list.getListView()).populateItems();
		assertEquals(22f, ((TextView) list.getListView().getChildAt(0)).getTextSize(), 0);
	}

	@Test
	public void adBannerOnlineAndLocalAdOffline() {
		Activity cover = start();
		// Robolectric reports a network by default, so the banner has loaded and no local image
		// exists.
		assertEquals("Advertisement", ((AdView) cover.findViewById(R.id.adView)).getText());
		assertNull(cover.findViewById(R.id.localad));

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes isOnline false, so the next screen shows a local ad instead
		// of the banner.
		shadowOf(cm).setActiveNetworkInfo(null);
		FavoriteActivity favorite = click(cover, R.id.btnFavItems, FavoriteActivity.class);
		assertNull(favorite.findViewById(R.id.adView));
		ImageView localad = favorite.findViewById(R.id.localad);
		// The ad rotation starts at its first entry, so the first offline screen shows localad1.
		// Tapping it opens that entry's link.
		assertEquals(R.drawable.localad1, shadowOf(localad.getDrawable()).getCreatedFromResId());
		localad.performClick();
		Intent link = shadowOf(favorite).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.prayerbook.example", link.getDataString());
	}

	private CoverPageActivity start() {
		// setup() runs the activity through create, start and resume. Each call makes a new cover
		// page, while the application object and preferences persist for the whole test.
		return Robolectric.buildActivity(CoverPageActivity.class).setup().get();
	}

	private <T extends Activity> T click(Activity from, int button, Class<T> opens) {
		from.findViewById(button).performClick();
		return open(from, opens);
	}

	private <T extends Activity> T open(Activity from, Class<T> opens) {
		// getNextStartedActivity removes the intent it returns, so each started intent can be
		// opened only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(opens.getName(), next.getComponent().getClassName());
		// Building with the recorded intent passes its extras to the new activity.
		return Robolectric.buildActivity(opens, next).setup().get();
	}

	private void assertShows(Activity reader, String heading, String text) {
		assertEquals(heading, ((TextView) reader.findViewById(R.id.heading)).getText().toString());
		// The prayer text is checked by prefix only.
		assertTrue(((TextView) reader.findViewById(R.id.prayer)).getText().toString().startsWith(text));
	}

	private void press(Dialog dialog, String button) {
		ArrayList<View> found = new ArrayList<View>();
		// Dialog buttons are found by their visible text anywhere in the dialog's view tree.
		dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		assertFalse(found.isEmpty());
		found.get(0).performClick();
	}

	private void favorites(String favorite, int count) {
		settings().edit().putString("favorite", favorite).putInt("favoritecount", count).commit();
	}

	private TPBApplication app() {
		return (TPBApplication) RuntimeEnvironment.getApplication();
	}

	private SharedPreferences settings() {
		return app().getSharedPreferences("TPBSetting", Context.MODE_PRIVATE);
	}

	private SharedPreferences apprater() {
		return app().getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}
}
