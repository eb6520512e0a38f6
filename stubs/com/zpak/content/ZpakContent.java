// Stand-in for the platform's content library, which no registry serves: a title's content
// file lies in its package's external files folder, as a device installs it.
package com.zpak.content;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class ZpakContent {
	public static String resolveUri(String content, String packageName) {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + packageName + "/files/" + content)).toString();
	}

	public static boolean isValid(String uri) {
		return new File(getFilePath(uri)).exists();
	}

	public static String getFilePath(String uri) {
		return Uri.parse(uri).getPath();
	}
}
