/*
 * Robolectric tests start the shared list pickers with the extras their callers send, read rows
 * through each list's adapter, tap rows and check the result Intent each picker finishes with. A
 * test opens a picker with open, waits with waitFor when the rows come from the backend, taps with
 * tap, and reads the outcome with result. Taps must follow layout, and the result can be read only
 * once the picker is finishing. The helpers keep no state of their own; the picker passed in ties
 * them together.
 */
package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.activity.ChooseItemForFuJianIncludeBuXian_Activity;
import com.fennelix.p2p.zuche.activity.ChooseItem_Activity;
import com.fennelix.p2p.zuche.activity.ChooseItemsForFuJianIncludeBuXian_Activity;
import com.fennelix.p2p.zuche.activity.ChooseItemsForFuJian_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/** The shared pickers, started with the extras their callers send. */
public class PickerTest extends AppTestBase {

	/**
	 * setClass makes the caller's Intent explicit for this picker and changes the Intent passed
	 * in, so a test can reuse one Intent across several opens. setup() runs create, start and
	 * resume, so views exist on return.
	 */
	private static <T extends Activity> T open(Class<T> picker, Intent extras) {
		return Robolectric.buildActivity(picker, extras.setClass(RuntimeEnvironment.getApplication(), picker)).setup().get();
	}

	private static ListView list(Activity picker) {
		return (ListView) picker.findViewById(R.id.pricelistview);
	}

