package com.gp.alava.sand.glavan.gallerylocksafe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: moves between the app's screens the way the system does, one step at a time.
 */
class Screens {
	static PausedExecutorService tasks;

	/** Called before each test: AsyncTasks then run when settle() says so. */
	static void install() {
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Runs the started background tasks and what they post to the main thread. */
	static void settle() {
		do {
			tasks.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (tasks.hasQueuedTasks());
	}

	/** Starts the screen that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Intent in) throws Exception {
		Class<T> type = (Class<T>) Class.forName(in.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, in).setup();
		settle();
		return screen;
	}

	/** Opens the screen that this one started last; this one goes behind it. */
	static <T extends Activity> ActivityController<T> next(ActivityController<?> from) throws Exception {
		Intent in = shadowOf(from.get()).getNextStartedActivity();
		from.pause().stop();
		return open(in);
	}

	/** The finished child hands its result back, and the parent returns to the front. */
	static void back(ActivityController<?> child, ActivityController<?> parent) {
		returnTo(child, parent);
		settle();
	}

	/** As back(), but the background work that the parent's start began has not run yet. */
	static void returnTo(ActivityController<?> child, ActivityController<?> parent) {
		int code = shadowOf(child.get()).getResultCode();
		Intent data = shadowOf(child.get()).getResultIntent();
		child.pause();
		parent.restart();
		shadowOf(parent.get()).receiveResult(child.getIntent(), code, data);
		parent.resume();
		child.stop().destroy();
	}

	/** Clicks the view that shows this text or carries it as its description. */
	static void click(Activity screen, String label) {
		View view = find(screen.getWindow().getDecorView(), label);
		if (view == null)
			throw new AssertionError("no view " + label);
		view.performClick();
		settle();
	}

	static View find(View view, String label) {
		if (label.equals(String.valueOf(view.getContentDescription()))
				|| view instanceof TextView && label.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}
}
