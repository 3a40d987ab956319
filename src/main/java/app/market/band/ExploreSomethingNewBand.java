/*
 * Fetches the current user's recommended wine style ids from the API in a blocking call. It drops
 * null ids, shuffles the rest, keeps at most five, and passes them to loadStyleBands. An
 * unsuccessful response or an empty list reports an error through the callback. Because execute()
 * blocks on the network, handleError has to be called off Android's main thread.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.ui2.SearchSource;
import network2.ApiClient;
import on.BandType;
import retrofit2.Response;

/**
 * Adapter for "Explore something new" - shows up to 5 randomly picked wine styles recommended for the user
 */
public final class ExploreSomethingNewBand extends MarketBand {

    public ExploreSomethingNewBand(EnumMapBindAdapter chapter, FragmentActivity activity) {
        super(chapter, activity);
    }

    @Override
    public final String getBandType() {
        return "Explore something new";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.EXPLORE_SOMETHING_NEW;
    }

    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {

        Response<List<Integer>> wineStylesResponse = ApiClient.getApi().getUsersWineStylesRecommendation(CoreApplication.getCurrentUserId()).execute();

        if (wineStylesResponse.isSuccessful()) {
            List<Integer> wineStyleIds = wineStylesResponse.body();
            if (!wineStyleIds.isEmpty()) {
                List<Long> wineStyles = new ArrayList<>();
                for (Integer id : wineStyleIds) {
                    // Null ids are skipped; if every id is null, an empty list still reaches
                    // loadStyleBands.
                    if (null != id) {
                        wineStyles.add((long) id);
                    }
                }

                // Shuffling before truncating makes each bind pick a random subset; for example, 8
                // ids become a random 5, while 3 ids are all kept in shuffled order.
                Collections.shuffle(wineStyles);

                if (wineStyles.size() > 5) {
                    wineStyles = wineStyles.subList(0, 5);
                }

                loadStyleBands(callback, wineStyles, BandType.EXPLORE_SOMETHING_NEW);
            } else {
                callback.onError();
            }
        } else {
            callback.onError();
        }
    }

    @Override
    public final String formatTitle(String template) {
        // The template is shown unchanged.
        return template;
    }

    @Override
    public final void prepareBand() {

    }

    @Override
    public final SearchSource getSource() {
        return SearchSource.MARKET_EXPLORE_SOMETHING_NEW;
    }
}
