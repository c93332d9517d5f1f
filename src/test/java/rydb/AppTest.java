package rydb;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rydb.host.AppHost;
import rydb.server.ApiServer;

/**
 * Base of the tests that run the app as AppHost starts it: one server replacement per test class,
 * started before the application so that its start-up requests reach it, and a fresh host per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static ApiServer server;
	protected AppHost host;

	@BeforeClass
	public static void startServer() {
		server = AppHost.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startHost() {
		host = new AppHost(server);
	}

	@After
	public void stopHost() {
		host.stop();
	}
}
