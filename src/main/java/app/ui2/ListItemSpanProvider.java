/*
 * Wraps another Markwon span factory so each rendered node gets the wrapped factory's spans, a
 * custom typeface span using the R.font.graphik_medium font, and an underline.
 */
package app.ui2;

import android.text.style.UnderlineSpan;

import io.noties.markwon.RenderProps;

import app.dispatch5.FontLoader;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import com.soltator.CoreApplication;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

public final class ListItemSpanProvider implements SpanFactory {
    public final SpanFactory source;

    public ListItemSpanProvider(SpanFactory source) {
        this.source = source;
    }

    @Override
    public final Object getSpans(MarkwonConfiguration config, RenderProps props) {
        Object object1 = source.getSpans(config, props);
        Object object2 = new SpannableTextView.CustomTypefaceSpan(FontLoader.loadFont(CoreApplication.instance, R.font.graphik_medium));
        // The wrapped factory's result goes into the array as one element, whatever it returns.
        // FontLoader.loadFont is called on every getSpans call.
        return new Object[]{object1, object2, new UnderlineSpan()};
    }
}
