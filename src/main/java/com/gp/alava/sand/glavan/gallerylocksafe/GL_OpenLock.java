/*
 * Shows a numeric keypad that either creates a 4-8 digit lock password, typed twice to confirm, or
 * checks the typed digits against the stored password and opens GL_LockFolderImgsView on a match.
 * onCreate sizes and places the keys, then loads the stored password and recovery questions
 * through GL_DBCom. Whether a password was found decides which path of validateLogin the OK key
 * takes. passwordEntries holds the digits typed so far and is copied into editPwd after each key.
 * From the third wrong attempt, if recovery questions exist, a dialog offers recovery. Two top
 * panels slide with bounce animations and share one listener that swaps their visibility.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Activity to create the lock password or enter it to unlock.
 */
public class GL_OpenLock extends Activity  
{
	
	/**
	 * Pixel height of the lock_img drawable, read in onCreate; it sets the top panel height, its
	 * hidden offset and the slide distance.
	 */
	int height;
	 
    TextView txtDisplay,appNameDisplay;
    EditText editPwd;
    /**
     * tagValues numbers the keys 1 to 12 as createButton makes them; spaceValue is the gap in
     * pixels before each key and between keys.
     */
    int tagValues,spaceValue;
    /**
     * isBut1Click tells MyAnimationListener which slide just ran; isPasswordCreated selects the
     * unlock or create path in validateLogin.
     */
    boolean isBut1Click,isPasswordCreated;
    
    RelativeLayout top1,top2;
    RelativeLayout topLayout1,topLayout2;
    
    GL_DBCom dbcom;
    String password;
    String password1,passwordEntries;
    /**
     * Counts wrong unlock attempts and is never reset here, so once it reaches 3 every later miss
     * can prompt recovery.
     */
    int noOfAttempt;
    ArrayList<GL_QueAns> beans;
    DisplayMetrics metrics;
    /**
     * Indexed by tag minus one: tags 1-9 are digits, 10 backspace, 11 zero and 12 OK, matching the
     * row-by-row order of createKeys.
     */
    int numbers[]={ R.drawable.one_button,
    		      	R.drawable.two_button,
    		      	R.drawable.three_button,
    		      	R.drawable.four_button,
    		      	R.drawable.five_button,
    		      	R.drawable.six_button,
    		      	R.drawable.seven_button,
    		      	R.drawable.eight_button,
    		      	R.drawable.nine_button,
    		      	R.drawable.backspace_button, 	
    		      	R.drawable.zero_button,
    		      	R.drawable.ok_button};
    
    /**
     * Fraction of the top panel left showing; stays 0.30 unless the dpi branch sets 0.50.
     */
    float companythemepercentage=0.30f;
    int butWidth;
  
