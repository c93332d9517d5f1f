/*
 * Stand-in for what a device does around the app, under Robolectric: it starts the server
 * replacement (rydb.server.ApiServer) on a free loopback port and points the app at it (before the
 * application starts: call startServer from a @BeforeClass method), launches StartActivity as the
 * launcher would, runs time and background work (the app's clock never ahead of real time, as on
 * a device, with RealTimeSleep; MountedStorage gives it mounted external storage), follows each
 * activity that the app starts (and hands the result of one started for a result back to its
 * caller when it finishes), and can save the screen as a PNG and list the text it shows. stop()
 * ends the app's process state.
 */
package rydb.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.library.ExitApplication;
import com.norrono.library.util.HttpValue;
import com.norrono.rydb.activity.StartActivity;
import com.norrono.rydb.dao.AddressChargeDao;
import com.norrono.rydb.dao.AppStateDao;
import com.norrono.rydb.dao.AwardDao;
import com.norrono.rydb.dao.CategoryDao;
import com.norrono.rydb.dao.SearchHistoryDao;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.database.RuyiDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import rydb.server.ApiServer;

public class AppHost {

	public final ApiServer server;
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
	private final Set<ActivityController<? extends Activity>> stopped = new HashSet<ActivityController<? extends Activity>>();
	/** What the app asked other apps to do (install, uninstall, browse): intents naming no activity of its own. */
	public final List<Intent> elsewhere = new ArrayList<Intent>();
	/** Each open activity that was started for a result: its caller, and the request code. */
	private final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
	private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
	/**
	 * The app's clock and real time when they were last even: the app's clock runs no faster than
	 * real time. Where it fell behind (the host's own work takes time), it isn't made to catch up.
	 */
	private long appEven = SystemClock.uptimeMillis();
	private long realEven = System.nanoTime();

	public AppHost(ApiServer server) {
		this.server = server;
	}

	/** Starts a server replacement on a free port and points the app's API address at it. */
	public static ApiServer startServer() {
		ApiServer server;
		try {
			server = ApiServer.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty(HttpValue.API_PROPERTY, server.apiUrl());
		return server;
	}

	/** Opens the launcher activity, as tapping the app's icon does. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
		return open(intent);
	}

	/** Starts the activity that intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) {
		ActivityController<? extends Activity> task = singleTask(intent);
		if (task != null) {
			return bringBack(task, intent);
		}
		ActivityController<? extends Activity> top = front();
		if (top != null) {
			top.pause().stop();
			stopped.add(top);
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The open instance of the activity that intent names when its manifest entry is singleTask. */
	private ActivityController<? extends Activity> singleTask(Intent intent) {
		try {
			if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
					!= ActivityInfo.LAUNCH_SINGLE_TASK) {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		for (ActivityController<? extends Activity> controller : controllers) {
			Activity activity = controller.get();
			if (activity.getClass().getName().equals(intent.getComponent().getClassName()) && !activity.isFinishing()) {
				return controller;
			}
		}
		return null;
	}

	/** As the system does for a singleTask activity: the ones above it finish and it gets the intent. */
	private Activity bringBack(ActivityController<? extends Activity> task, Intent intent) {
		for (int i = controllers.indexOf(task) + 1; i < controllers.size(); i++) {
			controllers.get(i).get().finish();
		}
		if (stopped.contains(task)) {
			task.newIntent(intent);
		} else {
			task.pause().newIntent(intent).resume();
		}
		return task.get();
	}

	/** The activity in front: the newest one that isn't finishing. */
	public Activity current() {
		ActivityController<? extends Activity> front = front();
		return front == null ? null : front.get();
	}

	private ActivityController<? extends Activity> front() {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			Activity activity = controllers.get(i).get();
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				return controllers.get(i);
			}
		}
		return null;
	}

	/** Destroys a finishing activity; the one below comes to the front again. */
	private void close(ActivityController<? extends Activity> controller) {
		if (!stopped.remove(controller)) {
			controller.pause().stop();
		}
		Activity closed = controller.get();
		Activity caller = callers.remove(closed);
		if (caller != null && !caller.isFinishing()) {
			shadowOf(caller).callOnActivityResult(requestCodes.get(closed), shadowOf(closed).getResultCode(),
					shadowOf(closed).getResultIntent());
		}
		controller.destroy();
		controllers.remove(controller);
	}

