package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Takes the new password twice and stores it through GL_DBCom.savePassword, as GL_OpenLock does.
 * Any pause that none of this screen's own actions caused closes it with result 1234.
 */
public class GL_ChangePswd extends Activity {
	EditText newPwd, confirmPwd;
	GL_DBCom dbcom;
	boolean isHomePress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gl__change_pswd);
		newPwd = (EditText) findViewById(R.id.newPwd);
		confirmPwd = (EditText) findViewById(R.id.confirmPwd);
		dbcom = new GL_DBCom(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		isHomePress = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isHomePress) {
			setResult(1234, new Intent());
			finish();
		}
		isHomePress = true;
	}

	public void saveClick(View v) {
		String password = newPwd.getText().toString();
		// The keypad's rule: 4 to 8 digits.
		if (!password.matches("[0-9]{4,8}")) {
			Toast.makeText(this, "Password Length 4-8 digits", Toast.LENGTH_LONG).show();
		} else if (!password.equals(confirmPwd.getText().toString())) {
			Toast.makeText(this, "Incorrect", Toast.LENGTH_LONG).show();
		} else {
			dbcom.savePassword(password);
			Toast.makeText(this, "Password Changed", Toast.LENGTH_LONG).show();
			isHomePress = false;
			finish();
		}
	}
}
