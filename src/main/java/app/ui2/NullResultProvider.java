/*
 * A Markwon span factory that returns no span for any node it is registered for.
 */
package app.ui2;

import io.noties.markwon.RenderProps;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

public final class NullResultProvider implements SpanFactory {
    @Override
    public final Object getSpans(MarkwonConfiguration scope, RenderProps owner) {
        return null;
    }
}