    RelativeLayout keyContainer;
    
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.login_activity);
	findViewById(R.id.back).setOnClickListener(new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View arg0) 
		{
			GL_OpenLock.this.onBackPressed();
		}
	});
    keyContainer=(RelativeLayout)findViewById(R.id.keyContainer); 
    editPwd=(EditText)findViewById(R.id.editPwd);
    txtDisplay=(TextView)findViewById(R.id.txtDisplay);
    appNameDisplay=(TextView)findViewById(R.id.appNameDisplay);
    appNameDisplay.setTypeface(Typeface.createFromAsset(getAssets(),"DoctorJekyllNF_1.ttf"), Typeface.NORMAL);
    
    topLayout1=(RelativeLayout)findViewById(R.id.toplayout1);
    topLayout2=(RelativeLayout)findViewById(R.id.toplayout2);
    
    
    top2=(RelativeLayout)findViewById(R.id.top2);
    top2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doClick2(v);
		}
	});
    
   
    dbcom=new GL_DBCom(this);
    
    
    metrics=getResources().getDisplayMetrics();
    
    
    // This local DisplayMetrics, filled from the default display, sizes the keys; the field set
    // just above is the one getDPIValue uses.
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    spaceValue=0;
	// The dpi_indicator string resource picks key width as a fraction of screen width, plus the
	// spacing; for any other value butWidth stays 0 and spaceValue 0.
	String dpi = getResources().getString(R.string.dpi_indicator);
	if (dpi.equals("1") || dpi.equals("2")) 
	{
		butWidth = (int) (metrics.widthPixels / 5.5f);
		spaceValue=3;
		companythemepercentage=0.50f;
		
		
	} 
	else if (dpi.equals("3")) 
	{
		butWidth = (int) (metrics.widthPixels / 5.0f);
		spaceValue=10;
	} 
	else if (dpi.equals("4")) 
	{
		butWidth = (int) (metrics.widthPixels / 7.0f);
		spaceValue=15;
	} 
	else if (dpi.equals("5")) 
	{
		butWidth = (int) (metrics.widthPixels / 7.0f);
		spaceValue=15;
	}
	// Must run before createKeys, which reads tagValues starting from 1.
	passwordEntries="";
	tagValues=1;
	noOfAttempt=0;
    createKeys();
    
    // A stored row means unlock mode; otherwise the keypad creates the password.
    if(getPasswordFromDB())
    {
    	txtDisplay.setText("Enter password");
    	isPasswordCreated=true;
    	
    }
    else
    {
    	txtDisplay.setText("Create Password [Length 4-8]");
    	isPasswordCreated=false;
    }
    beans=getForgotPwdData();
    // Decoding only the bounds gives the image height without loading its pixels.
    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	bmOptions.inJustDecodeBounds = true;
	BitmapFactory.decodeResource(getResources(), R.drawable.lock_img, bmOptions);
	height=bmOptions.outHeight;
    
	RelativeLayout.LayoutParams buttonParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
	topLayout2.getLayoutParams().height=height;
	// A negative top margin hides all but companythemepercentage of topLayout1; e.g. height 200 at
	// 0.30 gives -140, leaving 60 px visible.
	buttonParams.topMargin=(int) -(height-(height*companythemepercentage));
	topLayout1.setLayoutParams(buttonParams);
	topLayout2.setVisibility(View.GONE);
	
	
	
	
}
  	/**
  	 * Converts pixels to dp by dividing by density and rounding half up.
  	 */
  	private int getDPIValue(int i) 
  	{
		return (int)(i/metrics.density+0.5);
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
			// Only the first row's first column is taken as the password; on an exception the
			// error is logged and false is returned.
			Cursor c=db.rawQuery("select * from logininfo",null);
			if(c.getCount()>0)
			{
				c.moveToFirst();
				password=c.getString(0);
					s=true;
			}
			c.close();
			db.close();
	    }
		catch(Exception e)
		{
			Log.i("Error",e.toString());
		}
		return s;
	}
	/**
	 * method to get the questions and  answers details if they exists
	 * @return beans
	 */
	private ArrayList<GL_QueAns> getForgotPwdData()
	{
		ArrayList<GL_QueAns> beans=new ArrayList<GL_QueAns>();
		SQLiteDatabase db=dbcom.dbhelper.getReadableDatabase();
		try
		{
			// Each row gives one GL_QueAns, with column 0 as question and column 1 as answer; no
			// rows or an error leave the list empty.
			Cursor c=db.rawQuery("select * from passwordrecovery",null);
			if(c.getCount()>0)
			{
				c.moveToFirst();
				do
				{	
					GL_QueAns bean=new GL_QueAns();
					bean.setQuestion(c.getString(0));
					bean.setAnswer(c.getString(1));
					beans.add(bean);
				}
				while (c.moveToNext());
			}
			
			c.close();
			db.close();
	    }
		catch(Exception e)
		{
			Log.i("Error",e.toString());
		}
		return beans;
	}
	private void createKeys() 
	{
		for (int i = 0; i < 4; i++) 
		{
				for (int j = 0; j < 3; j++) 
				{
					// i is the row and j the column; e.g. butWidth 108 and spaceValue 10 put row
					// 1, column 2 at x = 10+216+20 = 246 and y = 10+108+10 = 128.
					createButton(spaceValue + butWidth * j + j * spaceValue, spaceValue + butWidth * i + i * spaceValue, i + "," + j);
				}
		}
	}
			private void createButton(int x, int y, String name) 
			{
				Button b1=new Button(this);
				// The tag picks the background now and later tells ButtonClick which key was
				// pressed.
				b1.setTag(tagValues);
				b1.setBackgroundResource(numbers[tagValues-1]);
				
				b1.setOnClickListener(new ButtonClick());
				RelativeLayout.LayoutParams buttonParams=new RelativeLayout.LayoutParams(butWidth, butWidth);
				buttonParams.leftMargin=x;
				buttonParams.topMargin=y;
				b1.setLayoutParams(buttonParams);
				keyContainer.addView(b1);
				tagValues++;
			}
			
