package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zuche.backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, which every hprose call reaches
 * through the zuche.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static BackendServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (server == null) {
			server = BackendServer.start();
			System.setProperty("zuche.server", "127.0.0.1:" + server.getPort());
		}
	}

	/** Runs the main looper until the condition holds: hprose answers on its own threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity that the given one has asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Main_Activity first, then the tab's activity with the Intent its tab host uses. */
	protected <T extends Activity> T openTab(Class<T> tab) {
		return openTab(Robolectric.buildActivity(com.fennelix.p2p.zuche.activity.Main_Activity.class).setup().get(), tab);
	}

	protected <T extends Activity> T openTab(Activity main, Class<T> tab) {
		ActivityController<T> c = Robolectric.buildActivity(tab, new Intent().setClass(main, tab)).setup();
		tabs.add(c);
		return c.get();
	}

	/** The tabs a test opened are paused after it, which stops the home tab's timers. */
	protected final List<ActivityController<? extends Activity>> tabs = new ArrayList<>();

	@After
	public void pauseTabs() {
		for (ActivityController<? extends Activity> c : tabs) {
			c.pause();
		}
	}
}
