/*
 * Carries two unrelated Consumer actions in one class, picked by the kind fixed at construction.
 * The runtime type of payload must suit that kind, or the casts in accept throw
 * ClassCastException.
 */
package app.fragments.callbacks;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.receivers.InstallReferrerBroadcastReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import analytics.Analytics;
import androidx.collection.LongSparseArray;

/**
 * Kind 0 copies a flavor group entry into a map; any other kind stores a utm parameter of a referrer uri.
 */
public final class MultiActionConsumer implements Consumer {
    /**
     * 0 selects the map copy, and every other value selects the utm branch.
     */
    public final int kind;

    public final Object payload;

    public MultiActionConsumer(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 0:
                // The map keeps insertion order, so groups come out in the order they were
                // accepted. A repeated group replaces its list but keeps its first position.
                LinkedHashMap map = (LinkedHashMap) this.payload;
                Map.Entry entry = (Map.Entry) o;
                LongSparseArray<String> drafts = DecimalReviewFragment.drafts;
                map.put((FlavorGroup) entry.getKey(), (ArrayList) entry.getValue());
                return;
            default:
                Uri uri = (Uri) this.payload;
                String key = (String) o;
                int flag = InstallReferrerBroadcastReceiver.flag;
                // The prefix test is case-sensitive: utm_source is stored with the uri's value for
                // it, while ref or UTM_x is ignored.
                if (key.startsWith("utm")) {
                    Analytics.utmParams.put(key, uri.getQueryParameter(key));
                    return;
                }
        }
    }
}
