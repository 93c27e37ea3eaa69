package com.alvivio.fangdd.activity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Test helpers for the screens of issues 8, 9 and 17: waiting for AsyncTasks and reading rows. */
final class Ui {

	/** Lets the main looper and real AsyncTask threads run until the condition holds (10 s at most). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 50 ms of real time, so 200 rounds give the 10 s. The looper idle only
		// advances the simulated clock.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.call())
				return;
			// The real sleep gives AsyncTask background threads time to finish work the simulated
			// clock cannot speed up.
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in 10 s");
	}

	/** Waits until every AsyncTask queued so far has finished and posted its result. */
	static void drainTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
		// after every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		// Idling afterwards delivers the results those tasks posted to the main thread.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	/** The texts of every row the list's adapter makes, one row a line. */
	static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time.
			texts(adapter.getView(i, null, list), b);
			b.append('\n');
		}
		return b.toString();
	}

	static String texts(View view, StringBuilder b) {
		// Hidden views and all their children are left out of the text.
		if (view.getVisibility() != View.VISIBLE)
			return b.toString();
		if (view instanceof TextView)
			b.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), b);
		return b.toString();
	}
}
