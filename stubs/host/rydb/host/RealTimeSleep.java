/*
 * Part of the host (AppHost): SystemClock.sleep on a background thread holds that thread for the
 * time in real time, as on a device, where Robolectric would move the app's clock on at once; the
 * app's clock then follows real time at the host's steps (robolectric.properties registers it for
 * every run). On the main thread it stays Robolectric's.
 */
package rydb.host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class RealTimeSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper().isCurrentThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
