/*
 * Backs Robolectric's content resolver under the authority media with one in-memory SQLite table,
 * so code under test can query audio rows. Tests call register first, which creates the provider
 * and runs onCreate, then add rows for the code to read. query turns the URI's volume and optional
 * id into WHERE terms ahead of the caller's own selection.
 */
package com.mp3.musicconverter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's MediaStore for tests (Robolectric has none): audio rows of the internal and external
 * volumes in one SQLite table. A URI of any other volume answers a cursor without _data.
 */
public class TestMediaStore extends ContentProvider {

	/**
	 * Made in onCreate; each register call sets up a new provider and so starts with an empty
	 * table.
	 */
	private SQLiteDatabase db;

	public static TestMediaStore register() {
		return Robolectric.setupContentProvider(TestMediaStore.class, "media");
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so no file is written.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (volume TEXT, _id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
				+ " artist TEXT, album TEXT, is_ringtone INTEGER, is_alarm INTEGER, _size INTEGER,"
				+ " _display_name TEXT, is_notification INTEGER, is_music INTEGER, album_id INTEGER,"
				+ " duration INTEGER)");
		return true;
	}

	/** Adds one audio row and answers its content URI. */
	public Uri add(String volume, String path, long duration, long size) {
		ContentValues values = new ContentValues();
		values.put("volume", volume);
		values.put("_data", path);
		// The display name is the last part of the path, e.g. /music/long.mp3 gives long.mp3.
		values.put("_display_name", new File(path).getName());
		values.put("duration", duration);
		values.put("_size", size);
		// _id is INTEGER PRIMARY KEY, so the row id that insert answers is the _id, e.g. 1 for the
		// first row.
		long id = db.insert("audio", null, values);
		return Uri.parse("content://media/" + volume + "/audio/media/" + id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> segments = uri.getPathSegments();
		// Segment 0 is the volume; any other volume gets an empty cursor with only an _id column.
		if (!segments.get(0).equals("internal") && !segments.get(0).equals("external"))
			return new MatrixCursor(new String[] {"_id"});
		List<String> args = new ArrayList<String>(Arrays.asList(segments.get(0)));
		String where = "volume = ?";
		if (segments.size() > 3) {
			where += " AND _id = ?";
			args.add(segments.get(3));
		}
		// Parentheses keep an OR in the caller's selection from escaping the volume and id terms.
		if (selection != null) {
			where += " AND (" + selection + ")";
			if (selectionArgs != null)
				args.addAll(Arrays.asList(selectionArgs));
		}
		// Arguments run volume, then id, then the caller's, the order in which the ? marks appear
		// in where.
		return db.query("audio", projection, where, args.toArray(new String[args.size()]), null,
				null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
