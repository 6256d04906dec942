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

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gl__splash);

            // Show the splash screen for a fixed time, then move on
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    myClass.sharedPrefepenceAceptingBoolean(GL_SplashActivity.this, "startOnce", true);
                    Intent i = new Intent(getApplicationContext(), GL_HomePage.class);
                    startActivity(i);

                    // close this activity
                   finish();
                }
            }, 3000);

        }
    }
