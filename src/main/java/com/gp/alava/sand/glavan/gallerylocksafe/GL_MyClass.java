package com.gp.alava.sand.glavan.gallerylocksafe;

import android.content.Context;

/**
 * Stores flags in the app's shared preferences, "kk".
 */
class GL_MyClass {
	public void sharedPreferenceAcceptingBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("kk", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
