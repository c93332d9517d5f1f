/*
 * Checks the update offer shown when the main screen starts, for three installed version codes: 10
 * gets an optional offer, 9 a forced one and 11 none. startMain writes the code into the package
 * info, sets the first-run flag, launches the app and runs two seconds. offer() returns the latest
 * dialog only if it is showing and holds the del view, so any other dialog counts as no offer. The
 * optional test taps download and waits for an install intent in host.elsewhere. It then checks
 * the saved file, the intent's uri and type, and the progress notification's layout.
 */
package com.norrono.rydb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.AppTest;

/** The update check at the main screen's start: the offer, optional or forced, and the download it installs. */
public class ApkUpdaterTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Starts the app at the main screen as the installed version with that code. */
	private void startMain(int versionCode) {
		// Changing the internal package info sets the versionCode that the app reads for its own
		// package.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
		SpUtil.putBoolean2(app, true, "FIRST_KEY");
		host.launch();
		host.run(Duration.ofSeconds(2));
	}

	private static Dialog offer() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.del) != null ? dialog : null;
	}

	private static void pressBack(Dialog dialog) {
		// A down and an up event together make one full back press.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void anOptionalUpdateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
		startMain(10);
		host.runUntil(() -> offer() != null);
		Dialog dialog = offer();
		assertEquals("版本更新(2.02)", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());
		dialog.findViewById(R.id.del).performClick();
		assertEquals(app.getString(R.string.loadApk), ShadowToast.getTextOfLatestToast());
		// The installer is started with an ACTION_VIEW intent. That intent lands in
		// host.elsewhere, which is polled until it appears.
		host.runUntil(() -> host.elsewhere.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));
		File apk = new File(Environment.getExternalStorageDirectory(), "sjdb/sjdb.apk");
		byte[] bytes = Files.readAllBytes(apk.toPath());
		// The saved file must be exactly 65536 bytes long and begin with the requested path.
		assertEquals(65536, bytes.length);
		assertTrue(new String(bytes, StandardCharsets.UTF_8).startsWith("/download/rydb-2.02.apk\n/download/"));
		Intent install = host.elsewhere.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().get();
		// The intent must point at the saved file through a file: uri and carry the
		// package-archive MIME type.
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Notification 0 must use the download progress layout as its content view.
		assertEquals(R.layout.download_progress_state_view, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).contentView.getLayoutId());
	}

	@Test
	public void aForcedUpdateCannotBeDismissed() {
		startMain(9);
		host.runUntil(() -> offer() != null);
		Dialog dialog = offer();
		assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
		pressBack(dialog);
		host.run(Duration.ofMillis(200));
		// The forced offer ignores back, so the dialog is still showing after the run.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theLatestVersionIsOfferedNothing() {
		startMain(11);
		// A further two seconds after startMain gives a late offer time to show before the test
		// asserts that none did.
		host.run(Duration.ofSeconds(2));
		assertNull(offer());
	}
}
