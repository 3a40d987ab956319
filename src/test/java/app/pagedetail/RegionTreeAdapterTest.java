/*
 * Binds a two-row region chain, France then Bordeaux, into view holders of a real activity. The
 * selected region is a separate object with the same id as Bordeaux. The test checks the name, the
 * text colours, which connectors show at the chain's ends, and the activity that a click on the
 * top row starts, along with its id extra.
 */
package app.pagedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The region chain of a page: the selected region stands out, and a row opens its region's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionTreeAdapterTest {

	/**
	 * Builds a region with only an id and a name set.
	 */
	private static RegionBackend region(long id, String name) {
		RegionBackend region = new RegionBackend();
		// new Long(...) keeps the ids outside the boxing cache, as ids from JSON are.
		region.setId(new Long(id));
		region.setName(name);
		return region;
	}

	@Test
	public void selectedRegionIsHighlightedAndARowOpensItsPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		RegionBackend france = region(2000, "France");
		RegionBackend bordeaux = region(2001, "Bordeaux");
		// The selected region is a new object with id 2001, not the list's Bordeaux, so only a
		// comparison of id values finds it. Because the boxes come from new Long, a reference
		// comparison with == would miss.
		RegionTreeAdapter adapter = new RegionTreeAdapter(region(2001, "Bordeaux"), Arrays.asList(france, bordeaux));

		// Both rows use view type 0 and get their own holder, so each keeps its own colours.
		RegionTreeAdapter.RegionViewHolder top = (RegionTreeAdapter.RegionViewHolder) adapter.onCreateViewHolder(parent, 0);
		adapter.onBindViewHolder(top, 0);
		RegionTreeAdapter.RegionViewHolder selected = (RegionTreeAdapter.RegionViewHolder) adapter.onCreateViewHolder(parent, 0);
		// Position 1 is Bordeaux, the last row and the selected one.
		adapter.onBindViewHolder(selected, 1);

		assertEquals("Bordeaux", selected.nameView.getText().toString());
		// The selected row uses grapevine_bold; any other row, such as France, uses smoke.
		assertEquals(ContextCompat.getColor(activity, R.color.grapevine_bold), selected.nameView.getCurrentTextColor());
		assertEquals(ContextCompat.getColor(activity, R.color.smoke), top.nameView.getCurrentTextColor());
		// The chain's ends have no outer connectors.
		assertEquals(View.INVISIBLE, top.connectorTop.getVisibility());
		assertEquals(View.VISIBLE, top.connectorBottom.getVisibility());
		assertEquals(View.INVISIBLE, selected.connectorBottom.getVisibility());

		// The click goes through the name view, and Robolectric records the intent instead of
		// starting the activity.
		top.nameView.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.soltator.elbevik.activities.RegionPageDetailActivity", started.getComponent().getClassName());
		// The extra carries France's id 2000; -1 is returned only if the extra is missing.
		assertEquals(2000L, started.getLongExtra("object_id", -1L));
	}
}
