/*
 * Keeps an in-memory list of MusicObject entries, groups it on request by album, artist or parent
 * folder, and builds a MediaStore cursor over external and internal audio. listSearchBy maps a
 * SEARCH_* code to the plain list or to a new map from group key to the entries in that group; an
 * unknown code gives null. Each grouping walks allMusicFiles in order, so entries keep their list
 * order within a group, and each map reflects the list only at the time of the call.
 */
package com.mp3.musicconverter;

import android.app.Activity;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicFiles {
	public static final int SEARCH_BY_PLAYLIST = 0;
	public static final int SEARCH_BY_ALBUM = 1;
	public static final int SEARCH_BY_ARTIST = 2;
	public static final int SEARCH_BY_FOLDER = 3;
	public static final int SEARCH_OWN_FOLDER = 4;
	private onTaskNotify mTaskNotify = null;
	private boolean mShowAll;
	private ArrayList<MusicObject> allMusicFiles = new ArrayList<MusicObject>();
	Activity context = null;

	public static interface onTaskNotify {
		public void onRunningNotify();

		public void onPreNotify();
		public void onPostNotify();
		public void onCancelNotify();
	}



	/**
	 * Removes the first element equal to ob under MusicObject.equals, and does nothing if none
	 * matches.
	 */
	public void deleteObject(MusicObject ob) {

		allMusicFiles.remove(ob);
	}

	public MusicFiles(Activity context, onTaskNotify taskNotify) {
		super();
		this.context = context;
		this.mTaskNotify = taskNotify;
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers show up in later groupings.
	 */
	public ArrayList<MusicObject> getAllMusicFiles() {
		return allMusicFiles;
	}

	/**
	 * The result type depends on option: the list for SEARCH_BY_PLAYLIST, a HashMap for the other
	 * four codes and null for anything else, so callers must cast to match.
	 */
	public Object listSearchBy(int option) {

		Object obj = null;

		switch (option) {
			case MusicFiles.SEARCH_BY_PLAYLIST:

				obj = getAllMusicFiles();
				break;

			case MusicFiles.SEARCH_BY_ALBUM:

				obj = getAllListByAlbum();
				break;

			case MusicFiles.SEARCH_BY_ARTIST:

				obj = getAllListByArtist();
				break;

			case MusicFiles.SEARCH_BY_FOLDER:

				obj = getAllListByFolder();
				break;

			case MusicFiles.SEARCH_OWN_FOLDER:

				obj = getAllListByArtist("cynocraft");
				break;

			default:
				break;
		}

		return obj;
	}

	/**
	 * Keeps only entries whose artistName equals the argument and keys them by parent folder, in
	 * the same way as getAllListByFolder.
	 */
	public HashMap<String, ArrayList<MusicObject>> getAllListByArtist(String artistName) {

		HashMap<String, ArrayList<MusicObject>> info = new HashMap<String, ArrayList<MusicObject>>();
		for (MusicObject obj : allMusicFiles) {

			if (obj.artistName.equals(artistName)) {
				String ps[] = obj.songPath.split("/");
				if (!info.containsKey(ps[ps.length - 2])) {
					info.put(ps[ps.length - 2], new ArrayList<MusicObject>());
				}
				info.get(ps[ps.length - 2]).add(obj);
			}
		}

		return info;
	}

	/**
	 * Keyed by artistName as stored; an entry with a null name goes under the HashMap's null key.
	 */
	public HashMap<String, ArrayList<MusicObject>> getAllListByArtist() {

		HashMap<String, ArrayList<MusicObject>> info = new HashMap<String, ArrayList<MusicObject>>();
		for (MusicObject obj : allMusicFiles) {

			if (!info.containsKey(obj.artistName)) {
				info.put(obj.artistName, new ArrayList<MusicObject>());
			}
			info.get(obj.artistName).add(obj);
		}

		return info;
	}

	public HashMap<String, ArrayList<MusicObject>> getAllListByAlbum() {

		HashMap<String, ArrayList<MusicObject>> info = new HashMap<String, ArrayList<MusicObject>>();
		for (MusicObject obj : allMusicFiles) {

			if (!info.containsKey(obj.albumName)) {
				info.put(obj.albumName, new ArrayList<MusicObject>());
			}
			info.get(obj.albumName).add(obj);
		}

		return info;
	}

	public HashMap<String, ArrayList<MusicObject>> getAllListByFolder() {

		HashMap<String, ArrayList<MusicObject>> info = new HashMap<String, ArrayList<MusicObject>>();
		for (MusicObject obj : allMusicFiles) {
			// The key is the second-to-last path segment, the folder holding the file:
			// "/sdcard/Music/a.mp3" splits into "", "sdcard", "Music", "a.mp3", which gives
			// "Music". A path with no "/" splits into one element, and index -1 then throws.
			String ps[] = obj.songPath.split("/");

			if (!info.containsKey(ps[ps.length - 2])) {
				info.put(ps[ps.length - 2], new ArrayList<MusicObject>());
			}
			info.get(ps[ps.length - 2]).add(obj);
		}

		return info;
	}

	/**
	 * Return a cursor over internal and external audios. Without a filter,
	 * only audios longer than 10 seconds are included.
	 */

	public Cursor createCursor(Activity context, String filter) {
		mShowAll = false;
		ArrayList<String> keywords = new ArrayList<String>();

		String where = null;
		// With no filter the clause reads "duration >10000", durations being in milliseconds. A
		// given filter replaces that clause entirely instead of adding to it.
		if (filter == null || filter.length() == 0) {
			where = MediaStore.Audio.AudioColumns.DURATION + " >" + 1000 * 10;
		} else {
			where = filter;
		}

		// keywords stays empty, so selectionArgs is an empty array and the where clause must
		// contain no ? placeholders.
		String[] selectionArgs = keywords
				.toArray(new String[keywords.size()]);
		getExternalAudioCursor(context, where, selectionArgs);
		getInternalAudioCursor(context, where, selectionArgs);
		Cursor c1 = getExternalAudioCursor(context, where, selectionArgs);
		Cursor c2 = getInternalAudioCursor(context, where, selectionArgs);

		// External rows come first, then internal ones. Each part is sorted by duration descending
		// on its own, so the merged order is not sorted as a whole.
		MergeCursor c = new MergeCursor(new Cursor[]{c1, c2});
		// A managed cursor follows the activity's lifecycle, so the activity closes it when
		// destroyed.
		context.startManagingCursor(c);
		return c;
	}

	private Cursor getInternalAudioCursor(Activity ctxt, String where,
	                                      String[] whereArgs) {
		return ctxt.managedQuery(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				INTERNAL_COLUMNS, where, whereArgs,
				"duration DESC");
	}

	private Cursor getExternalAudioCursor(Activity ctxt, String where,
	                                      String[] whereArgs) {
		return ctxt.managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				EXTERNAL_COLUMNS, where, whereArgs,
				"duration DESC ");
	}

	/**
	 * The last entry is a double-quoted URI string, which SQLite reads as a constant when no
	 * column has that name, so each row carries the URI of the table it came from.
	 */
	private static final String[] INTERNAL_COLUMNS = new String[]{
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DURATION,
			"\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""};

	private static final String[] EXTERNAL_COLUMNS = new String[]{
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DURATION,
			"\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""};


	private Uri loadThumb(String data, Activity activity) {


		return null;
	}

}
