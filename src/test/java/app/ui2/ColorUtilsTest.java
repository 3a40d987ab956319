/*
 * Tests ColorUtils' ordinal suffixes and its join that skips nulls, and
 * TextUtils.addFilterBolding. The bolding checks read StyleSpans back from the returned Spannable
 * to see which ranges were made bold.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;

import com.soltator.views.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Rules of the shared text helpers: ordinals, joined lists, search-word bolding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorUtilsTest {
    @Test
    public void ordinalsFollowEnglishRulesIncludingTheTeens() {
        assertEquals("1st", ColorUtils.getOrdinalSuffix(1));
        assertEquals("2nd", ColorUtils.getOrdinalSuffix(2));
        assertEquals("3rd", ColorUtils.getOrdinalSuffix(3));
        // 11, 12 and 113 take "th" although they end in 1, 2 and 3, because their last two digits
        // fall in 11 to 13; 21 goes back to "st".
        assertEquals("11th", ColorUtils.getOrdinalSuffix(11));
        assertEquals("12th", ColorUtils.getOrdinalSuffix(12));
        assertEquals("113th", ColorUtils.getOrdinalSuffix(113));
        assertEquals("21st", ColorUtils.getOrdinalSuffix(21));
    }

    @Test
    public void joinSkipsNulls() {
        // Nulls are dropped before joining with ", ", and a null list gives an empty string
        // instead of failing.
        assertEquals("Gold, 2019", ColorUtils.joinWithoutNulls(Arrays.asList(null, "Gold", null, "2019")));
        assertEquals("", ColorUtils.joinWithoutNulls(null));
    }

    @Test
    public void searchWordsAreBoldedWithoutRegardToCaseOrAccents() {
        // The search word "chateau" matches "Château"; the bold span covers the accented word in
        // the original text.
        Spannable text = TextUtils.addFilterBolding(RuntimeEnvironment.getApplication(), "Château Margaux 2015",
                new String[]{"chateau"}, false);
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("Château", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // "x" occurs once in the text, yet two spans come back with the last argument true, so
        // that flag adds a bold span of its own.
        Spannable withYear = TextUtils.addFilterBolding(RuntimeEnvironment.getApplication(), "Margaux 2015",
                new String[]{"x"}, true);
        StyleSpan[] yearSpans = withYear.getSpans(0, withYear.length(), StyleSpan.class);
        assertEquals(2, yearSpans.length);
    }
}