class ButtonClick implements View.OnClickListener
{
	@Override
	public void onClick(View arg0) 
	{
		int tag=Integer.parseInt(arg0.getTag().toString());
		switch (tag) 
		{
		case 1:case 2:case 3:case 4:case 5:case 6:case 7:case 8:case 9:case 11:
			
		// A digit is added while the entry has at most 8 characters, so it can reach 9. After that
		// each digit only plays the zoom animation, and OK rejects a 9-digit entry the same way.
		if(passwordEntries.length()<=8)
		{
			// Tag 11 is the zero key, so it appends "0" rather than its tag.
			if(tag!=11)
			passwordEntries=passwordEntries+tag;
			else
			passwordEntries=passwordEntries+"0";
		}
		else
		{
			editPwd.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_anim));
			return;
		}
		break;
		// Backspace drops the last digit and does nothing on an empty entry.
		case 10:if(passwordEntries.length()>0)
			passwordEntries=passwordEntries.substring(0,passwordEntries.length()-1);
			break;
		case 12:
			// OK accepts 4 to 8 digits. Fewer clear the entry and bring back the create prompt
			// when no password exists.
			if(passwordEntries.length()>3)
			{
				if(passwordEntries.length()<=8)
				{
					
					validateLogin();	
				}
				else
				{
					editPwd.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_anim));
					// Returning skips the editPwd update below, so the entry stays as typed.
					return;
				}
			}
			else
			{
				passwordEntries="";
				editPwd.setText(passwordEntries);	
				if(!isPasswordCreated)
				txtDisplay.setText("Create Password [Length 4-8]");	
			}
		break;
		
		default:
			break;
		}
		// Every path that does not return copies the current entry into the field.
		editPwd.setText(passwordEntries);	
	}
}


	/**
	 * Method to check the entered password to unlock, or to create
	 * the password when none exists yet.
	 */
	private void validateLogin()
	{
		if(isPasswordCreated)
		{
			// Compares the stored value exactly with the typed digits.
			if(password.equals(passwordEntries))
			{
				startActivity(new Intent(this,GL_LockFolderImgsView.class));
				finish();	
			}
			else
			{
				passwordEntries="";
				editPwd.setText(passwordEntries);	
				noOfAttempt=noOfAttempt+1;
				txtDisplay.setText("Wrong Password");	
				// The recovery offer needs at least one stored question.
				if(noOfAttempt>=3 && beans.size()!=0)
				{
					showWarningMessage();
				}
			
			}
		}
		else
		{
			// The first pass stores the entry and asks for it again; TextUtils.isEmpty treats the
			// initial null and the "" set after a mismatch the same.
			if(TextUtils.isEmpty(password1))
			{
				password1=passwordEntries;
				passwordEntries="";
				editPwd.setText(passwordEntries);	
				txtDisplay.setText("Re-Enter Password");	
			}
			else
			{
					if(password1.equals(passwordEntries))
					{
						// Saves only when both entries match; a mismatch drops both and restarts
						// creation.
						dbcom.savePassword(passwordEntries);
					
						Toast.makeText(this, "Password Saved", Toast.LENGTH_LONG).show();
						startActivity(new Intent(this,GL_LockFolderImgsView.class));
						finish();	
					}
					else
					{
						Toast.makeText(this, "Incorrect", Toast.LENGTH_LONG).show();
						password1="";
						passwordEntries="";
						editPwd.setText(passwordEntries);	
						txtDisplay.setText("Create Password [Length 4-8]");	
					}
			}
		
		}
	
	}
	/**
	 * Dialog to show the warning message if someone enters 
	 * incorrect password for three or more times.
	 */
	private void showWarningMessage()
	{	
		AlertDialog.Builder builder1=new AlertDialog.Builder(this);
		builder1.setTitle("Help");
		builder1.setMessage("Do you want password recovery?");
		builder1.setPositiveButton("Yes", new YesD());
		builder1.setNegativeButton("No",null);
		AlertDialog alertdialog=builder1.create();
		alertdialog.show();
	}
	
	class YesD implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface arg0, int arg1) 
		{
			// Hands the loaded questions and the stored password to GL_FrgtPwdD.
			new GL_FrgtPwdD(GL_OpenLock.this,beans,password);
		}
	}
		
	public void doClick(View v)
	{
	
	isBut1Click = true;
	
	// Slides topLayout1 down by its hidden part; e.g. height 200 at 0.30 moves it 140 px.
	float x=height-(height*companythemepercentage);
	TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, x);
	animation1.setInterpolator(new BounceInterpolator());
	animation1.setDuration(500);
	animation1.setFillAfter(true);
	animation1.setAnimationListener(new MyAnimationListener());
	topLayout1.startAnimation(animation1);
	
	}
	
	
	public void doClick2(View v)
	{
	
	isBut1Click = false;
	
	// Slides topLayout2 up by the same distance that doClick moves topLayout1 down.
	float x=-(height-(height*companythemepercentage));
	TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, x);
	animation1.setInterpolator(new BounceInterpolator());
	animation1.setDuration(500);
	animation1.setFillAfter(true);
	animation1.setAnimationListener(new MyAnimationListener());
	topLayout2.startAnimation(animation1);
	
	}
	
		@Override
		public void onBackPressed() 
		{
				super.onBackPressed();	
				// Returns to GL_HomePage; with CLEAR_TOP and SINGLE_TOP an instance already in the
				// task is reused.
				startActivity(new Intent(getApplicationContext(),GL_HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}

		
		public class MyAnimationListener implements Animation.AnimationListener 
		{
			@Override 
			public void onAnimationStart(Animation arg0) { } 
			@Override 
			public void onAnimationRepeat(Animation arg0) { } 
			@Override 
			public void onAnimationEnd(Animation arg0) 
			{
				if(isBut1Click)
				{
					// clearAnimation drops the fill-after offset before hiding, so the panel is
					// back at its laid-out place when shown again.
					topLayout1.clearAnimation();
					topLayout1.setVisibility(View.GONE); 
					topLayout2.setVisibility(View.VISIBLE); 
				}
				else
				{
					topLayout1.setVisibility(View.VISIBLE); 
					topLayout2.clearAnimation();
					topLayout2.setVisibility(View.GONE); 
				}
			}
		}

}
