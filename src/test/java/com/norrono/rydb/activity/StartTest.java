/*
 * Launches the app from scratch: with no FIRST_KEY stored the splash leads to the guide, whose
 * second page's button opens the main screen; with FIRST_KEY set true the splash goes straight to
 * the main screen. Each check runs the host's clock and asserts the activity then in front.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.norrono.rydb.util.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.AppTest;

/** The app starts: the splash, then the guide on the first launch, the main screen on later ones. */
public class StartTest extends AppTest {

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageEntersTheMainScreen() {
		host.launch();
		// Three seconds cover the splash.
		assertEquals(GuideActivity.class, host.run(Duration.ofSeconds(3)).getClass());
		((ViewPager) host.current().findViewById(R.id.viewpager)).setCurrentItem(1);
		// Page index 1, set just above, holds the button into the main screen.
		host.current().findViewById(R.id.jumpToMain).performClick();
		assertEquals(MainActivity.class, host.run(Duration.ofSeconds(1)).getClass());
	}

	@Test
	public void aLaterLaunchGoesFromTheSplashToTheMainScreen() {
		// Marks the first launch as done before launching.
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		host.launch();
		assertEquals(MainActivity.class, host.run(Duration.ofSeconds(3)).getClass());
	}
}
