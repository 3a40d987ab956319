package pritaro;

import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

import app.installations.ViewActionRunnable;

/**
 * Opens or closes the campaign card; once that animation has run, the screen either finishes
 * (finish) or starts listening to the card again.
 */
public final class DismissRunnable implements Runnable {
    public final MerchandizingPritaroActivity activity;
    public final boolean expand;
    public final boolean finish;

    public DismissRunnable(MerchandizingPritaroActivity activity, boolean expand, boolean finish) {
        this.activity = activity;
        this.expand = expand;
        this.finish = finish;
    }

    @Override
    public void run() {
        activity.binding.appBar.setExpanded(expand, true);
        activity.binding.nestedScrollView.postDelayed(new ViewActionRunnable(3, activity, finish),
                activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }
}
