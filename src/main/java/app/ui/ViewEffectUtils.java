/*
 * Small helpers around Android 12 (API 31) view APIs. Two clear a render effect by setting it to
 * null, and one sets a link URI on a ContentInfo builder; callers check the SDK level first.
 */
package app.ui;

import android.net.Uri;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;

public final class ViewEffectUtils {
    public static void clearRenderEffect(View view) {
        view.setRenderEffect(null);
    }

    public static void clearRenderEffectOnGroup(ViewGroup group) {
        group.setRenderEffect(null);
    }

    public static void applyLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
