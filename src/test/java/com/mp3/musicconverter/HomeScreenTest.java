/*
 * Robolectric tests of ConvertScreenActivity, the home screen. They check the full-screen window,
 * the ad banner, the auto-advancing slides and the permission request at launch. They also check
 * the license dialog and whether its answer is remembered, where each button and slide leads, and
 * how a picked content result goes to the converter or to the audio list. Started intents are
 * taken in order with next, so a test that does not examine the launch-time permission request
 * consumes it first.
 */
package com.mp3.musicconverter;

import static com.mp3.musicconverter.Screens.MARKET;
import static com.mp3.musicconverter.Screens.assertOpens;
import static com.mp3.musicconverter.Screens.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.glide.slider.library.SliderLayout;
import com.google.android.gms.ads.AdView;
import com.mp3.audioconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private ConvertScreenActivity home() {
		return Robolectric.buildActivity(ConvertScreenActivity.class).setup().get();
	}

	private int shownSlide(Activity home) {
		ImageView image = (ImageView) ((SliderLayout) home.findViewById(R.id.slider)).getChildAt(0);
		// The resource id that the first slide's drawable was created from identifies which slide
		// is showing.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensFullScreenWithSlidesBannerAndPermissionRequest() {
		ConvertScreenActivity home = home();
		assertTrue((home.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((ViewGroup) home.findViewById(R.id.layout_addview2)).getChildAt(0) instanceof AdView);

		assertEquals(R.drawable.barowser, shownSlide(home));
		// After 2000 ms of main-looper time, the slider is expected to move to the next slide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(R.drawable.facebook_downloader, shownSlide(home));

		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// Launch starts Permission for a result with request code 1122. Four permissions are asked
		// for, but only WRITE_EXTERNAL_STORAGE must be granted for RESULT_OK.
		assertEquals(1122, request.requestCode);
		Intent permission = request.intent;
		assertOpens(Permission.class, permission);
		assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
				permission.getStringArrayExtra("permission_major"));
		assertEquals(4, permission.getStringArrayExtra("permission_needed").length);
	}

	@Test
	public void licenseOkIsRemembered() {
		ConvertScreenActivity first = home();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("User License", shadowOf(dialog).getTitle().toString());
		TextView text = (TextView) shadowOf(dialog).getView();
		// LinkMovementMethod makes the links in the license text clickable.
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK keeps the screen open.
		assertFalse(first.isFinishing());

		// Clears the latest dialog, so null below means the second launch showed no license
		// dialog.
		ShadowAlertDialog.reset();
		home();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void licenseCancelClosesTheScreen() {
		ConvertScreenActivity home = home();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void tappingASlideOpensItsPackageInTheStore() {
		ConvertScreenActivity home = home();
		// Consumes the permission request so the next intent is the slide's.
		next(home);
		((SliderLayout) home.findViewById(R.id.slider)).getChildAt(0).performClick();
		Intent intent = next(home);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The first slide opens its package's page: the MARKET prefix followed by the package
		// name.
		assertEquals(MARKET + "com.defaultbrowser.fastbrowser", intent.getDataString());
	}

	@Test
	public void buttonsOpenTheListsShareAndStorePages() {
		ConvertScreenActivity home = home();
		home.findViewById(R.id.button_list).performClick();
		assertOpens(AudioActivity.class, next(home));
		home.findViewById(R.id.button_list_con).performClick();
		assertOpens(MusicList.class, next(home));

		home.findViewById(R.id.button_more).performClick();
		Intent chooser = next(home);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text sent through the chooser is expected to end with this app's store id.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mp3.audioconverter"));

		home.findViewById(R.id.button_moreapp).performClick();
		assertTrue(next(home).getDataString().contains("/store/apps/developer?id="));
		home.findViewById(R.id.button_rate).performClick();
		assertEquals(MARKET + "com.mp3.audioconverter", next(home).getDataString());

		home.findViewById(R.id.info).performClick();
		assertEquals("Not Available", ShadowToast.getTextOfLatestToast());
		// Back is expected to finish the home screen directly.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void pickedContentOpensTheConverterOrTheAudioList() {
		TestMediaStore media = TestMediaStore.register();
		ConvertScreenActivity home = home();
		next(home);
		Intent picked = new Intent().setData(media.add("external", "/music/song.wav", 5000, 10));
		// Request code 1000 with a media URI from the fake store resolves to the file path, which
		// is passed on as "vfname".
		home.onActivityResult(1000, Activity.RESULT_OK, picked);
		Intent converter = next(home);
		assertOpens(Mp3ConverterActivity.class, converter);
		assertEquals("/music/song.wav", converter.getStringExtra("vfname"));

		home.onActivityResult(1000, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/downloads/1")));
		// A URI that yields no path shows the toast "Error in path" and falls back to the audio
		// list.
		assertEquals("Error in path", ShadowToast.getTextOfLatestToast());
		assertOpens(AudioActivity.class, next(home));
		// An unknown media id also opens the audio list.
		home.onActivityResult(1000, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/audio/media/99")));
		assertOpens(AudioActivity.class, next(home));
	}
}
