/*
 * Raw Consumer with two jobs, chosen by kind. Kind 0 starts the given Intent from the
 * SplashActivity target. Any other kind receives a query parameter name; for names starting with
 * utm, it copies that parameter's value from the target Intent's data URI into
 * Analytics.utmParams.
 */
package app.ui;

import android.content.Intent;

import com.soltator.activities.SplashActivity;

import java.util.function.Consumer;

import analytics.Analytics;
import app.ui2.UriUtils;

public final class SplashIntentConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public SplashIntentConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                SplashActivity splashActivity = (SplashActivity) target;
                splashActivity.startActivity((Intent) value);
                return;
            }
            default: {
                String key = (String) value;

                Intent intent = (Intent) target;
                int id = UriUtils.NO_ID;
                if (key.startsWith("utm")) {
                    // The target intent must carry a data URI here, or getData() returns null.
                    String parameter = intent.getData().getQueryParameter(key);
                    Analytics.utmParams.put(key, parameter);
                }
            }
        }
    }
}
