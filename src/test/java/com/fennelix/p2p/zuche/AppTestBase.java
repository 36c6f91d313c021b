package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.fennelix.p2p.zuche.activity.ImageFactoryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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

	/** The camera app: writes a picture where the app asked and hands back OK. */
	static void takePhoto(Activity a) throws Exception {
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The crop screen the app opened: OK crops and hands the picture back. */
	static void crop(Activity a) {
		Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
		ImageFactoryActivity crop = follow(a, ImageFactoryActivity.class);
		crop.findViewById(R.id.imagefactory_btn_right).performClick();
		shadowOf(a).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** The gallery: one picture, whose file path the app reads through MediaStore's DATA column. */
	public static class Gallery extends ContentProvider {
		static File picture;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picture.getPath() });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The gallery app: the user picks its one picture. */
	static void pickFromGallery(Activity a) throws Exception {
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Gallery.picture = File.createTempFile("gallery", ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}
}
