/*
 * Shows the store's developer apps page in a WebView, and on back returns to GL_HomePage instead
 * of the previous screen.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class GL_MoreApps extends AppCompatActivity {

    RelativeLayout privacy;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl__more_apps);
        privacy = (RelativeLayout) findViewById(R.id.privacy);
        webview = (WebView) findViewById(R.id.webview);

        // JavaScript is enabled for the store page; overview mode together with a wide viewport
        // zooms the page out to fit the screen width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.loadUrl("https://play.google.com/store/apps/developer?id=Example+Developer");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP reuses a GL_HomePage already in the task rather than stacking
        // another copy above it.
        startActivity(new Intent(getApplicationContext(),GL_HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
