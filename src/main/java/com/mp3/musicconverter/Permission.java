package com.mp3.musicconverter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Asks for the permissions in the extra "permission_needed" that are not granted yet, then
 * finishes with RESULT_OK when every permission in "permission_major" is granted and
 * RESULT_CANCELED otherwise.
 */
public class Permission extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> missing = notGranted("permission_needed");
		if (missing.isEmpty())
			finishWithResult();
		else
			requestPermissions(missing.toArray(new String[missing.size()]), 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		finishWithResult();
	}

	/** The permissions of the intent's extra that are not granted yet. */
	private ArrayList<String> notGranted(String extra) {
		ArrayList<String> missing = new ArrayList<String>();
		String[] permissions = getIntent().getStringArrayExtra(extra);
		if (permissions != null) {
			for (String permission : permissions) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					missing.add(permission);
			}
		}
		return missing;
	}

	private void finishWithResult() {
		setResult(notGranted("permission_major").isEmpty() ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
