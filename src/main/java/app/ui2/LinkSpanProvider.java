/*
 * Adds a video link to markdown links whose destination is a key in RichTextRenderer.cache. The
 * returned array holds the wrapped factory's spans first. Next comes a URLSpan to the video page
 * carrying the mapped value as its url parameter, or null when there is no mapping or encoding
 * fails. A fixed null comes last.
 */
package app.ui2;

import android.text.style.URLSpan;
import android.util.Log;

import io.noties.markwon.RenderProps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

public final class LinkSpanProvider implements SpanFactory {
    public final SpanFactory parentProvider;

    public LinkSpanProvider(SpanFactory spanProvider) {
        this.parentProvider = spanProvider;
    }

    @Override
    public final Object getSpans(MarkwonConfiguration spanConfig, RenderProps renderProps) {
        URLSpan uRLSpan;
        String destination = CoreProps.LINK_DESTINATION.get(renderProps);
        HashMap hashMap = RichTextRenderer.cache;
        String videoUrl = hashMap.containsKey(destination) ? (String) hashMap.get(destination) : null;
        if (videoUrl != null) {
            try {
                StringBuilder sb = new StringBuilder("https://winesite.example/video?url=");
                // Form-encodes the value, so "a b&c" becomes "a+b%26c".
                sb.append(URLEncoder.encode(videoUrl, "UTF-8"));
                uRLSpan = new URLSpan(sb.toString());
            } catch (UnsupportedEncodingException e) {
                Log.e("t1", "UnsupportedEncodingException", e);
                uRLSpan = null;
            }
        } else {
            uRLSpan = null;
        }
        return new Object[]{this.parentProvider.getSpans(spanConfig, renderProps), uRLSpan, null};
    }
}
