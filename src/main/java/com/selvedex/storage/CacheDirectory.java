/*
 * Picks a directory path for cached files, and every branch ends it with a slash. When external
 * storage is mounted it uses the app's external files directory; otherwise it uses an appfiles
 * subfolder of the internal cache directory, with the external storage root as a fallback.
 * getDirectory returns null until init has run.
 */
package com.selvedex.storage;

import android.content.Context;
import android.os.Environment;

public final class CacheDirectory {

	private static String directory;

	public static void init(Context context) {
		String state = Environment.getExternalStorageState();
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
			directory = context.getExternalFilesDir(null) + "/";
			// When getExternalFilesDir returns null, the concatenation above produces a string
			// that begins with "null", so it is replaced with the external storage root plus
			// /appfiles/.
			if (context.getExternalFilesDir(null) == null) {
				directory = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				if (directory != null) {
					directory += "/appfiles/";
				}
			}
		} else {
			// The appfiles subfolder is only named here; callers create it with mkdir when they
			// first write to it.
			directory = context.getCacheDir().getPath();
			if (directory != null) {
				directory += "/appfiles/";
			} else {
				directory = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				if (directory != null) {
					directory += "/appfiles/";
				}
			}
		}
	}

	public static String getDirectory() {
		return directory;
	}
}
