package app.ui2;

import android.text.style.URLSpan;
import android.util.Log;

import io.noties.markwon.RenderProps;
import androidx.preference.c_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;
import markupbase.BaseSpanProvider;

/**
 * Wraps a parent provider and adds a link span when the rendered destination has an entry in
 * RichTextRenderer.cache.
 */
public final class LinkSpanProvider extends BaseSpanProvider {
    public final SpanFactory parentProvider;

    public LinkSpanProvider(SpanFactory spanProvider) {
        super(2);
        this.parentProvider = spanProvider;
    }

    @Override // markupbase.BaseSpanProvider
    public final Object getSpans(MarkwonConfiguration spanConfig, RenderProps renderProps) {
        URLSpan uRLSpan;
        String str = (String) c_2.a.get(renderProps);
        HashMap hashMap = RichTextRenderer.cache;
        // Destinations absent from the cache, or mapped to null, get no link span.
        String str2 = hashMap.containsKey(str) ? (String) hashMap.get(str) : null;
        if (str2 != null) {
            try {
                StringBuilder sb = new StringBuilder("https://winesite.example/video?url=");
                // Form-encoded as a query value. For example, "a b&c" becomes "a+b%26c". Java
                // always supports UTF-8, so the catch below is not reached in practice.
                sb.append(URLEncoder.encode(str2, "UTF-8"));
                uRLSpan = new URLSpan(sb.toString());
            } catch (UnsupportedEncodingException e) {
                Log.e("t1", "UnsupportedEncodingException", e);
                uRLSpan = null;
            }
        } else {
            uRLSpan = null;
        }
        // The first element is the parent's own span result, which is nested as it stands.
        return new Object[]{this.parentProvider.getSpans(spanConfig, renderProps), uRLSpan, null};
    }
}
