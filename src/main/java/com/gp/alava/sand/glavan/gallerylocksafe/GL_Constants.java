package com.gp.alava.sand.glavan.gallerylocksafe;

import android.os.Environment;
import android.util.Log;

/**
 * Shared paths and logging.
 */
class GL_Constants {
	/**
	 * Hidden folder under external storage that holds the locked files, each named by its file id.
	 * The leading "." keeps GL_GetPhotos from scanning it.
	 */
	static String sysPath = Environment.getExternalStorageDirectory() + "/.GL_GalleryLockSafe";

	static void logI(String tag, String msg) {
		Log.i(tag, msg);
	}
}
