/*
 * Start-up screen that shows its layout and then starts a background thread. The thread shows a
 * short toast, deletes the .thumbnails folder under GL_Constants.sysPath, pauses 750 ms, then
 * opens GL_OpenLock and finishes. Errors in the delete or the wait are ignored, so navigation
 * still happens.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;

public class GL_Main extends AppCompatActivity
{
SharedPreferences prefs;
	Thread t1;
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main_act);
	prefs=getSharedPreferences("kk",MODE_PRIVATE);
    t1=new First();
    t1.start();
	
  }
  class First extends Thread
  {

public void run() 
{
	try
	{
		// wait needs this thread's own monitor, or it throws IllegalMonitorStateException.
		synchronized (this) 
		{
				runOnUiThread(() -> Toast.makeText(GL_Main.this, "ok", Toast.LENGTH_SHORT).show());
			new GL_DeleteFolder().deleteAll(new File(GL_Constants.sysPath+"/.thumbnails"));
			
			
			wait(750);
		}
	}
	catch (Exception e) 
	{
	}
	Intent in=new Intent();
	in.setClass(GL_Main.this, GL_OpenLock.class);
	startActivity(in);
	GL_Main.this.finish();
	
}
	  
  }
}
