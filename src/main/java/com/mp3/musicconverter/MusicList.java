/*
 * Reads the save folder from the "folder" preference, falling back to
 * PMSharedPrefUtil.DEFAULT_PATH, and turns each matching file into a RootDataobj holding its name,
 * absolute path and a size formatted by Formatter. These rows feed SmsListAdepter, which the
 * scroll listener also receives. R.id.no_converted shows while there are no rows, and a tap passes
 * the row's absolute path to the converter as the "vfname" extra.
 */
package com.mp3.musicconverter;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormetec.convert_adapter.RootDataobj;
import com.dormetec.convert_adapter.SmsListAdepter;
import com.mp3.audioconverter.R;
import com.talbetix.audiolist.ListAdapterScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.video.trimmer.util.PMSharedPrefUtil;
import net.video.trimmer.util.Utils;

/**
 * Lists the converted files of the save folder, those whose extension is one of
 * R.array.format_list. Tapping one opens it in Mp3ConverterActivity.
 */
public class MusicList extends ConvertBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.music_list);

		List<String> formats = Arrays.asList(getResources().getStringArray(R.array.format_list));
		final ArrayList<RootDataobj> files = new ArrayList<RootDataobj>();
		// listFiles gives null when the folder is missing or cannot be read, so the loop is
		// skipped and the list stays empty.
		File[] all = new File(PMSharedPrefUtil.getSetting(getApplicationContext(), "folder",
				PMSharedPrefUtil.DEFAULT_PATH)).listFiles();
		if (all != null) {
			for (File file : all) {
				// Directories are skipped. The extension match is exact and case-sensitive, and a
				// name without a dot yields "" from getFileExt.
				if (file.isFile() && formats.contains(Utils.getFileExt(file.getName())))
					files.add(new RootDataobj(file.getName(), file.getAbsolutePath(), false,
							Formatter.formatFileSize(this, file.length())));
			}
		}

		ListView list = (ListView) findViewById(R.id.converted_list);
		SmsListAdepter adapter = new SmsListAdepter(this, files);
		list.setAdapter(adapter);
		list.setOnScrollListener(new ListAdapterScrollListener(adapter));
		list.setEmptyView(findViewById(R.id.no_converted));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MusicList.this, Mp3ConverterActivity.class);
				intent.putExtra("vfname", files.get(position).url);
				startActivity(intent);
			}
		});
	}
}
