/*
 * Builds a fresh main activity for each use and gives tests and Start one way to act on it and
 * read it. The constructor points every socket at the Screen's own Dryer and resets main's
 * statics, then builds the activity and waits for its first layout. The main looper runs on a
 * thread of its own here, so every touch of a view goes through onMain. pass, until and show are
 * built on onMain. Views are found by the tag that LayoutBuilder gives them, which is the
 * designer's name.
 */
package NANO.FURIT;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dryer.Dryer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts main in a new process (its statics reset) pointed at a dryer stand-in on this machine, and
 * acts on it as a user would from another thread (LooperMode INSTRUMENTATION_TEST).
 */
class Screen {
	final Dryer dryer = new Dryer(0);
	ActivityController<main> controller;
	main activity;

	Screen() throws Exception {
		System.setProperty("socket.redirect", "127.0.0.1:" + dryer.port());
		// In the same Robolectric sandbox, main's static state from an earlier Screen would carry
		// over. processGlobalsRun is private, so it is reset through reflection.
		main.processBA = null;
		main.isFirst = true;
		main.afterFirstLayout = false;
		java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.setBoolean(null, false);
		activity = onMain(() -> (controller = Robolectric.buildActivity(main.class).setup()).get());
		// This polls at most 100 times at 10 ms of app time each, about one second. If
		// afterFirstLayout never turns true, later calls simply fail.
		for (int i = 0; i < 100 && !main.afterFirstLayout; i++)
			pass(10);
	}

	<T> T onMain(Callable<T> work) throws Exception {
		// The work is posted to the main looper, and this thread waits up to 10 seconds. A failure
		// inside comes back as an ExecutionException, and a stall comes back as a
		// TimeoutException.
		FutureTask<T> task = new FutureTask<T>(work);
		new Handler(Looper.getMainLooper()).post(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/** Lets time pass on the app's clock, in steps, so that the timer ticks and the dryer answers. */
	void pass(long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			// Time passes in steps of at most 100 ms, so pass(250) moves the clock by 100, 100 and
			// then 50.
			ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(100, millis - t)));
			// An empty task posted after the clock moves only returns once the messages that
			// became due have run.
			onMain(() -> null);
			// This real sleep gives the socket threads time to read and reply.
			Thread.sleep(10);
		}
	}

	void until(BooleanSupplier done) throws Exception {
		// This makes up to 250 checks 20 ms apart, about five seconds of real time, and never
		// moves the app's clock.
		for (int i = 0; i < 250 && !onMain(done::getAsBoolean); i++)
			Thread.sleep(20);
		// One last check after the loop, so the error's screen dump matches the failed state.
		if (!onMain(done::getAsBoolean))
			throw new AssertionError("the screen never got there:\n" + show());
	}

	View view(String name) {
		return activity.layout.findViewWithTag(name);
	}

	boolean visible(String name) {
		return view(name).getVisibility() == View.VISIBLE;
	}

	String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	void tap(String name) throws Exception {
		onMain(() -> view(name).performClick());
	}

	void type(String name, String text) throws Exception {
		onMain(() -> {
			// The field gets focus first, as it would when a user taps it to type.
			view(name).requestFocus();
			((EditText) view(name)).setText(text);
			return null;
		});
	}

	void back() throws Exception {
		onMain(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// A second empty task lets anything the key handler posted run before back returns.
		onMain(() -> null);
	}

	AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, and only a showing one counts.
		return d != null && d.isShowing() ? d : null;
	}

	/** Presses the open dialog's button (AlertDialog.BUTTON_POSITIVE...). */
	void press(int button) throws Exception {
		// With no dialog open this throws a NullPointerException, which onMain returns as an
		// ExecutionException.
		onMain(() -> dialog().getButton(button).performClick());
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** What a user sees: each visible view with its text or checked state, toast, dialog, started page. */
	String show() throws Exception {
		return onMain(() -> {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < activity.layout.getChildCount(); i++) {
				View v = activity.layout.getChildAt(i);
				if (v.getVisibility() != View.VISIBLE)
					continue;
				s.append(v.getTag());
				if (v instanceof CompoundButton)
					s.append(((CompoundButton) v).isChecked() ? " (x)" : " ( )");
				if (v instanceof TextView)
					s.append(": ").append(((TextView) v).getText());
				s.append('\n');
			}
			if (toast() != null)
				s.append("toast: ").append(toast()).append('\n');
			AlertDialog d = dialog();
			if (d != null)
				s.append("dialog: ").append(shadowOf(d).getTitle()).append(" / ").append(shadowOf(d).getMessage())
						.append(" [").append(d.getButton(AlertDialog.BUTTON_POSITIVE).getText()).append("]\n");
			// getNextStartedActivity removes the intent it returns, so a call to show hides that
			// page from a later check.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null)
				s.append("started: ").append(started).append('\n');
			if (activity.isFinishing())
				s.append("the app has closed\n");
			return s.toString();
		});
	}
}
