package com.gp.alava.sand.glavan.gallerylocksafe;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File moves and deletes for locking and unlocking.
 */
class GL_UtilsFile {

	/**
	 * Moves the file by a rename, or by copy and delete where a rename can't (another volume).
	 * Returns whether the file now stands at the new path.
	 */
	public boolean moveFile(String from, String to) {
		File source = new File(from);
		if (source.renameTo(new File(to)))
			return true;
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
		} catch (Exception e) {
			Log.i("GL_UtilsFile", e.toString());
			return false;
		}
		source.delete();
		return true;
	}

	/**
	 * Deletes a file, or a folder with all that it holds.
	 */
	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children)
				deleteDir(child);
		}
		return dir.delete();
	}

	public static void deleteCache(Context context) {
		deleteDir(context.getCacheDir());
	}
}
