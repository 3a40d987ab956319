/*
 * Checks the Intent that AddressPresenter starts for the shipping destination picker. A plain
 * Activity acts as host, and Robolectric's shadow hands back the next Intent it started. One case
 * passes a cart id and state filters and checks every extra. The other passes nulls and checks
 * that those keys are absent rather than stored with defaults.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The shipping destination picker is opened with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressPresenterTest {
    @Test
    public void openAddressInputPassesTheCartAndCountryToThePicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Each non-null argument here must show up under one of the extra keys asserted below.
        AddressPresenter.openAddressInput(activity, SearchSource.SINGLE_CART, "Show all carts", "us", false,
                null, 42L, new ArrayList<>(Arrays.asList("CA", "NY")));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltator.activities.SelectShippingDestinationActivity", started.getComponent().getClassName());
        assertEquals("us", started.getStringExtra("countryCode"));
        assertEquals(SearchSource.SINGLE_CART, started.getSerializableExtra("FROM_SCREEN"));
        assertEquals("Show all carts", started.getStringExtra("source"));
        // The default given is true, so this only passes if false was actually written into the
        // extra.
        assertFalse(started.getBooleanExtra("ARG_FROM_PILL", true));
        // The default of 0 means 42 can only come from the extra itself.
        assertEquals(42L, started.getLongExtra("ARG_SHOPPING_CART_ID", 0));
        assertEquals(Arrays.asList("CA", "NY"), started.getSerializableExtra("ARG_STATE_FILTERS"));
        // The null argument leaves no model extra in the Intent.
        assertNull(started.getSerializableExtra("arg_model"));
    }

    @Test
    public void withoutACartTheCartIdIsLeftOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With a null cart id and null state filters, the Intent must omit those keys altogether
        // instead of storing nulls.
        AddressPresenter.showStateInput(activity, SearchSource.SINGLE_CART, "Add to cart", "us", true, null, null, null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertFalse(started.hasExtra("ARG_SHOPPING_CART_ID"));
        assertFalse(started.hasExtra("ARG_STATE_FILTERS"));
    }
}
