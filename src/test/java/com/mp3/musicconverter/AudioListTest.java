/*
 * Robolectric tests of the audio list screen reached from the home screen. Each test fills a fake
 * media store, opens the list through button_list and reads rows back by rendering each adapter
 * view. Together they check which audio shows and how it is formatted, the empty view, filtering
 * by typed text, the sort dialog and the hand-off to the converter.
 */
package com.mp3.musicconverter;

import static com.mp3.musicconverter.Screens.assertOpens;
import static com.mp3.musicconverter.Screens.next;
import static com.mp3.musicconverter.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mp3.audioconverter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioListTest {

	private TestMediaStore media;

	@Before
	public void setUp() {
		// Runs any AsyncTask work the screens start inline on the calling thread, so a query has
		// finished before the test reads the list.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A fresh fake store for each test. As the expected rows below show, add takes a volume, a
		// path, a duration in ms and a size in bytes.
		media = TestMediaStore.register();
	}

	/** Opens the audio list from the home screen's button_list. */
	private AudioActivity openList() throws Exception {
		ConvertScreenActivity home = Robolectric.buildActivity(ConvertScreenActivity.class).setup().get();
		home.findViewById(R.id.button_list).performClick();
		AudioActivity list = open(next(home));
		// Drains posted main-thread work so the rows are in place before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static List<String> rows(AudioActivity list, int id) {
		ListView view = (ListView) list.findViewById(R.id.PhoneVideoListview);
		List<String> rows = new ArrayList<String>();
		// Stops at zero rows when no adapter is set yet, so an unfilled list reads as [].
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			rows.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return rows;
	}

	@Test
	public void listsAudioLongerThanOneSecondWithNameDurationAndSize() throws Exception {
		media.add("external", "/music/b.mp3", 125000, 2048);
		media.add("internal", "/system/a.ogg", 3000, 100);
		// 900 ms is under one second, so this file is expected to be left out, while the file on
		// the internal volume is listed.
		media.add("external", "/music/click.wav", 900, 10);
		AudioActivity list = openList();
		List<String> names = rows(list, R.id.file_name);
		assertEquals("[a.ogg, b.mp3]", names.toString());
		// 125000 ms is 125 s, which the row splits as 125/60 = 2 and 125%60 = 5, giving "2:05".
		// Index 1 is b.mp3.
		assertEquals("2:05", rows(list, R.id.duration).get(1));
		// 2048 bytes in Formatter's 1000-based units is 2.048 kB, shown as "2.05 kB".
		assertEquals("2.05 kB", rows(list, R.id.file_size).get(1));
		assertEquals(View.GONE, list.findViewById(R.id.no_video).getVisibility());
		View root = list.getWindow().getDecorView();
		// Lays out the window at 320x470 so heights are real. The ad area is expected to take no
		// height and the list to get some.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 470);
		assertEquals(0, list.findViewById(R.id.layout_addview2).getHeight());
		assertTrue(list.findViewById(R.id.PhoneVideoListview).getHeight() > 0);
	}

	@Test
	public void showsTheEmptyViewWithoutRows() throws Exception {
		AudioActivity list = openList();
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_video).getVisibility());
	}

	@Test
	public void typingFiltersByName() throws Exception {
		media.add("external", "/music/rock song.mp3", 5000, 1);
		media.add("external", "/music/jazz.mp3", 5000, 1);
		AudioActivity list = openList();
		((EditText) list.findViewById(R.id.search_filter)).setText("rock");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[rock song.mp3]", rows(list, R.id.file_name).toString());
		((EditText) list.findViewById(R.id.search_filter)).setText("blues");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", rows(list, R.id.file_name).toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_video).getVisibility());
	}

	@Test
	public void sortMenuReordersTheList() throws Exception {
		media.add("external", "/music/a.mp3", 5000, 300);
		media.add("external", "/music/b.mp3", 9000, 100);
		media.add("external", "/music/c.mp3", 7000, 200);
		AudioActivity list = openList();
		assertEquals("[c.mp3, b.mp3, a.mp3]", rows(list, R.id.file_name).toString());
		// The order expected after picking each item of the sort dialog, indexed by item. The
		// dialog is reopened for every pick.
		String[] orders = {"[a.mp3, b.mp3, c.mp3]", "[c.mp3, b.mp3, a.mp3]", "[b.mp3, c.mp3, a.mp3]",
				"[a.mp3, c.mp3, b.mp3]", "[a.mp3, c.mp3, b.mp3]", "[b.mp3, c.mp3, a.mp3]"};
		for (int choice = 0; choice < orders.length; choice++) {
			list.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(dialog).clickOnItem(choice);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(orders[choice], rows(list, R.id.file_name).toString());
		}
	}

	@Test
	public void tappingARowOpensTheConverterWithItsPath() throws Exception {
		media.add("external", "/music/song.mp3", 5000, 1);
		AudioActivity list = openList();
		ListView view = (ListView) list.findViewById(R.id.PhoneVideoListview);
		shadowOf(view).performItemClick(0);
		android.content.Intent intent = next(list);
		assertOpens(Mp3ConverterActivity.class, intent);
		assertEquals("/music/song.mp3", intent.getStringExtra("vfname"));
	}
}
