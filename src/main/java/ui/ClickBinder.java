package ui;

import android.os.SystemClock;
import android.view.View;

/**
 * Binds a click action to a view; a second tap within CLICK_INTERVAL_MS of the last one is ignored.
 */
public final class ClickBinder {
    public static final long CLICK_INTERVAL_MS = 1000L;

    private ClickBinder() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void bind(View view, final Runnable action) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (lastClick != 0L && now - lastClick < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                action.run();
            }
        });
    }
}
