/*
 * Lets the user pick a recovery question from a spinner and type its answer. Save checks the
 * answer and then replaces the stored pair, while Cancel only dismisses. Both listeners capture
 * the context and the two views as finals and read their contents only when clicked.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Stores the one recovery question and its answer that GL_OpenLock offers after failed attempts.
 * The constructor shows the dialog itself.
 */
class GL_ChooseQueAns extends Dialog {

	public GL_ChooseQueAns(final Context context) {
		super(context);
		setContentView(R.layout.choose_question_dialog);
		setTitle("Password Recovery");
		final Spinner question = (Spinner) findViewById(R.id.questionSpinner);
		final EditText answer = (EditText) findViewById(R.id.answer_txt);

		findViewById(R.id.cancel_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.save_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank answer returns before any database call, so the pair already stored
				// survives an empty submit.
				if (answer.getText().toString().isEmpty()) {
					Toast.makeText(context, "Answer should not be Empty", Toast.LENGTH_LONG).show();
					return;
				}
				GL_DBCom dbcom = new GL_DBCom(context);
				// Clearing the table before the insert makes the new pair replace the old one
				// instead of adding a second row.
				dbcom.deleteTable("passwordrecovery");
				ContentValues cv = new ContentValues();
				cv.put("question", question.getSelectedItem().toString());
				cv.put("answer", answer.getText().toString());
				dbcom.insertvalues(cv, "passwordrecovery");
				Toast.makeText(context, "Saved", Toast.LENGTH_LONG).show();
				dismiss();
			}
		});

		show();
	}
}
