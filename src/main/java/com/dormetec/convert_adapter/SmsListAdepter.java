/*
 * Adapter that shows a list of RootDataobj rows using the video_preview layout. It keeps the
 * caller's list reference and reads rows from it by position. Each row shows the name, hides the
 * duration field, and puts the info text in the size field only when that text isn't blank.
 */
package com.dormetec.convert_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mp3.audioconverter.R;
import com.talbetix.audiolist.AbstactListAdapter;

import java.util.ArrayList;

public class SmsListAdepter extends AbstactListAdapter {

	Context context;
	ArrayList<RootDataobj> list;

	public SmsListAdepter(final Context context, ArrayList<RootDataobj> list) {
		super(context);

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports ID 0, so callers must identify rows by position, not by ID.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View view = convertView;

		// Inflates only when no recycled row is passed in. A recycled row keeps its earlier
		// visibility, which is why the size field is made visible again in the else branch.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.video_preview, null);

		}
		final RootDataobj data = list.get(position);

		((TextView) view.findViewById(R.id.file_name)).setText(data.name);
		view.findViewById(R.id.duration).setVisibility(View.GONE);
		TextView file_size = ((TextView) view.findViewById(R.id.file_size));

		// Whitespace-only info counts as empty, so "  " hides the field just as "" does.
		if (data.info.trim().length() == 0)
			file_size.setVisibility(View.GONE);
		else {
			file_size.setVisibility(View.VISIBLE);
			file_size.setText(data.info);
		}

		return view;
	}

	/**
	 * The base adapter's scroll callbacks are no-ops here.
	 */
	@Override
	public void scrollIdle(AbsListView view) {

	}

	@Override
	public void setScrollStatus(boolean scrollstatus) {

	}

}
