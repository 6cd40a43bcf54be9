/*
 * Robolectric tests of Mp3ConverterActivity. Files are registered with ShadowMediaPlayer so
 * playback can start, and the host's ffmpeg makes real audio when a transcode must succeed. The
 * tests cover the playback controls, opening by path or by view intent, the fetching dialog and
 * the format dialog. They also cover a conversion that succeeds, fails or is cancelled, and read
 * the results from the save folder and its vk.log. Conversion results arrive later, so the tests
 * poll with waitFor for a started intent or a toast.
 */
package com.mp3.musicconverter;

import static com.mp3.musicconverter.Screens.assertOpens;
import static com.mp3.musicconverter.Screens.next;
import static com.mp3.musicconverter.Screens.open;
import static com.mp3.musicconverter.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.mp3.audioconverter.R;
import com.netcompss.ffmpeg4android.GeneralUtils;

import mehdi.sakout.fancybuttons.FancyButton;

import net.video.trimmer.util.PMSharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** An audio file made by the machine's ffmpeg, known to the host's media player. */
	private String audio(String name, int seconds) throws Exception {
		File file = new File(folder.getRoot(), name);
		// Makes a 440 Hz sine at 8000 samples per second lasting the given seconds. ffmpeg picks
		// the output format from the file's extension, and -v quiet keeps it silent.
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "quiet", "-f", "lavfi", "-i",
				"sine=frequency=440:sample_rate=8000:duration=" + seconds, file.getPath())
				.inheritIO().start();
		// Exit code 0 means the file was written. Any other code fails the test here instead of
		// later during conversion.
		assertEquals(0, ffmpeg.waitFor());
		return playable(file);
	}

	private static String playable(File file) {
		// A 10000 ms duration with no preparation delay, so prepare completes at once. The shadow
		// player goes by this info, not by the file's bytes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
		return file.getPath();
	}

	private Mp3ConverterActivity converter(String path) throws Exception {
		Mp3ConverterActivity converter = open(new Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), Mp3ConverterActivity.class)
				.putExtra("vfname", path));
		// Lets preparation and posted UI updates run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return converter;
	}

	private static String format(Mp3ConverterActivity converter) {
		return ((FancyButton) converter.findViewById(R.id.convert_type)).getText().toString();
	}

	/** Picks a format from the format button's dialog; -1 presses Reset. */
	private static AlertDialog pickFormat(Mp3ConverterActivity converter, int item) {
		converter.findViewById(R.id.convert_type).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reset is the dialog's positive button. Any other value picks that list item.
		if (item < 0)
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		else
			shadowOf(dialog).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void opensOnAPathAndPlays() throws Exception {
		Mp3ConverterActivity converter = converter(playable(folder.newFile("song.wav")));
		assertEquals("song.wav", converter.getActionBar().getTitle().toString());
		assertEquals("wav", format(converter));
		// Playback is expected to start without a tap once preparation completes.
		assertTrue(MideaPlayer.getInstance().getMedia().isPlaying());
		AnimationDrawable equaliser = (AnimationDrawable) converter.findViewById(R.id.imageView_equilizer).getBackground();
		assertTrue(equaliser.isRunning());

		converter.findViewById(R.id.imgeview_play).performClick();
		assertFalse(MideaPlayer.getInstance().getMedia().isPlaying());
		assertFalse(equaliser.isRunning());
		converter.findViewById(R.id.imgeview_play).performClick();
		assertTrue(MideaPlayer.getInstance().getMedia().isPlaying());

		SeekBar seekBar = (SeekBar) converter.findViewById(R.id.seekbar_player);
		// With the registered 10000 ms duration, progress 25 is expected to seek to 2500 ms once
		// the drag ends.
		seekBar.setProgress(25);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2500, MideaPlayer.getInstance().getMedia().getCurrentPosition());

		TelephonyManager telephony = (TelephonyManager) converter.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call is expected to pause playback.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MideaPlayer.getInstance().getMedia().isPlaying());

		converter.findViewById(R.id.info).performClick();
		assertEquals("Not Available", ShadowToast.getTextOfLatestToast());
		converter.onBackPressed();
		assertTrue(converter.isFinishing());
	}

	@Test
	public void opensAViewIntentAndFinishesWithoutAPath() throws Exception {
		String path = playable(folder.newFile("other.mp3"));
		Mp3ConverterActivity viewed = Robolectric.buildActivity(Mp3ConverterActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)))).setup().get();
		assertEquals("other.mp3", viewed.getActionBar().getTitle().toString());
		assertFalse(viewed.isFinishing());

		Mp3ConverterActivity none = Robolectric.buildActivity(Mp3ConverterActivity.class).setup().get();
		assertTrue(none.isFinishing());

		// Registers the fake store so the content URI below is queried there. The screen is
		// expected to finish when no path comes back.
		TestMediaStore.register();
		Mp3ConverterActivity noData = Robolectric.buildActivity(Mp3ConverterActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/downloads/1"))).setup().get();
		assertTrue(noData.isFinishing());
	}

	@Test
	public void theFetchingDialogClosesWhenThePlayerFailsOrIsReplaced() throws Exception {
		// No media info is registered for this file, so the shadow player fails. The dialog must
		// close and no player instance may remain.
		converter(folder.newFile("unknown.wav").getPath());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, MideaPlayer.getInstance());

		File slow = folder.newFile("slow.wav");
		// A negative preparation delay leaves the player preparing, so its fetching dialog stays
		// up until another file replaces it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow.getPath()),
				new ShadowMediaPlayer.MediaInfo(10000, -1));
		converter(slow.getPath());
		android.app.Dialog fetching = ShadowDialog.getLatestDialog();
		converter(playable(folder.newFile("song.wav")));
		assertFalse(fetching.isShowing());
		assertTrue(MideaPlayer.getInstance().getMedia().isPlaying());
	}

	@Test
	public void formatDialogOffersTheOtherFormatsAndResets() throws Exception {
		Mp3ConverterActivity converter = converter(playable(folder.newFile("song.wav")));
		AlertDialog dialog = pickFormat(converter, 1);
		ListView items = dialog.getListView();
		// Four choices, none of them the source's own wav extension.
		assertEquals(4, items.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertFalse("wav".equals(items.getAdapter().getItem(i)));
		assertEquals("ogg", format(converter));
		// Reset restores the source's extension.
		pickFormat(converter, -1);
		assertEquals("wav", format(converter));
	}

	@Test
	public void convertWritesTheFileAndOpensTheConvertedList() throws Exception {
		Mp3ConverterActivity converter = converter(audio("tone.wav", 2));
		pickFormat(converter, 0);
		assertEquals("mp3", format(converter));
		converter.findViewById(R.id.convert).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// A one-slot array, because the lambda may only capture an effectively final variable. It
		// keeps the intent found while polling.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = next(converter)) != null);
		assertOpens(MusicList.class, started[0]);

		// The output keeps the source's base name with the chosen extension and lands in the
		// default save folder.
		File saved = new File(PMSharedPrefUtil.DEFAULT_PATH, "tone.mp3");
		assertTrue(saved.length() > 0);
		String log = new String(Files.readAllBytes(new File(PMSharedPrefUtil.DEFAULT_PATH, "vk.log").toPath()));
		// A finished status at the end of vk.log marks a transcode that ran to completion.
		assertTrue(log.trim().endsWith(GeneralUtils.STATUS_FINISHED));

		MusicList list = open(started[0]);
		ListView rows = (ListView) list.findViewById(R.id.converted_list);
		boolean listed = false;
		// Scans every row, since the shared save folder may also hold files from other tests.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			listed |= ((com.dormetec.convert_adapter.RootDataobj) rows.getAdapter().getItem(i)).name.equals("tone.mp3");
		assertTrue(listed);
	}

	@Test
	public void aFailedTranscodeToastsTheLogPath() throws Exception {
		File bad = folder.newFile("bad.wav");
		// Text bytes under a .wav name: the shadow player still plays it, but the transcode fails.
		Files.write(bad.toPath(), "not audio".getBytes());
		Mp3ConverterActivity converter = converter(playable(bad));
		converter.findViewById(R.id.convert).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Check: " + PMSharedPrefUtil.DEFAULT_PATH + "/vk.log for more information.",
				ShadowToast.getTextOfLatestToast());
		// A failed transcode starts no screen.
		assertEquals(null, next(converter));
	}

	@Test
	public void cancelStopsALongTranscode() throws Exception {
		// 1200 s, or 20 minutes, of audio keeps the transcode running long enough to cancel it.
		Mp3ConverterActivity converter = converter(audio("long.wav", 1200));
		converter.findViewById(R.id.convert).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		File log = new File(PMSharedPrefUtil.DEFAULT_PATH, "vk.log");
		// Cancels only after ffmpeg has logged the input's Duration line, so the process is
		// already running.
		waitFor(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains("Duration:"));
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		// A stopped status at the end of the log shows the process was halted rather than
		// finished.
		assertTrue(new String(Files.readAllBytes(log.toPath())).trim().endsWith(GeneralUtils.STATUS_STOPPED));
	}
}
