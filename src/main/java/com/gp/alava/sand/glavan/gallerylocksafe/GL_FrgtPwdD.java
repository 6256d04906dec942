/*
 * Shows a password recovery dialog that asks the first stored question and, if the typed answer
 * matches, shows the given password in a separate alert. The constructor sets the layout, wires
 * Cancel and Save, and calls show() itself, so creating an instance is enough to display it; beans
 * must hold at least one entry.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class GL_FrgtPwdD extends Dialog {

	Context context;
	ArrayList<GL_QueAns> beans;
	String password;
	Button save = (Button) findViewById(R.id.save_click);
	Button cancel = (Button) findViewById(R.id.cancel_click);
	TextView recovery1, recovery2, recovery3;
	EditText rec1, rec2, rec3;
	
	public GL_FrgtPwdD(Context context, ArrayList<GL_QueAns> beans, final String password) {
		super(context);
		this.beans = beans;
		this.password = password;
		this.context = context;
		setContentView(R.layout.forgot_dialog);
		setCanceledOnTouchOutside(true);
		
		
		setTitle("Password Recovery");
		recovery1= (TextView) findViewById(R.id.recovery1);
		recovery1.setText(beans.get(0).getQuestion());
		rec1= (EditText) findViewById(R.id.recover_txt1);

		findViewById(R.id.cancel_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.save_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exact, case-sensitive match is checked before emptiness, so an empty entry
				// succeeds if the stored answer is also empty.
				if (rec1.getText().toString().equals(beans.get(0).getAnswer())) {
					showPassword();
					dismiss();
					Toast.makeText(context, "Saved", Toast.LENGTH_LONG).show();
				} else if (rec1.getText().toString().isEmpty()) {
					Toast.makeText(context, "Answer should not be Empty", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "Sorry mismatch", Toast.LENGTH_LONG).show();
				}
			}
		});

		show();
	}
	/**
	 * Shows the password as plain message text; the Ok button only closes the alert.
	 */
	private void showPassword() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Message");
		builder.setMessage("Your password is " + password);
		builder.setPositiveButton("Ok", null);
		builder.create().show();
	}
}
