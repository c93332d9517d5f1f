/*
 * Part of the host (AppHost): external storage mounted, as a device with its storage in place has
 * it, from before the application starts (robolectric.properties registers it for every run).
 * Robolectric's own Environment otherwise reports the storage removed.
 */
package rydb.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class MountedStorage extends ShadowEnvironment {

	@Implementation
	protected static String getExternalStorageState() {
		return Environment.MEDIA_MOUNTED;
	}
}
