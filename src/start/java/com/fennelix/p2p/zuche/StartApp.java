/*
 * Robolectric run that starts BackendServer and points the app at its port through the
 * "zuche.server" system property. It then walks from Loading_Activity through the guide pager to
 * Main_Activity and to the Navagation_Activity tab. It prints each screen's visible texts and
 * saves the last screen as a PNG. Native graphics mode makes the final draw produce real pixels.
 */
package com.fennelix.p2p.zuche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelix.p2p.zuche.activity.Loading_Activity;
import com.fennelix.p2p.zuche.activity.Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import zuche.backend.BackendServer;

/**
 * Starts the app here: the backend stand-in, then Loading_Activity as the launcher does, the
 * screens it opens, and the home tab as Main_Activity's tab host would. Prints each screen and
 * its visible texts and saves the home screen as target/start.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		System.setProperty("zuche.server", "127.0.0.1:" + server.getPort());
		try {
			Activity screen = Robolectric.buildActivity(Loading_Activity.class).setup().get();
			show(screen);
			ViewPager guide = (ViewPager) screen.findViewById(R.id.viewpager);
			// The guide pager may be absent. When present, the run jumps to its last page and
			// presses the button found there.
			if (guide != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				show(screen);
				screen.findViewById(R.id.jinru).performClick();
			}
			// Lets posted and delayed main-thread work run before the next started activity is
			// read.
			idle(2600);
			Intent next = shadowOf(screen).getNextStartedActivity();
			Activity main = Robolectric.buildActivity(Main_Activity.class, next).setup().get();
			show(main);
			// The tab's activity is built directly from an explicit intent with main as the
			// context, in place of the tab host starting it.
			Intent tab = new Intent().setClass(main, com.fennelix.p2p.zuche.activity.navagation.Navagation_Activity.class);
			Activity home = Robolectric.buildActivity(com.fennelix.p2p.zuche.activity.navagation.Navagation_Activity.class, tab).setup().get();
			idle(1500);
			show(home);
			save(home, "target/start.png");
		} finally {
			// The server is stopped even when a step above throws.
			server.stop();
		}
	}

	private static void idle(long millis) throws InterruptedException {
		// Advances the looper in 100 ms steps with a short real sleep between them, so background
		// threads get wall time to post their results. Example: 2600 ms is 26 steps and about 520
		// ms of real sleep.
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void show(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("screen: " + activity.getClass().getSimpleName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void save(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the activity must have been laid out
		// with a size above zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
