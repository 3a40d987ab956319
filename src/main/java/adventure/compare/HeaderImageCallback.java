package adventure.compare;

import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;
import com.squareup.picasso.Callback;

/**
 * Waits until the given adventure's large header background image has been loaded before loading the adventure's name image, after which
 * the activity's content is shown.
 */
public final class HeaderImageCallback implements Callback {

    public final WineAdventureCompareActivity activity;

    public HeaderImageCallback(WineAdventureCompareActivity activity) {
        this.activity = activity;
    }

    /**
     * Success and error both continue the chain, so a failed background load never blocks the
     * content.
     */
    @Override
    public void onSuccess() {
        WineAdventureCompareActivity.loadHeaderImage(this.activity, activity.displayedAdventure.adventure.image);
    }

    @Override public void onError(Exception exception) {
        WineAdventureCompareActivity.loadHeaderImage(this.activity, activity.displayedAdventure.adventure.image);
    }
}
