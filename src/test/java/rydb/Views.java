package rydb;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rydb.host.AppHost;

/** Finding views on a screen and touching them as a finger does. */
public final class Views {

	private Views() {
	}

	/** Every view of that id in the activity's window, in drawing order. */
	public static List<View> all(Activity activity, int id) {
		List<View> found = new ArrayList<View>();
		collect(activity.getWindow().getDecorView(), id, found);
		return found;
	}

	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), id, found);
		}
	}

	/** The texts of the text views of that id. */
	public static List<String> texts(Activity activity, int id) {
		List<String> texts = new ArrayList<String>();
		for (View view : all(activity, id)) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	/** The text that a view shows, one line per shown text view. */
	public static String text(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** A press and release in place. */
	public static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** A finger dragging a list down from its top, past the refresh header, then letting go. */
	public static void pull(View list) {
		list.scrollTo(0, 0);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 500; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** The intent of the screen that the action opens, which is then closed again. */
	public static Intent opens(AppHost host, Activity from, Runnable action) {
		action.run();
		host.runUntil(() -> host.current() != from);
		Intent intent = host.current().getIntent();
		host.current().finish();
		host.run(Duration.ofMillis(300));
		return intent;
	}
}
