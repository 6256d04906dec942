package com.gp.alava.sand.glavan.gallerylocksafe;

import java.io.File;

/**
 * Removes a folder with all that it holds.
 */
class GL_DeleteFolder {
	public void deleteAll(File folder) {
		GL_UtilsFile.deleteDir(folder);
	}
}
