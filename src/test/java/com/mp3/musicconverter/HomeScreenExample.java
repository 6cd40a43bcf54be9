/*
 * Starts the app the way the launcher does, by asking the package manager for this package's
 * MAIN/LAUNCHER activity. It then prints the home screen's visible buttons, the drawable name of
 * the first slide and any open dialog's title. It asserts nothing; the output shows what a user
 * sees first.
 */
package com.mp3.musicconverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.glide.slider.library.SliderLayout;
import com.mp3.audioconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: resolves the launcher activity from the manifest, starts it as Android would, and
 * prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws if no launcher activity is declared.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		// The cast is unchecked because the class is loaded by name.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity home = Robolectric.buildActivity(type, launch).setup().get();

		System.out.println("Started " + launcher.activityInfo.name);
		print(home.getWindow().getDecorView());
		SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
		ImageView slide = (ImageView) slider.getChildAt(0);
		System.out.println("Slide shown: "
				+ home.getResources().getResourceEntryName(shadowOf(slide.getDrawable()).getCreatedFromResId()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("Dialog open: " + shadowOf(dialog).getTitle());
	}

	private static void print(View view) {
		// isShown skips buttons that are hidden themselves or sit under a hidden parent.
		if (view instanceof Button && view.isShown())
			System.out.println("Button: " + ((Button) view).getText());
		// The slider's children are slides, which are reported separately below, so recursion
		// stops there.
		if (view instanceof ViewGroup && !(view instanceof SliderLayout)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
