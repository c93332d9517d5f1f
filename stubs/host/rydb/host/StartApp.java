/*
 * The start command's entry (README: mvn -Pstart test): boots the app from its manifest under
 * Robolectric through AppHost, lets it run, then saves a screenshot of the screen reached under
 * target/ and prints the text it shows. Not part of the normal test run.
 */
package rydb.host;

import android.app.Activity;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import rydb.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static ApiServer server;

	@BeforeClass
	public static void startServer() {
		server = AppHost.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost(server);
		System.out.println("server: " + host.server.apiUrl());
		host.launch();
		Activity screen = host.run(Duration.ofSeconds(Long.getLong("rydb.seconds", 10)));
		File png = host.screenshot(new File(System.getProperty("rydb.screenshot", "target/screen.png")));
		System.out.println("screen: " + screen.getClass().getSimpleName() + ", saved to " + png.getAbsolutePath());
		System.out.println(host.visibleText());
		host.stop();
	}
}
