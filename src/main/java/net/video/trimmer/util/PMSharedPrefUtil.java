package net.video.trimmer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The app's settings, kept in its default shared preferences.
 */
public class PMSharedPrefUtil {

	/** The app's folder on external storage: converted files and vk.log go here. */
	public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/AudioConverter";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
	}

	public static String getSetting(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static boolean getBooleanSetting(Context context, String key, boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setSetting(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
