/*
 * Base for cart cards that feature one wine from an explore search, with subclasses supplying the
 * request and the card's title, icon, description and band type. load takes the first match whose
 * wine the shared Callback has not recorded and records it. It then cuts the response down to that
 * match and builds an ExploreResultsAdapter around the parsed vintage and its price. Cards sharing
 * one Callback therefore feature different wines. Success is reported once the adapter is ready,
 * and review requests are then queued for that same adapter.
 */
package app.cart;

import retrofit2.Response;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.VintageBinder;
import app.orders.ExploreResultsAdapter;
import app.orders.StableIdAdapter;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import model.VintageUtils;

import callback.ResultCallback;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.core.util.Pair;

import network2.ApiClient;

import androidx.collection.LongSparseArray;

public abstract class ExploreBand2 extends VintageBinder {
    public final Callback wineTracker;
    public final long storefrontId;
    public final SearchSource upsellingType = SearchSource.CART_UPSELLING;
    /**
     * Null until load succeeds; onCreateViewHolder and indexOfVintage both read it.
     */
    public ExploreResultsAdapter adapter;

    public abstract Response<ExploreResult> fetchExplore() throws IOException;

    public abstract int getDescriptionRes();

    public abstract int getIconRes();

    public abstract String getBandType();

    public abstract int getTitleRes();

    /**
     * Shared record of featured wines; load reads it once and marks exactly one wine per
     * successful pick.
     */
    public interface Callback {
        ArrayList getSeenWineIds();

        void markWineSeen(long wineId);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public ViewHolder(View v) {
            super(v);
            this.recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        }
    }

    public ExploreBand2(Callback wineTracker, StableIdAdapter parent, FragmentActivity activity, FragmentManager fragmentManager, long storefrontId) {
        super(parent);
        this.wineTracker = wineTracker;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.storefrontId = storefrontId;
    }

    @Override // app.clubs.binders.VintageBinder
    public final void load(ResultCallback resultCallback) throws IOException {
        setCallback(resultCallback);
        Response<ExploreResult> apiResponse = fetchExplore();
        if (apiResponse == null || !apiResponse.isSuccessful() || apiResponse.body() == null || apiResponse.body().market.currency == null || apiResponse.body().matches == null || apiResponse.body().matches.isEmpty()) {
            notifyError();
            return;
        }
        // A null list counts as nothing seen yet.
        List<Long> seenWineIds = this.wineTracker.getSeenWineIds();
        MatchBackend result = null;
        // Take the first match whose wine has not been shown yet
        Iterator<MatchBackend> it = apiResponse.body().matches.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MatchBackend resultToEvaluate = it.next();
            // Matches without a vintage or wine are skipped and not marked. Example: matches for
            // wines 5, 8 and 9 with 5 seen pick 8 and mark it, so a later card sharing the tracker
            // picks 9.
            if (resultToEvaluate.vintage != null && resultToEvaluate.vintage.wine != null) {
                if (seenWineIds != null && seenWineIds.contains(resultToEvaluate.vintage.wine.getId())) {
                    continue;
                } else {
                    this.wineTracker.markWineSeen(resultToEvaluate.vintage.wine.getId());
                    result = resultToEvaluate;
                    break;
                }
            }
        }
        // Every usable match was already featured, so the card has nothing new to show.
        if (result == null) {
            notifyError();
            return;
        }
        // The response's own list is rewritten in place so parseSearchResult sees only the chosen
        // match.
        apiResponse.body().matches.clear();
        apiResponse.body().matches.add(result);
        PriceAvailabilityHelper.ExploreResultWrapper resultWrapper = PriceAvailabilityHelper.parseSearchResult(apiResponse.body(), true);
        ArrayList<Vintage> vintages = VintageUtils.toVintageList(resultWrapper.vintages);
        LongSparseArray<PriceAvailabilityResponse.Price> temp = new LongSparseArray<>();
        if (vintages.isEmpty()) {
            notifyError();
            return;
        }
        // Keeps only prices keyed by the returned vintage ids; a vintage without a price gets no
        // entry.
        for (Vintage vintage : vintages) {
            PriceAvailabilityResponse.Price price = (PriceAvailabilityResponse.Price) resultWrapper.prices.get(vintage.getId(), null);
            if (price != null) {
                temp.put(vintage.getId(), price);
            }
        }
        this.adapter = new ExploreResultsAdapter(this.activity, this.upsellingType);
        this.adapter.merchantId = this.storefrontId;
        this.adapter.priceAvailabilities = temp;
        this.adapter.lastVisiblePosition = 1;
        this.adapter.bandType = getBandType();
        this.adapter.addVintages(vintages);
        this.adapter.showDiscount = true;
        this.adapter.setPriceAvailabilities(temp);
        this.adapter.currency = apiResponse.body().market.currency;
        this.adapter.showRecommendationTag = true;
        for (Vintage vintage2 : vintages) {
            // Both maps are keyed by vintage id: reviewCounts gets the subclass title resource,
            // and iconsByVintage gets the icon and description pair.
            this.adapter.reviewCounts.put(vintage2.getId(), getTitleRes());
            this.adapter.iconsByVintage.put(vintage2.getId(), new Pair<>(getIconRes(), getDescriptionRes()));
        }
        // Success is reported before the review requests are queued. Their results arrive later
        // through ReviewsLoadCallback.
        notifySuccess();
        // Captured now, so a later load that replaces this.adapter does not redirect these
        // callbacks.
        ExploreResultsAdapter reviewAdapter = this.adapter;
        // The lock covers only the queuing; the callbacks run later, outside this block.
        synchronized (this) {
            if (!vintages.isEmpty()) {
                for (Vintage vintage3 : vintages) {
                    // Vintages with no local wine get no review request.
                    if (vintage3 != null && vintage3.getLocal_wine() != null) {
                        Integer year;
                        // Parsed in base 10; an empty or non-numeric year such as "NV" becomes
                        // null and the request is sent without a year.
                        if (!TextUtils.isEmpty(vintage3.getYear())) {
                            try {
                                year = Integer.parseInt(vintage3.getYear(), 10);
                            } catch (NumberFormatException e) {
                                year = null;
                            }
                        } else {
                            year = null;
                        }
                        ApiClient.getInstance().getRestInterface()
                                .getHelpfulCommunityWineReviews(vintage3.getLocal_wine().getId(), year, 1)
                                .enqueue(new ReviewsLoadCallback(this, reviewAdapter, vintage3));
                    }
                }
            }
        }
    }

    @Override // app.clubs.binders.VintageBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
    }

    @Override // app.clubs.binders.VintageBinder
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.storefront_supercard_binder, parent, false));
        // Attaches whatever adapter exists now, so a holder created before load gets null.
        vh.recyclerView.setAdapter(this.adapter);
        vh.recyclerView.setNestedScrollingEnabled(false);
        vh.recyclerView.setHasFixedSize(true);
        return vh;
    }

    /**
     * Linear search by id that returns the position of the first vintage with that id, or -1 if
     * none matches; indexOf then finds that element again using equals.
     */
    public final int indexOfVintage(long id) {
        Iterator<Vintage> it = this.adapter.vintages.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Vintage vintage = it.next();
            if (vintage.getId() != id) {
            } else {
                return this.adapter.vintages.indexOf(vintage);
            }
        }
        return -1;
    }
}
