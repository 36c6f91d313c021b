/*
 * Robolectric tests of the launch flow and the tab shell. A first run shows a four-page guide: its
 * dot row tracks the pager, and the enter button appears only on the last page. Pressing enter
 * writes the first-run flag and leads to Main_Activity. A later run shows a splash that leads to
 * Main_Activity after a delay, but not if back is pressed first. On the main screen, each radio
 * button selects its tab, and each tab's activity builds a view.
 */
package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.fennelix.p2p.zuche.activity.Loading_Activity;
import com.fennelix.p2p.zuche.activity.Main_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_new_Activity;
import com.fennelix.p2p.zuche.activity.navagation.Navagation_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

	/**
	 * Reads the resource id that the drawable of the i-th dot was created from, through its
	 * Robolectric shadow, so a test can compare it with R.drawable ids. Each child is cast to
	 * ImageView.
	 */
	private static int dot(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstRunShowsTheGuideAndEntersTheApp() {
		Loading_Activity loading = Robolectric.buildActivity(Loading_Activity.class).setup().get();
		ViewPager pager = (ViewPager) loading.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) loading.findViewById(R.id.ll_point);
		View enter = loading.findViewById(R.id.jinru);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		// icon_circle2 marks the current page, and the pager starts on page 0.
		assertEquals(R.drawable.icon_circle2, dot(dots, 0));
		assertEquals(View.GONE, enter.getVisibility());

		pager.setCurrentItem(1);
		// After moving to page 1, dot 0 goes back to icon_circle1 and dot 1 takes the highlight.
		assertEquals(R.drawable.icon_circle1, dot(dots, 0));
		assertEquals(R.drawable.icon_circle2, dot(dots, 1));
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(3);
		// Index 3 is the last of the four pages, the only one checked with enter showing.
		assertEquals(View.VISIBLE, enter.getVisibility());

		enter.performClick();
		// The read defaults to true, so false here proves the click wrote the flag.
		assertFalse(loading.getSharedPreferences("importantmessage", Context.MODE_PRIVATE).getBoolean("firstrun", true));
		follow(loading, Main_Activity.class);
	}

	@Test
	public void laterRunShowsTheSplashThenMain() {
		// commit() writes at once, so the flag is stored before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("importantmessage", Context.MODE_PRIVATE)
				.edit().putBoolean("firstrun", false).commit();
		Loading_Activity loading = Robolectric.buildActivity(Loading_Activity.class).setup().get();
		assertEquals(null, loading.findViewById(R.id.viewpager));
		// Nothing is started before the delay has run.
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
		// Idling the main looper for 2500 ms runs the delayed work posted by the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		follow(loading, Main_Activity.class);

		Loading_Activity left = Robolectric.buildActivity(Loading_Activity.class).setup().get();
		left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));// leaving the splash opens nothing later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// Waiting the same 2500 ms proves the back press dropped the pending start.
		assertEquals(null, shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void theTabShellSelectsAndOpensEachTab() {
		Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_tab_group);
		TabHost host = main.getTabHost();
		String[] tabs = {"首页", "找车", "租客", "车主", "我的"};
		int[] ids = {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab5};
		assertEquals(5, bar.getChildCount());
		for (int id : ids) {// each button's height follows its laid-out width
			RadioButton button = (RadioButton) main.findViewById(id);
			assertTrue(button.getWidth() > 0);
			// Example: width 136 gives max height 96. Integer division truncates, so width 200
			// gives 141.
			assertEquals(button.getWidth() * 96 / 136, button.getMaxHeight());
		}
		// Walking backwards means the last step goes back to the first tab after leaving it.
		for (int i = tabs.length - 1; i >= 0; i--) {
			((RadioButton) main.findViewById(ids[i])).setChecked(true);
			assertEquals(tabs[i], host.getCurrentTabTag());
		}
		Class<?>[] screens = {Navagation_Activity.class, SearchCar_Activity.class, RentMan_Activity.class,
				CarOwner_Activity.class, Mine_new_Activity.class};
		for (Class<?> screen : screens) {
			android.app.Activity tab = openTab(screen.asSubclass(android.app.Activity.class));
			// A child under android.R.id.content shows the tab activity set its content view.
			assertTrue(((android.view.ViewGroup) tab.findViewById(android.R.id.content)).getChildCount() > 0);
		}
	}
}
