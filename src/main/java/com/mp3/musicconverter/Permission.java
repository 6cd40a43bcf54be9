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
		ArrayList<String> missing = new ArrayList<String>();
		String[] needed = getIntent().getStringArrayExtra("permission_needed");
		if (needed != null) {
			for (String permission : needed) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					missing.add(permission);
			}
		}
		if (missing.isEmpty())
			finishWithResult();
		else
			requestPermissions(missing.toArray(new String[missing.size()]), 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		finishWithResult();
	}

	private void finishWithResult() {
		int result = RESULT_OK;
		String[] major = getIntent().getStringArrayExtra("permission_major");
		if (major != null) {
			for (String permission : major) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					result = RESULT_CANCELED;
			}
		}
		setResult(result);
		finish();
	}
}
