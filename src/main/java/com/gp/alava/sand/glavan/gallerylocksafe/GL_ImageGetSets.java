/*
 * Plain holder for one file, with a getter and setter for each field.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import java.io.Serializable;

/**
 * One file as the screens pass it in intents. fileid is its name under sysPath once locked.
 */
class GL_ImageGetSets implements Serializable {
	String fileid, filepath, filename, thumbnailpath;
	/**
	 * As a non-transient field it is serialized with the rest, so a list sent in an intent keeps
	 * each file's selection.
	 */
	boolean selected;

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getThumbnailpath() {
		return thumbnailpath;
	}

	public void setThumbnailpath(String thumbnailpath) {
		this.thumbnailpath = thumbnailpath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
