/*
 * Settings screen built from R.xml.preferences with two actions. One opens GL_ChangePswd for a
 * result, and the other shows a GL_ChooseQueAns dialog. isHomePress decides whether a pause should
 * close the screen. It is cleared only for back and for the change-password launch, so any other
 * pause dismisses the dialog, returns result 1234 and finishes. A 1234 result from the child is
 * passed on the same way.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class GL_Pref extends PreferenceActivity
{
	GL_DBCom dbcom;
	boolean isHomePress;
	GL_ChooseQueAns GLChooseQueAns;
	String password,passwordtime;
	
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
	super.onCreate(savedInstanceState);	  
	addPreferencesFromResource(R.xml.preferences);
	
	dbcom=new GL_DBCom(this);
	findPreference("changepassword").setOnPreferenceClickListener(new ChangePswd());
	findPreference("passwordrecovery").setOnPreferenceClickListener(new PasswordRecovery());
	
  }
  	@Override
	public void onBackPressed() 
  	{
  		// Clearing the flag stops onPause from reporting 1234 when the user simply backs out.
  		isHomePress=false;
  		finish();
	}
  	@Override
	protected void onStart() 
  	{
super.onStart();

GL_Constants.logI("SettingsPage", "@@@@@@@@@@@@@@@@ onStart");
isHomePress=true;
// Loads the stored password and its time into fields; the returned flag is ignored here.
getPasswordFromDB();

}

  	@Override
	protected void onStop() 
  	{
  	
super.onStop();

GL_Constants.logI("SettingsPage", "@@@@@@@@@@@@@@@@ onStop");
}
  	@Override
	protected void onPause() 
  	{
super.onPause();
GL_Constants.logI("SettingsPage", "@@@@@@@@@@@@@@@@ onPause "+isHomePress);
if(isHomePress)
{	
	if(GLChooseQueAns!=null && GLChooseQueAns.isShowing())
		GLChooseQueAns.dismiss();
	
	setResult(1234,new Intent());
	finish();	
}
// Always re-armed after a pause, so only the single pause that directly follows back or the
// change-password launch is excused.
isHomePress=true;
}
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
  	{
  		super.onActivityResult(requestCode, resultCode, data);
  		
  			
  		// Passes a 1234 result from GL_ChangePswd up the chain and closes this screen too.
  		if(resultCode==1234)
  			{
  			setResult(1234,new Intent());
  			finish();	
  			}
  		}
  	class PasswordRecovery implements Preference.OnPreferenceClickListener 
  	{
  		@Override
  		public boolean onPreferenceClick(Preference arg0) 
  		{
  			GLChooseQueAns=new GL_ChooseQueAns(GL_Pref.this);
  			return true;
  		}
  	}
  	class ChangePswd implements Preference.OnPreferenceClickListener 
  	{
  		@Override
  		public boolean onPreferenceClick(Preference arg0) 
  		{
  			// The launch pauses this activity, and clearing the flag keeps that pause from
  			// finishing it.
  			isHomePress=false;
  			startActivityForResult(new Intent(GL_Pref.this, GL_ChangePswd.class), 0);	
  			return true;
  		}
  	}
	/**
	 * Method to check if password is created or not.
	 * 
	 * @return true if password is created or false if password is not created.
	 */
	private boolean getPasswordFromDB()
	{
		boolean s=false;
		SQLiteDatabase db=dbcom.dbhelper.getReadableDatabase();
		try
		{
			Cursor c=db.rawQuery("select * from logininfo",null);
			if(c.getCount()>0)
			{
				c.moveToFirst();
				password=c.getString(0);
				// Column 0 is the password and column 1 is passwordtime, both from the first row
				// only.
				passwordtime=c.getString(1);
					s=true;
			}
			c.close();
			db.close();
	    }
		catch(Exception e)
		{
			
		}
		return s;
	}
}