	/**
	 * Runs the app for the given time, the main thread on the clock (no faster than real time) and
	 * background work for real, then until the requests in flight have been answered, however slow
	 * the machine.
	 */
	public Activity run(Duration time) {
		long until = SystemClock.uptimeMillis() + time.toMillis();
		do {
			step(Duration.ofMillis(Math.min(100, until - SystemClock.uptimeMillis())));
		} while (SystemClock.uptimeMillis() < until);
		long end = System.nanoTime() + 20_000_000_000L;
		boolean waited;
		do {
			waited = busy();
			step(Duration.ZERO);
		} while ((waited || busy()) && System.nanoTime() < end);
		return current();
	}

	/** Runs the app until the condition holds, at most 20 seconds of real time. */
	public void runUntil(BooleanSupplier condition) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out: the app did not reach the expected state");
			}
			step(Duration.ofMillis(50));
		}
	}

	private void step(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		long ahead = SystemClock.uptimeMillis() - appEven - (System.nanoTime() - realEven) / 1_000_000;
		if (ahead <= 0) {
			appEven = SystemClock.uptimeMillis();
			realEven = System.nanoTime();
		}
		try {
			Thread.sleep(Math.max(5, ahead));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		follow();
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(controllers)) {
			if (controller.get().isFinishing()) {
				close(controller);
			}
		}
		ActivityController<? extends Activity> front = front();
		if (front != null && stopped.remove(front)) {
			front.restart().resume();
		}
	}

	/** Opens each activity that the app has asked the system to start, in the order it asked. */
	private void follow() {
		LinkedList<ShadowActivity.IntentForResult> started = new LinkedList<ShadowActivity.IntentForResult>();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			started.addFirst(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult());
		}
		for (ShadowActivity.IntentForResult next : started) {
			Intent intent = next.intent;
			if (intent.getComponent() != null) {
				Activity caller = current();
				Activity opened = open(intent);
				if (next.requestCode >= 0 && caller != null && opened != caller) {
					callers.put(opened, caller);
					requestCodes.put(opened, next.requestCode);
				}
			} else {
				elsewhere.add(intent);
			}
		}
	}

	/** The text that the front activity's window shows, one line per visible text view. */
	public String visibleText() {
		StringBuilder sb = new StringBuilder();
		Activity activity = current();
		if (activity != null) {
			collect(activity.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** Draws the front activity's window into a PNG file. */
	public File screenshot(File file) throws IOException {
		View root = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Lets the requests in flight come back to their screens, so that none lands after they close. */
	private void settle() {
		long end = System.nanoTime() + 10_000_000_000L;
		int idle = 0;
		while (idle < 3 && System.nanoTime() < end) {
			step(Duration.ofMillis(50));
			idle = busy() ? 0 : idle + 1;
		}
	}

	/** Whether the app's background tasks (its requests among them) are running or waiting. */
	private static boolean busy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/**
	 * Closes every activity and ends the process: the next start begins with the app's singletons
	 * empty and none of its timers running, as a new process would (Robolectric keeps a class's
	 * statics from test to test, and the threads go on).
	 */
	public void stop() {
		settle();
		ExitApplication.getInstance().finishAll();
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(controllers)) {
			close(controller);
		}
		RuyiDbHelper.getInstance(RuntimeEnvironment.getApplication()).close();
		for (Class<?> type : new Class<?>[] { RuyiDbHelper.class, AddressChargeDao.class, AppStateDao.class,
				AwardDao.class, CategoryDao.class, SearchHistoryDao.class, ShoppingCartDao.class, UserInfoDao.class }) {
			try {
				Field instance = type.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		// The app's java.util.Timer threads ("Timer-N"), cancelled as Timer.cancel does.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("java.util.TimerThread") && thread.getName().matches("Timer-\\d+")) {
				try {
					Field queue = thread.getClass().getDeclaredField("queue");
					Field more = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
					Method clear = queue.getType().getDeclaredMethod("clear");
					queue.setAccessible(true);
					more.setAccessible(true);
					clear.setAccessible(true);
					Object tasks = queue.get(thread);
					synchronized (tasks) {
						more.setBoolean(thread, false);
						clear.invoke(tasks);
						tasks.notify();
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
