package adventure.compare;

import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;
import com.squareup.picasso.Callback;

/**
 * Displays the content of {@link WineAdventureCompareActivity} when the adventure's name image loads/fails to load, so the two image views can be displayed
 * together.
 */
public final class ShowContentCallback implements Callback {

    public final WineAdventureCompareActivity activity;

    public ShowContentCallback(WineAdventureCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.showContent();
    }

    /**
     * A failed name image still shows the content, so the postponed transition always resumes.
     */
    @Override public void onError(Exception exception) {
        this.activity.showContent();
    }
}
