package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class GL_SplashActivity extends Activity
{

        SharedPreferences prefs;
        Thread t1;
        GL_MyClass myClass = new GL_MyClass();
        Handler handler = new Handler();

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gl__splash);

            // Show the splash screen for a fixed time, then move on
            handler.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    myClass.sharedPreferenceAcceptingBoolean(GL_SplashActivity.this, "startOnce", true);
                    Intent i = new Intent(getApplicationContext(), GL_HomePage.class);
                    startActivity(i);

                    // close this activity
                   finish();
                }
            }, 3000);

        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            // Leaving during the wait cancels the pending step to the home page.
            handler.removeCallbacksAndMessages(null);
        }
    }
