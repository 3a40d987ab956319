package app.linkpreview;

import java.net.URI;

/**
 * Address helpers for link previews.
 */
public final class Uris {

    private Uris() {
    }

    /**
     * The address that ref names when read on the page at base: "/img/a.png" on
     * "https://example.com/news/1" gives "https://example.com/img/a.png", and an absolute ref is
     * returned as it is. Null when either address cannot be read.
     */
    public static String resolveUrl(String base, String ref) {
        try {
            URI b = new URI(base);
            if (b.getRawAuthority() != null && "".equals(b.getRawPath())) {
                b = b.resolve("/");
            }
            return b.resolve(ref.trim()).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
