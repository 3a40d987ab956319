package com.soltator.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Screens as a phone lays them out (360 x 640 dp), as ../shared/tools/geometry-audit looks at them: every manifest
 * activity opened with a bare intent, signed in against the backend, and the main screen's tabs. None may show a view
 * with nothing to draw (a plain View, an ImageView without a drawable, an empty ViewGroup that no adapter fills) and no background that
 * takes a third of the window or more and leaves a sibling 0 px or off the screen, or that takes taps over the
 * siblings under it. Nor may a screen that a job reaches, or a tab, hold what the audit's "taps:" lines name: a view
 * that the code listens to for clicks and that is under 8 px, a text view without words or hint, an image view
 * without a drawable or background; a list without a layout manager; a rating bar wider than its stars. Screens that
 * finish after their bare-intent start are left out of that, and so are those that nothing opens (the case list, the
 * engagement screens). Screens that fail to open are the activity audit's to report.
 */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScreenGeometryTest {
	@Test
	public void noActivityHidesItsViews() throws Exception {
		StringBuilder found = new StringBuilder();
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			Application app = RuntimeEnvironment.getApplication();
			for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
				Class<? extends Activity> type;
				try {
					type = Class.forName(info.name).asSubclass(Activity.class);
				} catch (ClassNotFoundException | LinkageError e) {
					continue;
				}
				try {
					Activity screen = Robolectric.buildActivity(type, new Intent().setComponent(new ComponentName(app, info.name))).setup().get();
					for (int i = 0; i < 20; i++) {
						ShadowLooper.idleMainLooper();
						Thread.sleep(10);
					}
					ShadowLooper.idleMainLooper();
					report(screen, info.name, !screen.isFinishing() && !info.name.endsWith(".CaseListActivity") && !info.name.contains(".Engagement"), found);
				} catch (Throwable t) {
					// The screen did not open: nothing of it is laid out.
				}
			}
		} finally {
			network2.ApiClient.setAuth(null);
		}
		assertTrue("Views that hide a screen's views:" + found, found.length() == 0);
	}

	@Test
	public void noMainTabHidesItsViews() throws Exception {
		StringBuilder found = new StringBuilder();
		try (Backend backend = AppStart.backend()) {
			AppStart start = AppStart.run(AppStart.signIn()).settle(30);
			MainActivity main = (MainActivity) start.shown;
			for (int tab = 0; tab < main.binding.tabLayout.getTabCount(); tab++) {
				main.binding.tabLayout.getTabAt(tab).select();
				start.settle(20);
				report(main, "MainActivity tab " + tab, true, found);
			}
		} finally {
			network2.ApiClient.setAuth(null);
		}
		assertTrue("Views that hide a tab's views:" + found, found.length() == 0);
	}

	/** Appends the screen's offending views, if any, as a line. */
	private static void report(Activity screen, String name, boolean taps, StringBuilder found) {
		View root = screen.getWindow().getDecorView();
		StringBuilder views = new StringBuilder();
		walk(screen, root, root.getHeight(), taps, views);
		if (views.length() > 0) {
			found.append("\n").append(name).append(':').append(views);
		}
	}

	private static void walk(Activity screen, View view, int windowHeight, boolean taps, StringBuilder found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String unfound = taps ? unfound(view) : null;
		if (unfound != null) {
			found.append(' ').append(id(screen, view)).append(" (").append(view.getClass().getSimpleName()).append(' ').append(unfound).append(')');
		}
		boolean empty = view.getClass() == View.class
			|| (view instanceof ImageView && ((ImageView) view).getDrawable() == null)
			|| (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0
				&& !view.getClass().getName().contains("Recycler") && !(view instanceof android.widget.AdapterView)
				&& !(view instanceof androidx.viewpager.widget.ViewPager));
		if (empty && view.getBackground() == null && view.isShown() && view.getHeight() >= windowHeight / 3 && view.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view.getParent();
			StringBuilder pushed = new StringBuilder();
			boolean over = false;
			int index = parent.indexOfChild(view);
			Rect area = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			for (int i = 0; i < parent.getChildCount(); i++) {
				View sibling = parent.getChildAt(i);
				if (sibling == view || sibling.getVisibility() != View.VISIBLE) {
					continue;
				}
				if (!(parent instanceof android.widget.FrameLayout) && (sibling.getHeight() == 0 || sibling.getTop() >= parent.getHeight())) {
					pushed.append(' ').append(id(screen, sibling));
				}
				// Drawn before it, so under it: the view takes the taps meant for the sibling.
				over |= i < index && sibling.getWidth() > 0 && sibling.getHeight() > 0
					&& Rect.intersects(area, new Rect(sibling.getLeft(), sibling.getTop(), sibling.getRight(), sibling.getBottom()));
			}
			if (pushed.length() > 0 || (view.isClickable() && over)) {
				found.append(' ').append(id(screen, view)).append(" (").append(view.getClass().getSimpleName()).append(' ').append(view.getHeight())
					.append("px").append(pushed.length() > 0 ? " pushes" + pushed : "").append(view.isClickable() && over ? " takes the taps over its siblings" : "").append(')');
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			walk(screen, ((ViewGroup) view).getChildAt(i), windowHeight, taps, found);
		}
	}

	/** Why a finger can't find or tell the view, as the audit's "taps:" lines say it; null if it can. */
	private static String unfound(View view) {
		if (view.hasOnClickListeners()) {
			if (view.getWidth() < 8 || view.getHeight() < 8) {
				return view.getWidth() + "x" + view.getHeight() + "px";
			}
			if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() == 0 && TextUtils.isEmpty(((TextView) view).getHint())
				&& ((TextView) view).getCompoundDrawables()[0] == null && ((TextView) view).getCompoundDrawables()[1] == null) {
				return "no words";
			}
			return view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null ? "no image" : null;
		}
		if (view instanceof RecyclerView) {
			return ((RecyclerView) view).getLayoutManager() == null ? "no layout manager" : null;
		}
		if (view instanceof RatingBar && view.getWidth() > 0) {
			int width = view.getWidth(), stars = ((RatingBar) view).getNumStars();
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int own = view.getMeasuredWidth();
			return own > 0 && width > own * (stars + 1) / stars ? "draws " + width * stars / own + " of " + stars + " stars" : null;
		}
		return null;
	}

	private static String id(Activity screen, View view) {
		try {
			return view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
		} catch (RuntimeException e) {
			return "#" + view.getId();
		}
	}
}
