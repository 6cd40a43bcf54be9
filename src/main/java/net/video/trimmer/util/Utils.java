package net.video.trimmer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * File name and device helpers.
 */
public class Utils {

	/** The last path segment with its extension: "/a/song.wav" gives "song.wav". */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The extension without the dot: "song.wav" gives "wav", a name without a dot gives "". */
	public static String getFileExt(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String getDeviceName() {
		String model = Build.MODEL;
		return model.startsWith(Build.MANUFACTURER) ? model : Build.MANUFACTURER + " " + model;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
