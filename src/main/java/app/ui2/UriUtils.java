/*
 * Makes image and page URLs carry a scheme, and builds the purchase-order page URL for the current
 * user.
 */
package app.ui2;

import android.net.Uri;
import android.text.TextUtils;

import com.soltator.CoreApplication;

public final class UriUtils {
    public static final int NO_ID = 0;

    public static Uri parseImageUri(String url) {
        try {
            // A non-empty value with no slash is treated as an avatar file name, so "abc.jpg"
            // becomes the avatars path plus "abc.jpg". Anything else goes through withHttpsScheme.
            // A null url comes back null from there, so Uri.parse fails and the catch returns
            // null.
            if (!TextUtils.isEmpty(url) && !url.contains("/")) {
                return Uri.parse("https://images.winecellar.example/avatars/" + url);
            } else {
                return Uri.parse(withHttpsScheme(url));
            }
        } catch (Exception e) {
            return null;
        }
    }


    public static String getPurchaseOrdersUrl(String orderId) {
        // The current user id appears twice: once in the path and once as the login query
        // parameter.
        return "https://www.winecellar.example/users/" + CoreApplication.getCurrentUserId() + "/purchase_orders/" + orderId + "?request_login_for_user_id=" + CoreApplication.getCurrentUserId();
    }

    public static String withHttpsScheme(String url) {
        return withScheme(url, "https");
    }

    public static String withScheme(String url, String scheme) {
        // Empty, local-file and app-scheme URLs are returned untouched.
        if (TextUtils.isEmpty(url) || url.startsWith("file:///") || url.startsWith("winecellar://")) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null || !uri.getScheme().contains(scheme)) {
                uri = uri.buildUpon().scheme(scheme).build();
                return uri.toString();
            }
        } catch (Exception ignored) {
            // If parsing throws, the text before the first slash is dropped and the scheme is
            // prefixed. With no slash, substring(-1) throws and the whole url is kept.
            try {
                url = url.substring(url.indexOf('/'));
            } catch (Exception ignore) {
            }
            url = scheme + ':' + url;
        }
        return url;
    }
}
