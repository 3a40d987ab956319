package databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.web.app.R;

/**
 * The winery screen flips between loading, the winery and the offline screen by child index, and
 * its retry button lives in the included offline layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WineryDetailBindingTest {
	@Test
	public void bindsTheThreeFlipperStatesAndTheIncludedOfflineScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WineryDetailBinding binding = WineryDetailBinding.inflate(LayoutInflater.from(activity));

		assertEquals(3, binding.flipper.getChildCount());
		// Child 2 is the offline screen, the one whose retry button the activity listens to.
		View offline = binding.flipper.getChildAt(2);
		assertSame(offline, binding.offlineScreen.getRoot());
		assertSame(offline.findViewById(R.id.btnRetry), binding.offlineScreen.btnRetry);
		// The wine count is moved below the region row through RelativeLayout rules.
		assertEquals(R.id.llForRegionCountry, ((View) binding.regionCountryText.getParent()).getId());
	}
}
