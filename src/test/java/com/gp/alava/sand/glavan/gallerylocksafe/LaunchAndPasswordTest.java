/*
 * Robolectric tests that drive the app through its screens: splash timing, navigation from the
 * home page, creating and entering a password on the keypad, recovery after wrong entries, the
 * sliding top panel, preview swipes and the more-apps page. The helpers press keypad buttons by
 * tag, seed the password table directly and read the class of the next started activity. Opening,
 * clicking and settling come from the statically imported Screens helpers.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import static com.gp.alava.sand.glavan.gallerylocksafe.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndPasswordTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		install();
	}

	/**
	 * For each tag in turn it clicks every child of keyContainer whose tag equals it, then settles
	 * once after all the presses. The tags compare by equals against boxed ints, so the view tags
	 * must be Integers with those values.
	 */
	static void keys(GL_OpenLock lock, int... tags) {
		ViewGroup keypad = (ViewGroup) lock.findViewById(R.id.keyContainer);
		for (int tag : tags)
			for (int i = 0; i < keypad.getChildCount(); i++)
				if (keypad.getChildAt(i).getTag().equals(tag))
					keypad.getChildAt(i).performClick();
		settle();
	}

	/**
	 * Unlike GL_DBCom.savePassword it does not clear logininfo first, so it adds a row to whatever
	 * the table already holds.
	 */
	static void storePassword(Context context, String password) {
		ContentValues cv = new ContentValues();
		cv.put("password", password);
		cv.put("datetxt", "today");
		new GL_DBCom(context).insertvalues(cv, "logininfo");
	}

	/**
	 * This takes the next started intent off the shadow's queue, so a second call returns the one
	 * after it. If nothing was started, the call fails.
	 */
	static String nextScreen(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void launcherWaitsThreeSecondsStoresStartOnceAndOpensHomePage() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<Activity> splash = open(launch);
		// Splitting the wait into 2900 ms and then 100 ms bounds the splash delay from both sides:
		// nothing has started just before three seconds, and everything is done at three.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(app.getSharedPreferences("kk", 0).getBoolean("startOnce", false));
		assertTrue(splash.get().isFinishing());
		assertEquals(".GL_HomePage", nextScreen(splash.get()));
	}

	@Test
	public void homePageOpensEachScreenAndBackReturnsToIt() throws Exception {
		ActivityController<GL_HomePage> home = open(new Intent(app, GL_HomePage.class));
		click(home.get(), "Lock");
		assertEquals(".GL_Main", nextScreen(home.get()));
		click(home.get(), "More Apps");
		assertEquals(".GL_MoreApps", nextScreen(home.get()));
		click(home.get(), "Previews");
		// Lock and More Apps are checked only by the intent they start. Previews is actually
		// opened so that its back press can be shown to start the home page.
		ActivityController<GL_Previews> previews = next(home);
		previews.get().onBackPressed();
		assertEquals(".GL_HomePage", nextScreen(previews.get()));

		ActivityController<GL_OpenLock> lock = open(new Intent(app, GL_OpenLock.class));
		click(lock.get(), "Back");
		assertTrue(lock.get().isFinishing());
		Intent home2 = shadowOf(lock.get()).getNextStartedActivity();
		assertEquals(".GL_HomePage", home2.getComponent().getShortClassName());
		// Masking the flags checks only that CLEAR_TOP is set, whatever other flags the intent
		// carries.
		assertTrue((home2.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void mainEmptiesThumbnailsThenOpensLockScreen() throws Exception {
		File thumb = new File(GL_Constants.sysPath + "/.thumbnails/old");
		thumb.getParentFile().mkdirs();
		assertTrue(thumb.createNewFile());
		ActivityController<GL_Main> main = open(new Intent(app, GL_Main.class));
		main.get().t1.join(5000);
		settle();
		// The whole .thumbnails folder must be gone, not only the planted file.
		assertFalse(thumb.getParentFile().exists());
		assertEquals("ok", ShadowToast.getTextOfLatestToast());
		assertTrue(main.get().isFinishing());
		assertEquals(".GL_OpenLock", nextScreen(main.get()));
	}

	@Test
	public void createPasswordNeedsFourToEightDigitsTypedTwice() throws Exception {
		ActivityController<GL_OpenLock> lock = open(new Intent(app, GL_OpenLock.class));
		TextView display = (TextView) lock.get().findViewById(R.id.txtDisplay);
		EditText entry = (EditText) lock.get().findViewById(R.id.editPwd);
		assertEquals("Create Password [Length 4-8]", display.getText().toString());
		// Three digits and a submit leave the entry empty and the prompt unchanged, so entries
		// shorter than four are refused.
		keys(lock.get(), 1, 2, 3, 12);
		assertEquals("", entry.getText().toString());
		assertEquals("Create Password [Length 4-8]", display.getText().toString());
		// Five digits are within 4 to 8, so the screen moves on to asking for the password again.
		keys(lock.get(), 1, 2, 3, 4, 5, 10, 12);
		assertEquals("Re-Enter Password", display.getText().toString());
		// A re-entry that differs toasts Incorrect and drops back to creating, so both entries
		// must be typed afresh.
		keys(lock.get(), 4, 3, 2, 1, 12);
		assertEquals("Incorrect", ShadowToast.getTextOfLatestToast());
		assertEquals("Create Password [Length 4-8]", display.getText().toString());
		// The first 1,2,3,11 is submitted, and the second leaves "1230" in the entry for the
		// confirming submit below.
		keys(lock.get(), 1, 2, 3, 11, 12, 1, 2, 3, 11);
		assertEquals("1230", entry.getText().toString());
		keys(lock.get(), 12);
		assertTrue(lock.get().isFinishing());
		assertEquals(".GL_LockFolderImgsView", nextScreen(lock.get()));
		// Destroying this screen and opening a new one shows that the password was stored: the new
		// screen asks to enter it and accepts 1230.
		lock.pause().stop().destroy();
		ActivityController<GL_OpenLock> again = open(new Intent(app, GL_OpenLock.class));
		assertEquals("Enter password",
				((TextView) again.get().findViewById(R.id.txtDisplay)).getText().toString());
		keys(again.get(), 1, 2, 3, 11, 12);
		assertEquals(".GL_LockFolderImgsView", nextScreen(again.get()));
	}

	@Test
	public void wrongPasswordsOfferRecoveryWhichShowsThePasswordForTheRightAnswer() throws Exception {
		storePassword(app, "2468");
		ContentValues cv = new ContentValues();
		cv.put("question", "Pet?");
		cv.put("answer", "Rex");
		new GL_DBCom(app).insertvalues(cv, "passwordrecovery");
		ActivityController<GL_OpenLock> lock = open(new Intent(app, GL_OpenLock.class));
		TextView display = (TextView) lock.get().findViewById(R.id.txtDisplay);
		// Two wrong entries show "Wrong Password" but no dialog. The recovery offer comes only on
		// the third.
		keys(lock.get(), 1, 1, 1, 1, 12, 2, 2, 2, 2, 12);
		assertEquals("Wrong Password", display.getText().toString());
		// The null check relies on no dialog having been shown earlier in this test.
		assertNull(ShadowDialog.getLatestDialog());
		keys(lock.get(), 3, 3, 3, 3, 12);
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want password recovery?", shadowOf(help).getMessage().toString());
		help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Dialog recovery = ShadowDialog.getLatestDialog();
		assertEquals("Pet?", ((TextView) recovery.findViewById(R.id.recovery1)).getText().toString());
		EditText answer = (EditText) recovery.findViewById(R.id.recover_txt1);
		recovery.findViewById(R.id.save_click).performClick();
		assertEquals("Answer should not be Empty", ShadowToast.getTextOfLatestToast());
		// The answer check is case sensitive: "rex" is refused as a mismatch and only "Rex"
		// reveals the stored password.
		answer.setText("rex");
		recovery.findViewById(R.id.save_click).performClick();
		assertEquals("Sorry mismatch", ShadowToast.getTextOfLatestToast());
		answer.setText("Rex");
		recovery.findViewById(R.id.save_click).performClick();
		settle();
		assertEquals("Your password is 2468",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		keys(lock.get(), 2, 4, 6, 8, 12);
		assertEquals(".GL_LockFolderImgsView", nextScreen(lock.get()));
	}

	@Test
	public void topPanelSlidesOpenAndClosed() throws Exception {
		ActivityController<GL_OpenLock> lock = open(new Intent(app, GL_OpenLock.class));
		View closed = lock.get().findViewById(R.id.toplayout1);
		View opened = lock.get().findViewById(R.id.toplayout2);
		// Right after the click, the closed view is still visible because it slides before hiding.
		// Idling one second lets the animation finish and swap the two views.
		closed.performClick();
		assertEquals(View.VISIBLE, closed.getVisibility()); // it slides before it hides
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, opened.getVisibility());
		assertEquals(View.GONE, closed.getVisibility());
		lock.get().findViewById(R.id.top2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, opened.getVisibility());
		assertEquals(View.VISIBLE, closed.getVisibility());
	}

	/**
	 * The screen starts on preview2, and a swipe from x 200 to 50 moves to preview1. Another
	 * leftward swipe goes past the end and toasts instead.
	 */
	@Test
	public void previewsSwipeToTheOtherImageAndStopAtEitherEnd() throws Exception {
		GL_Previews previews = Screens.<GL_Previews>open(new Intent(app, GL_Previews.class)).get();
		View image = previews.findViewById(R.id.imageView1);
		assertEquals(R.drawable.preview2, shadowOf(image.getBackground()).getCreatedFromResId());
		swipe(previews, 200, 50);
		assertEquals(R.drawable.preview1, shadowOf(image.getBackground()).getCreatedFromResId());
		swipe(previews, 200, 50);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		// Clearing the recorded toasts means the last assertion can only pass from the final
		// swipe, not from the earlier toast.
		ShadowToast.reset();
		swipe(previews, 50, 200);
		assertEquals(R.drawable.preview2, shadowOf(image.getBackground()).getCreatedFromResId());
		swipe(previews, 50, 200);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends a down at fromX and an up at toX, both at y 100, straight to onTouchEvent. A fromX
	 * greater than toX is a leftward swipe.
	 */
	static void swipe(Activity screen, float fromX, float toX) {
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void moreAppsLoadsTheStorePageAndBackGoesHome() throws Exception {
		GL_MoreApps more = Screens.<GL_MoreApps>open(new Intent(app, GL_MoreApps.class)).get();
		// Only the URL prefix is checked, so any developer page on the store passes.
		assertTrue(shadowOf((android.webkit.WebView) more.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith("https://play.google.com/store/apps/developer"));
		more.onBackPressed();
		assertTrue(more.isFinishing());
		assertEquals(".GL_HomePage", nextScreen(more));
	}
}
