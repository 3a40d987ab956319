package events;

import android.app.Activity;

/**
 * Posted to open the page about the wine list scanner from the given screen.
 */
public final class AboutWineListScannerEvent {
    public final Activity activity;

    public AboutWineListScannerEvent(Activity activity) {
        this.activity = activity;
    }
}
