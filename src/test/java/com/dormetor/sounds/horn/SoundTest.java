/*
 * Robolectric tests for the sound buttons, Stop, the ringtone dialog and the clip index. They
 * compare files the activity writes under /sdcard with bytes sliced directly from
 * src/main/res/raw/sf, and they observe MediaPlayer through Robolectric's shadow. The relative
 * resource path resolves only when tests run from the module directory. Each test deletes what it
 * wrote, so one test's files never satisfy another's assertions.
 */
package com.dormetor.sounds.horn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/**
	 * The file the activity must write a clip to before playing it; tests read it back byte for
	 * byte.
	 */
	private static final File TEMP = new File("/sdcard/SclipApp/email/t_sound_clip");
	/**
	 * Every MediaPlayer created during the test, in creation order, so the last one is the player
	 * that the latest click started.
	 */
	private final List<MediaPlayer> mPlayers = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		// Host set-up: Robolectric's MediaPlayer prepares only sources that it was told of.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TEMP.getPath()), new ShadowMediaPlayer.MediaInfo(400, 0));
		// Records each player as it is constructed, because the activity's own player is not
		// reachable from the test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
	}

	@After
	public void cleanUp() {
		// /sdcard itself goes last; File.delete removes it only if it is empty by then.
		delete(new File("/sdcard/SclipApp"));
		delete(new File("/sdcard/media"));
		new File("/sdcard").delete();
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children are deleted first because File.delete fails on a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static byte[] clip(String name) throws Exception {
		// Reads the resource straight from the source tree, so the expected bytes never pass
		// through the stream handling under test.
		byte[] all = Files.readAllBytes(new File("src/main/res/raw/sf").toPath());
		SoundInfo info = new SoundInfo();
		info.init(new ByteArrayInputStream(all));
		SoundFile f = info.getFileInfoByIndex(name);
		// Throws NullPointerException if the index lacks the name.
		return Arrays.copyOfRange(all, f.mStart, f.mStart + f.mLen);
	}

	@Test
	public void soundButtonCopiesItsClipAndPlaysIt() throws Exception {
		Main main = MainTest.start();
		MainTest.click(main, R.id.btn_card2);
		MainTest.click(main, R.id.btn3);

		byte[] expected = clip("b3.mp3");
		// Guards the test itself: an index offset that lands on the wrong byte fails here, instead
		// of letting test and app agree on the same wrong slice.
		assertEquals(0xFF, expected[0] & 0xFF);
		assertArrayEquals(expected, Files.readAllBytes(TEMP.toPath()));
		// The player must already be playing when the click returns; MediaInfo(400, 0) in setUp
		// makes preparation instant.
		MediaPlayer player = mPlayers.get(mPlayers.size() - 1);
		assertTrue(player.isPlaying());
	}

	@Test
	public void soundButtonCopiesTheWholeClipFromAStreamThatGivesItInParts() throws Exception {
		Main main = MainTest.start();
		Context base = main.getBaseContext();
		Resources res = base.getResources();
		// Raw streams from these Resources return at most 100 bytes per read and skip at most 100
		// per call. Code that assumes one call covers the whole request would copy a short or
		// misplaced clip. For example, reaching a start offset of 1000 needs at least ten skip
		// calls.
		Resources parts = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new FilterInputStream(res.openRawResource(id)) {
					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						return super.read(b, off, Math.min(len, 100));
					}

					@Override
					public long skip(long n) throws IOException {
						return super.skip(Math.min(n, 100));
					}
				};
			}
		};
		// Replaces ContextWrapper's private mBase so that getResources on the activity returns the
		// throttled Resources above.
		ReflectionHelpers.setField(main, "mBase", new ContextWrapper(base) {
			@Override
			public Resources getResources() {
				return parts;
			}
		});
		// Card 1 is still shown, so button 7 plays a7.mp3.
		MainTest.click(main, R.id.btn7);
		assertArrayEquals(clip("a7.mp3"), Files.readAllBytes(TEMP.toPath()));
	}

	@Test
	public void stopStopsAndReleasesThePlayer() throws Exception {
		Main main = MainTest.start();
		MainTest.click(main, R.id.btn1);
		MediaPlayer player = mPlayers.get(mPlayers.size() - 1);
		assertTrue(player.isPlaying());

		MainTest.click(main, R.id.btn_stop);
		// END is the state after release(); stop() alone would leave the player in STOPPED.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void ringtoneNeedsASoundPickedOnTheShownCard() throws Exception {
		Main main = MainTest.start();
		MainTest.click(main, R.id.btn_ringtone);
		assertEquals("Please select sound first!", ShadowToast.getTextOfLatestToast());

		// A pick made on card 1 does not count once card 3 is shown. The reset clears the first
		// toast, so the assert below can only pass on a newly shown one.
		MainTest.click(main, R.id.btn2);
		MainTest.click(main, R.id.btn_card3);
		ShadowToast.reset();
		MainTest.click(main, R.id.btn_ringtone);
		assertEquals("Please select sound first!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringtoneDialogSavesTheClipAsEachDefaultAndBackOnlyCloses() throws Exception {
		Main main = MainTest.start();
		// Button 5 of card 1 is the clip whose name becomes the dialog title below.
		MainTest.click(main, R.id.btn5);
		byte[] expected = clip("a5.mp3");
		String[] rows = {"Ringtone", "SMS Notification", "Alarm", "Back"};
		String[] dirs = {"ringtones", "notifications", "alarms"};
		String[] flags = {MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_ALARM};
		String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
		ShadowContentResolver resolver = shadowOf(main.getContentResolver());

		// The dialog is reopened on each pass because a pick closes it. Rows 0 to 2 insert once
		// each, so the Back row at 3 must still find exactly three inserts.
		for (int row = 0; row < rows.length; row++) {
			MainTest.click(main, R.id.btn_ringtone);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Car horn form rolls royce", shadowOf(dialog).getTitle().toString());
			ListView lv = (ListView) dialog.findViewById(R.id.lv);
			// Adapter items are maps whose "name" key holds the label shown in the row.
			assertEquals(rows[row], ((Map<?, ?>) lv.getAdapter().getItem(row)).get("name"));

			lv.performItemClick(null, row, row);
			assertFalse(dialog.isShowing());
			if (row == 3) {
				assertEquals(3, resolver.getInsertStatements().size());
				break;
			}
			// The file name is the same for every type; only the folder differs.
			String path = "/sdcard/media/audio/" + dirs[row] + "/ring_a.mp3";
			assertArrayEquals(expected, Files.readAllBytes(new File(path).toPath()));
			ShadowContentResolver.InsertStatement statement = resolver.getInsertStatements().get(row);
			ContentValues values = statement.getContentValues();
			assertEquals(path, values.getAsString(MediaStore.MediaColumns.DATA));
			for (int f = 0; f < flags.length; f++) {
				// Exactly one of the three flags is true: the one that matches the chosen row.
				assertEquals(f == row, values.getAsBoolean(flags[f]));
			}
			// The stored setting must be a content URI under the inserted row's collection, that
			// is the insert URI followed by a further path segment.
			assertTrue(Settings.System.getString(main.getContentResolver(), settings[row]).startsWith(statement.getUri() + "/"));
		}
	}

	@Test
	public void soundInfoGivesNullForANameTheIndexLacks() throws Exception {
		SoundInfo info = new SoundInfo();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.sf)) {
			info.init(in);
		}
		// The real resource is read, so this length and the missing d1.mp3 depend on the bundled
		// index.
		assertEquals(1881, info.getFileInfoByIndex("a1.mp3").mLen);
		assertNull(info.getFileInfoByIndex("d1.mp3"));
	}
}
