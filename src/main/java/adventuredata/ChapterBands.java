package adventuredata;

import com.soltator.wine_adventure.models.WineBand;

import java.util.ArrayList;

import pritaro.AdventureServiceProvider;

/**
 * Band state of one adventure chapter screen.
 */
public final class ChapterBands {

    private ChapterBands() {
    }

    /**
     * What a chapter screen loads: the rows' vintage and review requests (the service callback)
     * and the challenge wine bands, each filled once from its explore query.
     */
    public static final class Tracker extends AdventureServiceProvider.ServiceCallback {
        public final ArrayList<WineBand> wineBands = new ArrayList<>();
    }
}
