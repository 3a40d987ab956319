/*
 * Supplies Markwon with a span that draws text in the Graphik Medium font. The font is loaded
 * through FontLoader with the application context each time a span is requested.
 */
package app.ui2;

import com.soltator.CoreApplication;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import io.noties.markwon.RenderProps;
import app.dispatch5.FontLoader;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

public final class GraphikMediumSpanProvider implements SpanFactory {
    @Override
    public final Object getSpans(MarkwonConfiguration scope, RenderProps owner) {
        return new SpannableTextView.CustomTypefaceSpan(
                FontLoader.load(CoreApplication.instance, R.font.graphik_medium));
    }
}
