package com.gp.alava.sand.glavan.gallerylocksafe;

/**
 * The fail reason type that GL_LoadImages names; nothing reads a member of it.
 */
public class GL_ErrorThrow {
}
