/*
 * Robolectric tests of the converted-files list opened from the home screen's button_list_con.
 * Each test empties the shared save folder first and then adds files. The tests check the list's
 * rows, its empty view, a tap and the Up button.
 */
package com.mp3.musicconverter;

import static com.mp3.musicconverter.Screens.assertOpens;
import static com.mp3.musicconverter.Screens.next;
import static com.mp3.musicconverter.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetec.convert_adapter.RootDataobj;
import com.mp3.audioconverter.R;

import net.video.trimmer.util.PMSharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

	/** Opens the converted files from the home screen's button_list_con. */
	private MusicList openList() throws Exception {
		ConvertScreenActivity home = Robolectric.buildActivity(ConvertScreenActivity.class).setup().get();
		home.findViewById(R.id.button_list_con).performClick();
		return open(next(home));
	}

	/** The save folder, empty. */
	private static File saveFolder() {
		File folder = new File(PMSharedPrefUtil.DEFAULT_PATH);
		folder.mkdirs();
		// Removes files left by earlier tests, since every test that converts or lists files
		// shares this folder.
		for (File file : folder.listFiles())
			file.delete();
		return folder;
	}

	@Test
	public void listsTheConvertedFilesAndOpensATappedOne() throws Exception {
		File folder = saveFolder();
		Files.write(new File(folder, "song.mp3").toPath(), new byte[2048]);
		// vk.log sits in the same folder and is expected not to be listed.
		Files.write(new File(folder, "vk.log").toPath(), new byte[10]);
		MusicList list = openList();

		ListView rows = (ListView) list.findViewById(R.id.converted_list);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("song.mp3", ((RootDataobj) rows.getAdapter().getItem(0)).name);
		View row = rows.getAdapter().getView(0, null, rows);
		// 2048 bytes show as 2.05 kB, the same as in the audio list.
		assertEquals("2.05 kB", ((TextView) row.findViewById(R.id.file_size)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.no_converted).getVisibility());

		shadowOf(rows).performItemClick(0);
		Intent intent = next(list);
		assertOpens(Mp3ConverterActivity.class, intent);
		// DEFAULT_PATH is absolute, so the row's absolute path equals this path.
		assertEquals(new File(folder, "song.mp3").getPath(), intent.getStringExtra("vfname"));
	}

	@Test
	public void showsTheEmptyTextWithoutFilesAndUpFinishes() throws Exception {
		saveFolder();
		MusicList list = openList();
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_converted).getVisibility());
		// The Up item, android.R.id.home, is expected to finish the list.
		list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(list.isFinishing());
	}
}
