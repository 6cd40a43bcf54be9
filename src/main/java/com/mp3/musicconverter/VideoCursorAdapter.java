package com.mp3.musicconverter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mp3.audioconverter.R;

import java.util.Locale;

/**
 * Fills one row of the given layout (video_preview) per audio row of the cursor: display name,
 * duration as minutes and seconds, and size.
 */
public class VideoCursorAdapter extends ResourceCursorAdapter {

	/** The activity is the screen that shows the list; the context serves the rows. */
	public VideoCursorAdapter(Context context, Activity activity, int layout, Cursor cursor) {
		super(context, layout, cursor, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long duration = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DURATION)) / 1000;
		long size = cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE));
		((TextView) view.findViewById(R.id.file_name)).setText(
				cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME)));
		((TextView) view.findViewById(R.id.duration)).setText(
				String.format(Locale.US, "%d:%02d", duration / 60, duration % 60));
		((TextView) view.findViewById(R.id.file_size)).setText(
				Formatter.formatFileSize(context, size));
	}
}
