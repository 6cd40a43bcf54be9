/*
 * Stand-in for the ffmpeg4android library, which no reachable registry serves: file helpers, the
 * status read from vk.log, and a licence check that always refuses.
 */
package com.netcompss.ffmpeg4android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class GeneralUtils {

	public static final String STATUS_FINISHED = "Transcoding Status: Finished OK";
	public static final String STATUS_FAILED = "Transcoding Status: Failed";
	public static final String STATUS_STOPPED = "Transcoding Status: Stopped";

	/** The code of a refused licence. */
	private static final int LICENSE_NOT_VALID = -1;

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void createFolder(String path) {
		new File(path).mkdirs();
	}

	/** Copies the file into the folder, unless it already lies there. */
	public static void copyFileToFolder(String filePath, String folderPath) {
		File file = new File(filePath);
		File target = new File(folderPath, file.getName());
		if (target.getAbsoluteFile().equals(file.getAbsoluteFile()))
			return;
		try {
			Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The app ships no licence file: nothing is copied. */
	public static void copyLicenseFromAssetsToSDIfNeeded(Activity activity, String workFolder) {
	}

	/** No licence is ever valid here. */
	public static int isLicenseValid(Context context, String workFolder) {
		return LICENSE_NOT_VALID;
	}

	/** The status that ends the log: finished, stopped, or else failed. */
	public static String getReturnCodeFromLog(String logPath) {
		String last = "";
		try {
			List<String> lines = Files.readAllLines(new File(logPath).toPath(),
					StandardCharsets.ISO_8859_1);
			for (String line : lines) {
				if (line.trim().length() > 0)
					last = line.trim();
			}
		} catch (IOException e) {
			return STATUS_FAILED;
		}
		if (last.startsWith(STATUS_FINISHED))
			return STATUS_FINISHED;
		if (last.startsWith(STATUS_STOPPED))
			return STATUS_STOPPED;
		return STATUS_FAILED;
	}
}
