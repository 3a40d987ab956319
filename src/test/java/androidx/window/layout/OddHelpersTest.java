/*
 * Pins down the expected outputs of three static calls on d_2 and of the FoodOrder comparator. The
 * cases are an encoded string, a map built from a query string, the strings picked for error keys,
 * and an order of Food items taken from a position map. Each test builds its input inline, and the
 * only shared piece is the Robolectric application used for string resources.
 */
package androidx.window.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.soltator.databasemanager.vivinomodels.Food;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.popular.FoodOrder;
import soltator.web.app.R;

/** The merged helpers behind OAuth signing, error banners and the popular-food order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OddHelpersTest {
    @Test
    public void percentEncodingFollowsOAuthRules() {
        // The expected string keeps the tilde and replaces the space, asterisk, ampersand and
        // equals sign with %20, %2A, %26 and %3D.
        assertEquals("a%20b%2Ac~d%26e%3Df", d_2.I0("a b*c~d&e=f"));
        // Applied twice, as the signature base string does for each parameter.
        assertEquals("a%2520b", d_2.I0(d_2.I0("a b")));
        // A null input is expected to give an empty string rather than an exception.
        assertEquals("", d_2.I0(null));
    }

    @Test
    public void queryParametersAreDecodedAndSortedByName() {
        // "flag" has no equals sign. The assertions expect it kept with an empty value, the keys
        // in name order a, flag, z, and %20 read back as a space.
        Map<String, String> params = d_2.h0("z=1&a=b%20c&flag", true);
        assertEquals(Arrays.asList("a", "flag", "z"), new ArrayList<>(params.keySet()));
        assertEquals("b c", params.get("a"));
        assertEquals("", params.get("flag"));
        // A null query is expected to give an empty map.
        assertEquals(0, d_2.h0(null, true).size());
    }

    @Test
    public void genericErrorKeyBecomesTheOopsTextAndServerMessagesStay() {
        Application context = RuntimeEnvironment.getApplication();
        // Known keys map to resource strings, while text that is not a known key, such as a server
        // message, is expected back unchanged.
        assertEquals(context.getString(R.string.oops_error), d_2.b0(context, "SOMETHING_WENT_WRONG"));
        assertEquals("Email already taken", d_2.b0(context, "Email already taken"));
        assertEquals(context.getString(R.string.no_internet_connection), d_2.b0(context, "NO_INTERNET_SIGN_UP"));
    }

    @Test
    public void foodsSortByPositionWithUnknownIdsFirst() {
        // Maps food id to position: id 1 sits at 2, id 2 at 0, and id 3 has no entry.
        LinkedHashMap<Long, Integer> positions = new LinkedHashMap<>();
        positions.put(1L, 2);
        positions.put(2L, 0);
        List<Food> foods = new ArrayList<>(Arrays.asList(new Food(1L), new Food(3L), new Food(2L)));
        foods.sort(new FoodOrder<>(positions));
        // The expected order is 3, 2, 1: id 3 has no position and sorts first, then ids 2 and 1
        // follow by ascending position, 0 then 2.
        assertEquals(Long.valueOf(3L), foods.get(0).getId());
        assertEquals(Long.valueOf(2L), foods.get(1).getId());
        assertEquals(Long.valueOf(1L), foods.get(2).getId());
    }
}
