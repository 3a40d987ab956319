package model;

/**
 * Image addresses as the backend sends them, made loadable over https.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /**
     * "//images.example/a.jpg" and "http://images.example/a.jpg" both become
     * "https://images.example/a.jpg"; an address without a scheme gets "https://", and one that
     * is already https, or a local file, is returned as is.
     */
    public static String withHttpsScheme(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        if (url.startsWith("https://") || url.startsWith("file:") || url.startsWith("content:")) {
            return url;
        }
        return url.contains("://") ? url : "https://" + url;
    }
}
