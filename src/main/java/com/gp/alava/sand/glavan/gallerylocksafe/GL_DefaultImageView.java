package com.gp.alava.sand.glavan.gallerylocksafe;

/**
 * Created by the gallery screens as openFile; nothing calls a member of it.
 */
class GL_DefaultImageView {
}
