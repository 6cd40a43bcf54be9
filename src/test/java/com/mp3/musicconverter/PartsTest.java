/*
 * Robolectric unit tests for single parts of the app: the audio query of MusicFiles against the
 * TestMediaStore provider, its grouping and deleting of songs, AdController's banner and
 * interstitial over the ads stub, the shared DataHolder, and the result of the Permission screen.
 * The media provider and granted permissions act through the Robolectric environment, and the
 * tests check what the code under test answers or leaves in views and activity results.
 */
package com.mp3.musicconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.lannonia.engin.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	/**
	 * Builds a song with only its path, artist and album set; all other fields keep their
	 * defaults.
	 */
	private static MusicObject song(String path, String artist, String album) {
		MusicObject song = new MusicObject();
		song.songPath = path;
		song.artistName = artist;
		song.albumName = album;
		return song;
	}

	@Test
	public void musicFilesMergesExternalAndInternalAudioOverTenSeconds() {
		// Rows at 12 s (internal), 60 s and 9 s (external); the test expects the 9 s row to be
		// left out as shorter than ten seconds.
		TestMediaStore media = TestMediaStore.register();
		media.add("internal", "/system/ring.ogg", 12000, 1);
		media.add("external", "/music/long.mp3", 60000, 1);
		media.add("external", "/music/short.mp3", 9000, 1);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MusicFiles files = new MusicFiles(activity, null);

		// Column 1 of the cursor is read as the path, and the expected order puts the external row
		// ahead of the internal one.
		Cursor all = files.createCursor(activity, null);
		ArrayList<String> paths = new ArrayList<String>();
		while (all.moveToNext())
			paths.add(all.getString(1));
		assertEquals("[/music/long.mp3, /system/ring.ogg]", paths.toString());
		// With a selection passed in, the test expects the rows to be narrowed further, here to a
		// count of 1.
		assertEquals(1, files.createCursor(activity, "duration < 10000").getCount());
	}

	/** A grouping as its group sizes, sorted by group name. */
	@SuppressWarnings("unchecked")
	private static String sizes(Object groups) {
		TreeMap<String, Integer> sizes = new TreeMap<String, Integer>();
		// The cast holds only if listSearchBy answers a HashMap of name to song list; any other
		// type throws ClassCastException here.
		for (Map.Entry<String, ArrayList<MusicObject>> group : ((HashMap<String, ArrayList<MusicObject>>) groups).entrySet())
			sizes.put(group.getKey(), group.getValue().size());
		return sizes.toString();
	}

	@Test
	public void musicFilesGroupsAndDeletesSongs() {
		MusicFiles files = new MusicFiles(null, null);
		MusicObject first = song("/music/rock/a.mp3", "cynocraft", "One");
		files.getAllMusicFiles().add(first);
		files.getAllMusicFiles().add(song("/music/jazz/b.mp3", "Ann", "One"));
		files.getAllMusicFiles().add(song("/music/rock/c.mp3", "Ann", "Two"));

		// The playlist mode is expected to hand back the very list of all songs, not a copy.
		assertSame(files.getAllMusicFiles(), files.listSearchBy(MusicFiles.SEARCH_BY_PLAYLIST));
		assertEquals("{One=2, Two=1}", sizes(files.listSearchBy(MusicFiles.SEARCH_BY_ALBUM)));
		assertEquals("{Ann=2, cynocraft=1}", sizes(files.listSearchBy(MusicFiles.SEARCH_BY_ARTIST)));
		assertEquals("{jazz=1, rock=2}", sizes(files.listSearchBy(MusicFiles.SEARCH_BY_FOLDER)));
		// The own-folder mode is expected to keep only the rock folder, with one song.
		assertEquals("{rock=1}", sizes(files.listSearchBy(MusicFiles.SEARCH_OWN_FOLDER)));
		// A mode that no constant names, here 9, is expected to give null.
		assertNull(files.listSearchBy(9));

		// Deleting the first song is expected to shrink the list from 3 to 2.
		files.deleteObject(first);
		assertEquals(2, files.getAllMusicFiles().size());
	}

	@Test
	public void adControllerKeepsOneBannerAndReportsNoInterstitial() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		AdController ads = new AdController();
		// Loading the banner twice into the same layout is expected to leave a single AdView
		// child, not two.
		ads.LoadBanner(activity, layout);
		ads.LoadBanner(activity, layout);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof AdView);
		// The ads stub never loads an interstitial, so isLoaded stays false after this call.
		ads.LoadFullScreenAddClass(activity);
		assertFalse(ads.isLoaded());
	}

	@Test
	public void dataHolderIsOneSharedInstance() {
		// Set through one getInstance call and read through another, so the check passes only if
		// both calls return the same object.
		DataHolder.getInstance().setAudioPath("/music/a.mp3");
		assertEquals("/music/a.mp3", DataHolder.getInstance().getAudioPath());
	}

	@Test
	public void permissionAnswersFromTheMajorPermissions() {
		// Two permissions are listed as needed, and only the storage one as major.
		Intent request = new Intent().putExtra("permission_needed",
				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET})
				.putExtra("permission_major", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
		ActivityController<Permission> asking = Robolectric.buildActivity(Permission.class, request).setup();
		// With nothing granted, the screen is expected to stay open and ask.
		assertFalse(asking.get().isFinishing());
		// An empty answer, with no permissions and no results, is expected to end the request with
		// RESULT_CANCELED.
		asking.get().onRequestPermissionsResult(1, new String[0], new int[0]);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(asking.get()).getResultCode());

		// With both permissions granted beforehand, a fresh Permission screen is expected to
		// finish at once with RESULT_OK.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
		Permission granted = Robolectric.buildActivity(Permission.class, request).setup().get();
		assertTrue(granted.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(granted).getResultCode());
	}
}
