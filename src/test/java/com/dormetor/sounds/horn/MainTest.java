/*
 * Robolectric tests that start the launcher activity as Main and check it through its visible
 * behaviour: the full-screen start, the three cards of ten sound buttons, the ad-slot fallback,
 * the More button and the Back-key exit dialog. Each test builds a fresh activity with start().
 * SoundTest reuses start() and click(). Expected addresses come from MoreApp itself rather than
 * literals.
 */
package com.dormetor.sounds.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Starts the app as the launcher does: the activity that the LAUNCHER intent resolves to.
	 */
	static Main start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Limiting the query to this package makes resolveActivity pick the manifest's own
		// LAUNCHER entry rather than another app's.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(context, info.activityInfo.name);
		// The class is loaded by name so the test follows whichever activity the manifest
		// declares; the cast to Main throws ClassCastException if that is some other class.
		// setup() drives create, start, resume and visible, so views, listeners and ad callbacks
		// exist before a test reads them.
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return (Main) Robolectric.buildActivity(cls, launch).setup().get();
	}

	static void click(Activity activity, int id) {
		// Looks the id up in the current content view on each call; an absent id gives null and a
		// NullPointerException here.
		activity.findViewById(id).performClick();
	}

	static int backgroundOf(Activity activity) {
		// Robolectric's shadow records which resource a drawable was inflated from, which a
		// Drawable does not expose itself. The cards are told apart by bg1, bg2 and bg3.
		return shadowOf(activity.findViewById(R.id.linear).getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsCardOneFullScreenWithTheClipIndexLoaded() throws Exception {
		Main main = start();
		// names[i] is the label expected on ids[i], so both arrays must keep the same length and
		// order.
		String[] names = {"Miata horn", "VM horn", "Volvo horn", "hella horns", "Car horn form rolls royce", "Car Horns-Doppler", "musical horn", "HONK", "Car horns in gridlock", "1930's Car Horn"};
		int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};

		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.drawable.bg1, backgroundOf(main));
		for (int i = 0; i < ids.length; i++) {
			assertEquals(names[i], ((Button) main.findViewById(ids[i])).getText().toString());
		}
		// The clip index is a private field, so reflection reaches it. A found entry shows that
		// Main loaded and parsed the index during start-up.
		Field index = Main.class.getDeclaredField("mSoundInfo");
		index.setAccessible(true);
		assertNotNull(((SoundInfo) index.get(main)).getFileInfoByIndex("c10.mp3"));
	}

	@Test
	public void cardButtonsSwitchCardsAndTheShownCardDoesNothing() throws Exception {
		Main main = start();
		click(main, R.id.btn_card2);
		assertEquals(R.drawable.bg2, backgroundOf(main));
		assertEquals("Long horn blast", ((Button) main.findViewById(R.id.btn1)).getText().toString());

		click(main, R.id.btn_card3);
		assertEquals(R.drawable.bg3, backgroundOf(main));
		assertEquals("car horn", ((Button) main.findViewById(R.id.btn10)).getText().toString());

		// Clicking the card already shown must leave the very same view in place. assertSame
		// compares identity, so a rebuilt layout with equal content would fail.
		View shown = main.findViewById(R.id.linear);
		click(main, R.id.btn_card3);
		assertSame(shown, main.findViewById(R.id.linear));

		click(main, R.id.btn_card1);
		assertEquals(R.drawable.bg1, backgroundOf(main));
	}

	@Test
	public void failedMobclixLoadGivesTheSlotToAdMob() throws Exception {
		Main main = start();
		// The Mobclix stub fails every request during setup. The activity must therefore have
		// hidden the Mobclix banner and shown the AdMob slot instead.
		assertEquals(View.GONE, main.findViewById(R.id.ad_banner_view).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ad_bottom).getVisibility());
	}

	@Test
	public void moreOpensTheMoreAppsAddress() throws Exception {
		Main main = start();
		click(main, R.id.btn_more);
		// getNextStartedActivity removes and returns the oldest unread started intent, or null if
		// none was started, in which case the next line throws.
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(new MoreApp().getMoreUrl(), viewer.getDataString());
	}

	@Test
	public void backOpensHotGamesWhoseRowsMoreAndExitWork() throws Exception {
		Main main = start();
		// Only ACTION_DOWN is sent, so the activity must react to the down event of Back and not
		// wait for the key's release.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Hot Games", shadowOf(dialog).getTitle().toString());

		// A separately built list with the same count gives the expected rows, assuming the dialog
		// asks MoreApp for five.
		MoreApp apps = new MoreApp();
		apps.initAppList(5);
		ListView lv = (ListView) dialog.findViewById(R.id.lv);
		assertEquals(5, lv.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			// A null convertView makes the adapter inflate a fresh row for each position.
			ViewGroup row = (ViewGroup) lv.getAdapter().getView(i, null, lv);
			assertEquals(apps.getAppInfo(i).getName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.img_icon)).getDrawable());
		}

		// The clicked view passed is null, so the listener must pick the address by position; here
		// 3 selects the fourth app.
		lv.performItemClick(null, 3, 3);
		assertEquals(apps.getAppInfo(3).getUrl(), shadowOf(main).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.btn_more).performClick();
		assertEquals(apps.getMoreUrl(), shadowOf(main).getNextStartedActivity().getDataString());

		dialog.findViewById(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
	}
}
