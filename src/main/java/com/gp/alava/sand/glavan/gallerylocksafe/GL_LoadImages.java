package com.gp.alava.sand.glavan.gallerylocksafe;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Callbacks for one image load, identified by the URI string passed in. The view argument may be
 * null in every callback, so implementations must check it before using it.
 */
public interface GL_LoadImages {
    /**
     * Is called when image loading task was started
     *
     * @param imageUri Image URI
     * @param view     View for image. Can be null.
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an error was occurred during image loading
     *
     * @param imageUri   Image URI
     * @param view       View for image. Can be null.
     * @param failReason {@linkplain FailReason} with detail info about fail
     */
    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    /**
     * Is called when image is loaded successfully (and displayed in View if one was specified)
     *
     * @param imageUri    Image URI
     * @param view        View for image. Can be <b>null</b>.
     * @param loadedImage Bitmap of loaded and decoded image.
     */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * Is called when image loading task was cancelled
     *
     * @param imageUri Image URI
     * @param view     View for image. Can be null.
     */
    void onLoadingCancelled(String imageUri, View view);
}
