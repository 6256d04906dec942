/*
 * Inflates the home layout and offers three click handlers. Each starts one screen and leaves this
 * one underneath, so back returns here.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The hub that the splash opens: the lock, the previews and more apps.
 */
public class GL_HomePage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gl__home_page);
	}

	public void lockClick(View v) {
		startActivity(new Intent(this, GL_Main.class));
	}

	public void previewsClick(View v) {
		startActivity(new Intent(this, GL_Previews.class));
	}

	public void moreAppsClick(View v) {
		startActivity(new Intent(this, GL_MoreApps.class));
	}
}
