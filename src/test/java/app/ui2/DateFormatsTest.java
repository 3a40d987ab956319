/*
 * Tests DateFormats.getPlacement, which takes rank suffixes from the context's resources, and
 * setRankChangeIcon, which sets a trend drawable or hides the icon by comparing two ranks. The
 * drawable's resource id is read back through Robolectric's drawable shadow.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import com.soltator.views.R;

/** Rank placement suffixes and the rank-change icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatsTest {
    @Test
    public void placementSuffixes() {
        Context context = RuntimeEnvironment.getApplication();
        // The last digit decides the suffix (22 gives "nd", 103 gives "rd"), except that 12 and
        // 111 end in 11 to 13 and so take "th".
        assertEquals("st", DateFormats.getPlacement(context, 1));
        assertEquals("nd", DateFormats.getPlacement(context, 22));
        assertEquals("rd", DateFormats.getPlacement(context, 103));
        assertEquals("th", DateFormats.getPlacement(context, 12));
        assertEquals("th", DateFormats.getPlacement(context, 111));
    }

    @Test
    public void aSmallerRankNumberShowsTheRiseIcon() {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());

        // A first argument (3) below the second (8) gives trend_up and shows the icon.
        DateFormats.setRankChangeIcon(icon, 3, 8);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.trend_up, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        DateFormats.setRankChangeIcon(icon, 9, 8);
        // Visibility is not checked again here; only the drawable switches to trend_down.
        assertEquals(R.drawable.trend_down, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        DateFormats.setRankChangeIcon(icon, 8, 8);
        // Equal ranks hide the icon entirely with GONE rather than INVISIBLE.
        assertEquals(View.GONE, icon.getVisibility());
    }
}
