/*
 * A folder entry for the locked-image grid: a display name, an image name and the image records
 * grouped under that folder, which the folder grid builds from the database rows.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import java.io.Serializable;
import java.util.ArrayList;

class GL_ImageItemList implements Serializable {
    String foldername,imagename;
    /**
     * Starts as an empty list, so records can be added through getChildList without calling
     * setChildList first; setChildList swaps in the given list itself.
     */
    ArrayList<GL_ImageGetSets> childList = new ArrayList<>();

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public ArrayList<GL_ImageGetSets> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<GL_ImageGetSets> childList) {
        this.childList = childList;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }
}
