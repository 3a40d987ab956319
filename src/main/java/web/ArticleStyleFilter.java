package web;

import android.net.Uri;

/**
 * Decides which links of an article may be opened: web, mail and phone links, and only those the
 * wrapped filter (when there is one) allows too.
 */
public final class ArticleStyleFilter {
    public final ArticleStyleFilter next;

    public ArticleStyleFilter(ArticleStyleFilter next) {
        this.next = next;
    }

    public boolean allows(Uri uri) {
        String scheme = uri.getScheme();
        boolean known = "http".equals(scheme) || "https".equals(scheme) || "mailto".equals(scheme) || "tel".equals(scheme);
        return known && (next == null || next.allows(uri));
    }
}
