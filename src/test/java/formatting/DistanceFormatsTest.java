/*
 * Calls setDistanceText on a bare TextView. The expected text is built from the same string
 * resources rather than hard-coded. The arguments are the distance in metres, an optional street
 * and the flag that the test names read as a US customer.
 */
package formatting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.web.app.R;

/** Distance texts of place rows: units by country, short distances rounded up to ten metres. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistanceFormatsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void shortDistanceIsRoundedUpToTheNextTenMetres() {
		TextView view = new TextView(app);
		// 437 m is rounded up to 440 m. With no street, the one-argument medium placeholder wraps
		// the distance.
		DistanceFormats.setDistanceText(view, 437, null, false);
		String distance = app.getString(R.string.x_m, 440);
		assertEquals(app.getString(R.string.date_location_price_placeholder_medium_1, distance), view.getText().toString());
	}

	@Test
	public void longDistanceForAUsCustomerIsInMilesWithTheStreet() {
		TextView view = new TextView(app);
		// 3219 m is about 2.0 miles (3219 / 1609.344 ≈ 2.0002) and is shown as "2". With a street
		// given, the distance-to-address format is used.
		DistanceFormats.setDistanceText(view, 3219, "Main St 1", true);
		String distance = app.getString(R.string.mi, "2");
		assertEquals(app.getString(R.string.distance_to_address_placeholder_medium, distance, "Main St 1"), view.getText().toString());
	}

	@Test
	public void unknownDistanceHidesTheText() {
		TextView view = new TextView(app);
		// A distance of 0 is treated as unknown and hides the view, even though a street is given.
		DistanceFormats.setDistanceText(view, 0, "Main St 1", false);
		assertEquals(View.GONE, view.getVisibility());
	}
}
