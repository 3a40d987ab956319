package com.soltator.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MenuScanMatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dp.WineListItem;

/** The scanned wine list: boxes from the matches' bounding areas, selection by tap and by next/previous. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WineListViewTest {
	private WineListView view;
	private final List<Integer> clicked = new ArrayList<>();

	/** A match whose box spans the given fractions of the photo; matched to a vintage or not. */
	private static MenuScanMatch<Vintage> match(float left, float top, float right, float bottom, boolean matched) {
		MenuScanMatch<Vintage> match = new MenuScanMatch<>();
		match.setBoundingArea(new ArrayList<>(Arrays.asList(
				new ArrayList<>(Arrays.asList(left, top)), new ArrayList<>(Arrays.asList(right, top)),
				new ArrayList<>(Arrays.asList(right, bottom)), new ArrayList<>(Arrays.asList(left, bottom)))));
		if (matched) {
			match.setVintage(new Vintage());
		}
		return match;
	}

	@Before
	public void setUp() {
		view = new WineListView(RuntimeEnvironment.getApplication());
		ArrayAdapter<WineListItem> adapter = new ArrayAdapter<>(view.getContext(), 0);
		adapter.add(match(0.1f, 0.05f, 0.9f, 0.1f, false));
		adapter.add(match(0.1f, 0.2f, 0.9f, 0.25f, true));
		adapter.add(match(0.1f, 0.8f, 0.9f, 0.85f, true));
		view.setAdapter(adapter);
		// A 1000 x 2000 photo shown in a 1000 x 500 view: the photo is four times the view's height.
		view.imageWidth = 1000;
		view.imageHeight = 2000;
		view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1000, 500);
		view.setOnItemClickListener((parent, itemView, position, id) -> clicked.add(position));
	}

	@Test
	public void nextAndPreviousSkipLinesWithoutAWine() {
		view.next();
		view.next();
		view.previous();
		view.previous();

		// The first line matched no wine, so the last previous() finds nothing and selects nothing.
		assertEquals(Arrays.asList(1, 2, 1), clicked);
		assertEquals(1, view.getSelectedItemPosition());
	}

	@Test
	public void selectingAMatchCentresItsBox() {
		view.next();
		view.next();

		// The third box is at 1600..1700 of the 2000 px photo: its middle (1650) goes to the view's
		// middle (250) as far as the photo reaches (at most 2000 - 500).
		assertEquals(1400f, view.scrollOffset, 0.01f);
	}

	@Test
	public void tappingABoxSelectsItsMatch() {
		// The second box covers 400..500 px of the photo, at the top of the unscrolled view.
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500f, 450f, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 500f, 450f, 0));

		assertEquals(Arrays.asList(1), clicked);
		assertEquals(-1, view.findPositionAt(500f, 350f));
	}
}