	private static String row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so any position can be read
		// without layout and whether or not it is on screen.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.pricaecontent)).getText().toString();
	}

	/** Lays the list out, then taps the row, which must be on screen, as the user would. */
	private static void tap(ListView list, int position) {
		// Idling the main looper lets the ListView lay out its children; without it getChildAt
		// below returns null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Children are counted from the first visible row: with row 3 first visible, position 10
		// is child 7. A row off screen has no child, which is why callers scroll it into view
		// first.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(v, position, position);
	}

	private static Intent result(Activity picker) {
		// The picker must already have called finish with RESULT_OK; otherwise the test fails here
		// rather than reading a stale result.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	@Test
	public void chooseItemListsWhatEachCallerAsksForAndReturnsThePickedRow() {
		// {qingqiu, sousuo (search) or not (owner), title, rows, first row}
		String[][] asks = {{"biansuxiang", "true", "变速箱", "3", "不限"},
				{"pailiang", "true", "排量", "59", "不限"},
				{"kezairenshu", "true", "可载人数", "7", "不限"},
				{"xingshilicheng", "false", "行驶里程", "5", "1万公里以内"}};
		// Each entry is one caller. ask[0] doubles as the count assertion's message, so a failure
		// names the caller whose list was wrong.
		for (String[] ask : asks) {
			ChooseItem_Activity picker = open(ChooseItem_Activity.class, new Intent().putExtra("index", -1)
					.putExtra("qingqiu", ask[0]).putExtra("sousuo", Boolean.parseBoolean(ask[1])));
			ListView list = list(picker);
			assertEquals(ask[2], ((TextView) picker.findViewById(R.id.title)).getText().toString());
			assertEquals(ask[0], Integer.parseInt(ask[3]), list.getAdapter().getCount());
			assertEquals(ask[4], row(list, 0));
			tap(list, 1);
			// The "result" extra is the tapped position, here 1, not the row's text.
			assertEquals(1, result(picker).getIntExtra("result", -1));
		}
	}

	@Test
	public void registrationYearsAreTheLastSixFromTheServerTime() {
		ChooseItem_Activity picker = open(ChooseItem_Activity.class,
				new Intent().putExtra("index", 0).putExtra("qingqiu", "cheliangzhuceshijian"));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.shuoming).getVisibility());
		ListView list = list(picker);
		// The years arrive asynchronously, so rows are read only once six are present.
		waitFor(() -> list.getAdapter().getCount() == 6);
		Calendar now = Calendar.getInstance();
		// The server's now() counts seconds, and Calendar wants milliseconds.
		now.setTimeInMillis(server.state().now() * 1000);
		int year = now.get(Calendar.YEAR);
		// Newest first: row 0 is the server's year and row 5 is five years earlier.
		assertEquals(String.valueOf(year), row(list, 0));
		assertEquals(String.valueOf(year - 5), row(list, 5));
		tap(list, 2);
		assertEquals(2, result(picker).getIntExtra("result", -1));
	}

	@Test
	public void carLevelsComeFromTheServerOnceWithNoLimitFirst() {
		Intent ask = new Intent().putExtra("index", -1).putExtra("qingqiu", "cheliangjibie").putExtra("sousuo", true);
		ChooseItemForFuJianIncludeBuXian_Activity picker = open(ChooseItemForFuJianIncludeBuXian_Activity.class, ask);
		ListView list = list(picker);
		// The first picker loads the levels from the backend; "不限" is prepended as row 0.
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("不限", row(list, 0));
		assertEquals("经济型", row(list, 1));
		tap(list, 3);
		assertEquals(3, result(picker).getIntExtra("result", -1));
		// cached in the application: the next picker lists them at once
		MyApplication ma = (MyApplication) picker.getApplication();
		assertEquals("SUV", ma.getCheliangjibieList().get(3).getTitle());
		// No waitFor here: six rows are present at once because the levels are already held in the
		// application.
		assertEquals(6, list(open(ChooseItemForFuJianIncludeBuXian_Activity.class, ask)).getAdapter().getCount());
	}

	@Test
	public void carConfigurationsArePickedByTitleAndIdForACar() {
		// the owner's car already lists 天窗
		ChooseItemsForFuJian_Activity picker = open(ChooseItemsForFuJian_Activity.class,
				new Intent().putExtra("content", new String[] {"天窗"}).putExtra("qingqiu", "cheliangpeizhi"));
		ListView list = list(picker);
		// Ten configurations, with no "不限" row in this picker.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("GPS导航", row(list, 0));
		// Row 3 shows its check mark because its title matches the "content" extra.
		assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.chooseimage).getVisibility());
		tap(list, 0);
		picker.findViewById(R.id.queding).performClick();
		Intent result = result(picker);
		// Titles come back in pick order: the preselected "天窗" first, then the tapped row. The id
		// array lines up with them: 14, then 11.
		assertArrayEquals(new String[] {"天窗", "GPS导航"}, result.getStringArrayExtra("result"));
		assertArrayEquals(new int[] {14, 11}, result.getIntArrayExtra("resultID"));

		// nothing chosen: no titles and no ids
		picker = open(ChooseItemsForFuJian_Activity.class, new Intent().putExtra("qingqiu", "cheliangpeizhi"));
		assertEquals(10, list(picker).getAdapter().getCount());
		picker.findViewById(R.id.queding).performClick();
		// With nothing chosen, the titles extra is absent altogether rather than an empty array.
		assertNull(result(picker).getStringArrayExtra("result"));
	}

	@Test
	public void searchConfigurationsArePickedByPositionWithNoLimitClearingTheRest() {
		// "index" is sent here as a String, unlike the int the single pickers get.
		Intent ask = new Intent().putExtra("index", "-1").putExtra("qingqiu", "cheliangpeizhi");
		ChooseItemsForFuJianIncludeBuXian_Activity picker = open(ChooseItemsForFuJianIncludeBuXian_Activity.class, ask);
		ListView list = list(picker);
		// Eleven rows: the ten configurations after a leading "不限".
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("不限", row(list, 0));
		tap(list, 2);
		tap(list, 5);
		picker.findViewById(R.id.queding).performClick();
		// Picked positions are joined with "#" in tap order: rows 2, then 5, give "2#5".
		assertEquals("2#5", result(picker).getStringExtra("result"));

		picker = open(ChooseItemsForFuJianIncludeBuXian_Activity.class, ask);
		tap(list(picker), 2);
		// Tapping row 0 ("不限") after row 2 drops row 2, leaving only "0".
		tap(list(picker), 0);
		picker.findViewById(R.id.queding).performClick();
		assertEquals("0", result(picker).getStringExtra("result"));

		// nothing chosen
		picker = open(ChooseItemsForFuJianIncludeBuXian_Activity.class, ask);
		picker.findViewById(R.id.queding).performClick();
		// With nothing chosen the result is the empty string, not null.
		assertEquals("", result(picker).getStringExtra("result"));
	}

	@Test
	public void noLimitAlsoClearsRowsScrolledOutOfSight() {
		Intent ask = new Intent().putExtra("index", "-1").putExtra("qingqiu", "cheliangpeizhi");
		ChooseItemsForFuJianIncludeBuXian_Activity picker = open(ChooseItemsForFuJianIncludeBuXian_Activity.class, ask);
		ListView list = list(picker);
		waitFor(() -> list.getAdapter().getCount() == 11);
		// Scroll row 10 into view so tap can find its child view.
		list.setSelection(10);
		tap(list, 10);
		list.setSelection(0);
		tap(list, 0);
		// Row 10 is now off screen, so the "不限" tap has to clear a row that has no view.
		assertTrue(list.getLastVisiblePosition() < 10);
		picker.findViewById(R.id.queding).performClick();
		assertEquals("0", result(picker).getStringExtra("result"));
	}
}
