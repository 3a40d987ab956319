/*
 * Immutable bundle of an Android Intent, a Bundle and the label scan they relate to. All three are
 * stored unchecked, in constructor order.
 */
package app.holders;

import android.content.Intent;
import android.os.Bundle;

import com.soltator.databasemanager.vivinomodels.LabelScan;

public final class ScanIntentParams {
    public final Intent intent;
    public final Bundle bundle;
    public final LabelScan scan;

    public ScanIntentParams(final Intent intent, final Bundle bundle, final LabelScan scan) {
        this.intent = intent;
        this.bundle = bundle;
        this.scan = scan;
    }
}
