/*
 * Lists audio files from the device's internal and external media stores, filtered by display name
 * and sorted by a chosen column. Tapping a file opens Mp3ConverterActivity with that file's path.
 * onCreate, every change to the search field and every sort choice start a RetreiveVideoList task.
 * Its background step builds a merged cursor with createCursor and stores it in the shared
 * videocursor field, and its final step wraps that cursor in a VideoCursorAdapter and shows it in
 * the list view. mOrderBy holds the current sort clause, which each new query reads. On start, the
 * folder saved under the "folder" setting is created if it is missing.
 */
package com.mp3.musicconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Media;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mp3.audioconverter.R;

import java.io.File;

import net.video.trimmer.util.PMSharedPrefUtil;

public class AudioActivity extends ConvertBaseActivity implements
		TextWatcher {

	 /**
	  * Projection for the internal store. Its last entry is the quoted content URI rather than a
	  * column name.
	  */
	 private static final String[] INTERNAL_COLUMNS = {
     Audio.Media._ID,
     Audio.Media.DATA,
     Audio.Media.TITLE,
     Audio.Media.ARTIST,
     Audio.Media.ALBUM,
     Audio.Media.IS_RINGTONE,
     Audio.Media.IS_ALARM,
     Audio.Media.SIZE,
     Audio.Media.DISPLAY_NAME,
     Audio.Media.IS_NOTIFICATION,
     Audio.Media.IS_MUSIC,
     Audio.Media.ALBUM_ID,
     Audio.Media.DURATION,
       
     "\"" + Audio.Media.INTERNAL_CONTENT_URI + "\""
 };

 /**
  * Projection for the external store, ending with the quoted external content URI. Both
  * projections list their columns in the same order, so rows from either store line up in the
  * merged cursor.
  */
 private static final String[] EXTERNAL_COLUMNS = {
     Audio.Media._ID,
     Audio.Media.DATA,
     Audio.Media.TITLE,
     Audio.Media.ARTIST,
     Audio.Media.ALBUM,
     Audio.Media.IS_RINGTONE,
     Audio.Media.IS_ALARM,
     Audio.Media.SIZE,
     Audio.Media.DISPLAY_NAME,
     Audio.Media.IS_NOTIFICATION,
     Audio.Media.IS_MUSIC,
     Audio.Media.ALBUM_ID,
     Audio.Media.DURATION,
       
     "\"" + Audio.Media.EXTERNAL_CONTENT_URI+ "\""
 };

	ProgressDialog mProgressDialog;

	
	private TextView mFilter;
	/**
	 * Current ORDER BY clause. It starts as name descending, and sortBy replaces it before
	 * re-querying.
	 */
	private String mOrderBy = Media.DISPLAY_NAME + " DESC";

	/**
	 * Written by the background task, read in onPostExecute and closed in onDestroy.
	 */
	Cursor videocursor;
	GridView videolist;
	ListView videolistview;
	ListAdapter resourceCursorAdapter;
	@Override
	protected void onDestroy() {

		if (videocursor != null) {
			videocursor.close();
			videocursor = null;
		}

		super.onDestroy();

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init(R.layout.main);

		mFilter = ((TextView) findViewById(R.id.search_filter));

		if (mFilter != null)
			mFilter.addTextChangedListener(this);
		String path = PMSharedPrefUtil.getSetting(getApplicationContext(),
				"folder",PMSharedPrefUtil.DEFAULT_PATH);

		// mkdirs creates the whole path, parents included, when the saved or default folder is
		// missing.
		if (!(new File(path).exists())) {
			new File(path).mkdirs();
		}

		// Runs the first query with the field's current text. Empty text lists all audio longer
		// than one second.
		new RetreiveVideoList().execute(mFilter.getText().toString());

	}

	final String[] parameters = new String[]{
			BaseColumns._ID, 
			Media.DATA,
			Media.DISPLAY_NAME,
			Media.SIZE,
			Media.DURATION,
			Media.DATE_ADDED
			};
	
	/**
	 * Example: filter "rock" gives the selection "_display_name LIKE ? and duration>1000" with the
	 * argument "%rock%". A null or empty filter leaves only "duration>1000", which drops clips of
	 * one second or less. The order clause applies inside each store's query, so the merged list
	 * is sorted per store, not across both.
	 */
	@SuppressWarnings("deprecation")
	private Cursor createCursor(String filter, String orderby) {

		// The search text is bound as an argument, not pasted into the SQL.
		String[] filterArgs = null;
		if (filter != null && filter.length() > 0) {
			filterArgs = new String[]{"%" + filter + "%"};
			// The trailing "and " joins onto the duration condition that both queries append.
			filter = Media.DISPLAY_NAME + " LIKE ? and ";
		} else {
			filter = "";
		}
		
		Cursor extCursor = managedQuery(Audio.Media.EXTERNAL_CONTENT_URI,
			 	 EXTERNAL_COLUMNS,		filter + Media.DURATION + ">1000", filterArgs, orderby);	 
		
	
		 Cursor intCursor =   managedQuery(Audio.Media.INTERNAL_CONTENT_URI,
				 INTERNAL_COLUMNS,
				 filter + Media.DURATION + ">1000", filterArgs, orderby);
		
		 // Internal rows come first in the merged cursor, followed by external rows.
		 Cursor each[] = new Cursor[2];
		  each[0]=intCursor;
		  each[1]=extCursor;
		  
		  MergeCursor mg =new MergeCursor(each);
		  // Registers the merged cursor with the activity, as managedQuery already does for the
		  // two parts.
		  startManagingCursor(mg);
		  
		  return mg;
	
	
	}
		/** 
	    * Return a cursor for internal audio used, for the INTERNAL_COLUMNS
	    * projection.
	    */
		 private Cursor getInternalAudioCursor(final Activity ctx, final String selection,
		     final String[] selectionArgs) {
		     
		     return ctx.managedQuery(Audio.Media.INTERNAL_CONTENT_URI,
		             INTERNAL_COLUMNS, selection, selectionArgs,
		             Audio.Media.DURATION+" DESC");
		 }

		 /** 
		  * Return a cursor for external audio used, for the EXTERNAL_COLUMNS
		  * projection.
		  */
		 private Cursor getExternalAudioCursor(final Activity ctx, final String selection,
		     final String[] selectionArgs) {
		     
		     return ctx.managedQuery(Audio.Media.EXTERNAL_CONTENT_URI,
		             EXTERNAL_COLUMNS, selection, selectionArgs,
		             Audio.Media.DURATION +" DESC ");
		 }

		 
		 
	/**
	 * The adapter is always attached, so with no rows the no_video empty view shows. The click
	 * listener is attached only when the result has rows.
	 */
	private void audioListview() {
		videolistview.setVisibility(View.VISIBLE);
		videolist.setVisibility(View.GONE);

		videolistview.setAdapter(resourceCursorAdapter);
		if (resourceCursorAdapter.getCount() == 0) {

			videolistview.setEmptyView(findViewById(R.id.no_video));
		} else {

			videolistview.setOnItemClickListener(videogridlistener);
		}

	}

	/**
	 * Switches to the grid and locks the screen to landscape. The grid shares the list's adapter
	 * and click listener.
	 */
	private void showGalleryview() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		videolist.setVisibility(View.VISIBLE);
		videolistview.setVisibility(View.GONE);

		videolist.setAdapter(resourceCursorAdapter);
		videolist.setOnItemClickListener(videogridlistener);

	}

	private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView parent, final View view,
				final int pos, final long id) {
			// The adapter's item for the tapped row is read as a Cursor. Its DATA column is sent
			// as the file path in the "vfname" extra.
			Cursor cursor = (Cursor) parent.getItemAtPosition(pos);

			String filename = cursor.getString(cursor
					.getColumnIndexOrThrow(Media.DATA));
			Intent intent = new Intent(AudioActivity.this,
					Mp3ConverterActivity.class);
			intent.putExtra("vfname", filename);

			startActivity(intent);
		}

	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change starts a fresh query using the whole field text, not just the changed part.
		final String filterstring = mFilter.getText().toString();

		new RetreiveVideoList().execute(filterstring);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Runs one query: it shows a cancellable progress dialog, builds the cursor off the UI thread,
	 * then attaches a new adapter. The cursor travels through the videocursor field, not through
	 * the task's String result.
	 */
	class RetreiveVideoList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			mProgressDialog = ProgressDialog.show(AudioActivity.this,
					"Video Searching...", "Please Wait", true, true);

			mProgressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {

					// Cancelling the dialog cancels the task. A cancelled AsyncTask skips
					// onPostExecute, so the list keeps its previous contents.
					cancel(true);

				}
			});
		}

		@Override
		protected String doInBackground(final String... params) {
			videocursor = createCursor(params[0], mOrderBy);
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {

			mProgressDialog.cancel();

			// The views are looked up here rather than in onCreate, so these fields stay null
			// until the first query finishes.
			videolist = (GridView) findViewById(R.id.PhoneVideoList);
			videolistview = (ListView) findViewById(R.id.PhoneVideoListview);

			// Each finished query gets a new adapter around the latest cursor instead of swapping
			// the cursor into the old adapter.
			resourceCursorAdapter = new VideoCursorAdapter(
					AudioActivity.this, AudioActivity.this,
					R.layout.video_preview, videocursor);

			audioListview();

		}
	}

	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.video_base, menu);
		return true;
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {

			if (item.getItemId() == R.id.action_sort) {
				sortBy();
			}

		}

		return super.onOptionsItemSelected(item);
	}

	private void sortBy() {

		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setIcon(android.R.drawable.ic_menu_sort_by_size);
		adb.setTitle("Sort By");
		ArrayAdapter<String> sortMode = new ArrayAdapter<String>(
				AudioActivity.this, android.R.layout.select_dialog_singlechoice);

		// The dialog reports the chosen label's position, and the switch below maps positions to
		// sort orders. The order of the audio_list array must therefore match those cases.
		final String[] filterctype = getResources().getStringArray(
				R.array.audio_list);

		for (String each : filterctype)
			sortMode.add(each);

		adb.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int arg1) {
						dialog.dismiss();
					}
				});

		adb.setAdapter(sortMode,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {

						// Even positions sort ascending and odd ones descending: 0-1 by name, 2-3
						// by size, 4-7 by duration. Any other position keeps the current order but
						// still re-queries.
						switch (which) {
						case 0:
							mOrderBy = Media.DISPLAY_NAME + " ASC";
							break;

						case 1:
							mOrderBy = Media.DISPLAY_NAME + " DESC";
							break;

						case 2:
							mOrderBy = Media.SIZE + " ASC";
							break;

						case 3:
							mOrderBy = Media.SIZE + " DESC";
							break;

						case 4:
							mOrderBy = Media.DURATION + " ASC";
							break;

						case 5:
							mOrderBy = Media.DURATION + " DESC";
							break;
						case 6:
							mOrderBy = Media.DURATION + " ASC";
							break;

						case 7:
							mOrderBy = Media.DURATION + " DESC";
							break;
						default:
							break;

						}

						final String filterstring = mFilter.getText()
								.toString();

						// Re-runs the query with the current filter text so the new order takes
						// effect.
						new RetreiveVideoList().execute(filterstring);

					}
				});

		adb.show();
	}

}
