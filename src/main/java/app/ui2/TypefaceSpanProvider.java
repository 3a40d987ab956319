/*
 * Styles markdown headings with the graphik font at a text size chosen by heading level.
 */
package app.ui2;

import io.noties.markwon.RenderProps;

import app.dispatch5.FontLoader;
import com.soltator.CoreApplication;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

public final class TypefaceSpanProvider implements SpanFactory {
    @Override // markup.SpanProvider
    public final Object getSpans(MarkwonConfiguration spanConfig, RenderProps renderProps) {
        int intValue = CoreProps.HEADING_LEVEL.get(renderProps).intValue();
        // Levels 1 and 3 to 6 use their own dimension, and any other level, including 2, uses
        // heading_2. So level 2 or 7 gets heading_2 and level 5 gets heading_5. getDimension
        // returns the size in pixels.
        return new Object[]{new SpannableTextView.CustomTypefaceSpan(FontLoader.getFont(CoreApplication.instance, R.font.graphik), intValue == 1 ? CoreApplication.instance.getResources().getDimension(R.dimen.heading_1) : intValue != 3 ? intValue != 4 ? intValue != 5 ? intValue != 6 ? CoreApplication.instance.getResources().getDimension(R.dimen.heading_2) : CoreApplication.instance.getResources().getDimension(R.dimen.heading_6) : CoreApplication.instance.getResources().getDimension(R.dimen.heading_5) : CoreApplication.instance.getResources().getDimension(R.dimen.heading_4) : CoreApplication.instance.getResources().getDimension(R.dimen.heading_3))};
    }
}
