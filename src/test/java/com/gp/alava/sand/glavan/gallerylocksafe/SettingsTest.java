/*
 * Drives the settings screen from the images overview in Robolectric and checks three paths:
 * changing the password, the result that an unplanned pause of that screen hands back, and storing
 * a recovery question that the lock screen later offers. Before each test, a known password is
 * stored, the overview is opened, and its Settings view is clicked so that next() brings the
 * settings screen to the front. Each test then moves between screens with the Screens helpers,
 * whose settle() runs queued background work and main-thread messages before each assertion.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import static com.gp.alava.sand.glavan.gallerylocksafe.LaunchAndPasswordTest.*;
import static com.gp.alava.sand.glavan.gallerylocksafe.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Context app = RuntimeEnvironment.getApplication();
	ActivityController<GL_LockFolderImgsView> overview;
	ActivityController<GL_Pref> settings;

	@Before
	public void openSettings() throws Exception {
		// This must come before open(), since open() calls settle(), which runs the executor that
		// install() creates.
		install();
		storePassword(app, "1111");
		overview = open(new Intent(app, GL_LockFolderImgsView.class));
		click(overview.get(), "Settings");
		// next() opens the screen the Settings click started and pauses and stops the overview, so
		// the overview sits behind settings as the system would keep it.
		settings = next(overview);
	}

	/** Taps a row of the settings list: 0 change password, 1 password recovery. */
	void choose(int row) {
		ListView list = settings.get().getListView();
		// The row index is the list position; no view or id is passed, so the screen's handler
		// must work from the position alone.
		list.performItemClick(null, row, 0);
		settle();
	}

	@Test
	public void changePasswordRefusesBadEntriesAndStoresAGoodOne() throws Exception {
		choose(0);
		ActivityController<GL_ChangePswd> change = next(settings);
		EditText first = (EditText) change.get().findViewById(R.id.newPwd);
		EditText second = (EditText) change.get().findViewById(R.id.confirmPwd);
		first.setText("123");
		second.setText("123");
		click(change.get(), "Save");
		// A three-digit entry fails the 4 to 8 length rule before the two fields are compared.
		assertEquals("Password Length 4-8 digits", ShadowToast.getTextOfLatestToast());
		first.setText("12345");
		second.setText("12346");
		click(change.get(), "Save");
		assertEquals("Incorrect", ShadowToast.getTextOfLatestToast());
		// A mismatch keeps the screen open, so the fields can be fixed in place.
		assertFalse(change.get().isFinishing());
		second.setText("12345");
		click(change.get(), "Save");
		assertEquals("Password Changed", ShadowToast.getTextOfLatestToast());
		assertTrue(change.get().isFinishing());
		// back() hands the finished screen's result to settings and brings settings to the front
		// again.
		back(change, settings);
		assertFalse(settings.get().isFinishing());

		// A fresh lock screen checks what was stored: the old 1111 is now refused and 12345 opens
		// GL_LockFolderImgsView.
		GL_OpenLock lock = Screens.<GL_OpenLock>open(new Intent(app, GL_OpenLock.class)).get();
		keys(lock, 1, 1, 1, 1, 12);
		assertEquals("Wrong Password", ((TextView) lock.findViewById(R.id.txtDisplay)).getText().toString());
		keys(lock, 1, 2, 3, 4, 5, 12);
		assertEquals(".GL_LockFolderImgsView", nextScreen(lock));
	}

	@Test
	public void anUnplannedPauseOfChangePasswordClosesSettingsAndTheOverview() throws Exception {
		choose(0);
		ActivityController<GL_ChangePswd> change = next(settings);
		// Pausing without finishing must set result code 1234, which makes settings and then the
		// overview finish in turn as each result is handed back.
		change.pause();
		assertEquals(1234, shadowOf(change.get()).getResultCode());
		back(change, settings);
		assertTrue(settings.get().isFinishing());
		back(settings, overview);
		assertTrue(overview.get().isFinishing());
	}

	@Test
	public void recoveryQuestionIsStoredAndOfferedByTheLockScreen() throws Exception {
		choose(1);
		Dialog choose = ShadowDialog.getLatestDialog();
		((Spinner) choose.findViewById(R.id.questionSpinner)).setSelection(1);
		// An empty answer is refused and the dialog stays up.
		choose.findViewById(R.id.save_click).performClick();
		assertEquals("Answer should not be Empty", ShadowToast.getTextOfLatestToast());
		assertTrue(choose.isShowing());
		((EditText) choose.findViewById(R.id.answer_txt)).setText("Paris");
		choose.findViewById(R.id.save_click).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isShowing());

		GL_OpenLock lock = Screens.<GL_OpenLock>open(new Intent(app, GL_OpenLock.class)).get();
		// Three rounds of the wrong 2222 must bring up an alert whose positive button leads to the
		// recovery dialog.
		keys(lock, 2, 2, 2, 2, 12, 2, 2, 2, 2, 12, 2, 2, 2, 2, 12);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Dialog recovery = ShadowDialog.getLatestDialog();
		// The question shown must be index 1 of the array, matching setSelection(1) above.
		assertEquals(app.getResources().getStringArray(R.array.recovery_questions)[1],
				((TextView) recovery.findViewById(R.id.recovery1)).getText().toString());
		((EditText) recovery.findViewById(R.id.recover_txt1)).setText("Paris");
		recovery.findViewById(R.id.save_click).performClick();
		settle();
		// The right answer reveals 1111, the password stored before the test.
		assertEquals("Your password is 1111",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
