/*
 * Builds a "friends' favourites" market band from wines that the current user's mutual friends
 * rated highly. handleError makes blocking requests. It reads the follow list, then the rating
 * activities of up to five mutual friends. It groups their reviews of 4 or more by vintage and
 * trims the set to priced vintages. Each vintage is stored and reloaded from the local database,
 * and one review is picked per vintage. The resulting FriendsFavouritesResult goes to the
 * LoadCallback. bindViewHolder later reads it back as the band item and pours it into the card's
 * existing list adapter.
 */
package app.market.band;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import app.clubs.binders.MarketBandBase;
import app.ui.VintageAdapter;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import model.VintageUtils;
import on.BandType;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.BubblesTextureView;
import retrofit2.Response;
import androidx.collection.LongSparseArray;
import soltator.database.DatabaseHelper;
import network2.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FriendsFavouritesBand extends MarketBandBase {

    /**
     * Supplies the title string, the list adapter's context and the fragment manager passed to
     * that adapter.
     */
    public final FragmentActivity activity;

    public FriendsFavouritesBand(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity) {
        super(baseChapterAdapter);
        this.activity = activity;
    }

    @Override public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.RUBY;
    }

    @Override public String getBandType() {
        return "Friends Favourites";
    }

    @Override public String getTitle() {
        return activity.getString(R.string.your_friends_favorites);
    }

    @Override public BandType getBandSection() {
        return BandType.FRIENDS_FAVORITES;
    }

    /**
     * Every execute() here is a synchronous Retrofit call that blocks the calling thread. The
     * method is synchronized, so two loads of the same band cannot interleave their writes to
     * bandsData. Reports either onSuccess or onError on every path that returns normally.
     */
    @Override public synchronized void handleError(LoadCallback callback) throws IOException {

        ArrayList<Long> vintageIds = new ArrayList<>();
        LongSparseArray<VintageBackend> vintagesById = new LongSparseArray<>();
        LongSparseArray<List<ReviewBackend>> reviewsByVintageId = new LongSparseArray<>();
        // First page of up to 200 followed users.
        Response response = ApiClient.getInstance().getService().getFollowing(CoreApplication.getCurrentUserId(), 0, 200, true).execute();
        // followedCount starts at 1 and grows once per mutual, non-featured friend. The break
        // fires when it passes limit, so after the fifth such friend it reaches 6 and the scan
        // stops: at most five friends' activities are fetched.
        int followedCount = 1;
        final int limit = 5;
        if (response != null && response.isSuccessful()) {
            final List<UserBackend> users = (List<UserBackend>) response.body();
            if (users != null && !users.isEmpty()) {
                for (UserBackend user : users) {
                    // Only users who are not featured and who both follow and are followed by the
                    // current user qualify.
                    if (!user.getIs_featured() && (user.relationship != null && user.relationship.getIs_followed_by_me() && user.relationship.getIs_following_me())) {
                        // Up to 50 rating activities per friend.
                        Response response1 = ApiClient.getInstance().getService().getRatingActivities(Long.toString(user.getId()), 0, 50, null).execute();
                        if (response1 != null && response1.isSuccessful()) {
                            final List<ActivityItem> activityItems = (List<ActivityItem>) response1.body();
                            if (activityItems != null && !activityItems.isEmpty()) {
                                for (ActivityItem activityItem : activityItems) {
                                    if (activityItem != null && ActivityVerb.reviewed.equals(activityItem.verb) && ActivityObjectType.user_vintage.equals(activityItem.object_type) && activityItem.getObject() instanceof UserVintageBackend) {
                                        final UserVintageBackend object = (UserVintageBackend) activityItem.getObject();
                                        // Skips activities missing a vintage or review, and
                                        // reviews rated below 4. For example, a 3 is dropped and a
                                        // 4 is kept.
                                        if (object.vintage == null || object.review == null || object.review.getRating() < 4) continue;

                                        // vintageIds gets one entry per kept review, so the same
                                        // id can appear more than once. vintagesById keeps one
                                        // vintage per id, the last one seen.
                                        vintageIds.add(object.vintage.getId());
                                        vintagesById.put(object.vintage.getId(), object.vintage);
                                        // Creates the list on first sight of a vintage, so the add
                                        // at the end of this block always finds a list.
                                        if (reviewsByVintageId.get(object.vintage.getId(), null) == null) {
                                            reviewsByVintageId.put(object.vintage.getId(), new ArrayList<ReviewBackend>());
                                        }
                                        // The review is changed in place. It gets the friend as
                                        // its user and a new ActivityItemBase that copies six
                                        // fields of the activity item.
                                        object.review.user = user;
                                        ActivityItemBase reviewActivity = new ActivityItemBase();
                                        reviewActivity.id = activityItem.id;
                                        reviewActivity.statistics = activityItem.statistics;
                                        reviewActivity.subject_id = activityItem.subject_id;
                                        reviewActivity.object_id = activityItem.object_id;
                                        reviewActivity.context = activityItem.context;
                                        reviewActivity.verb = activityItem.verb;
                                        object.review.activity = reviewActivity;
                                        reviewsByVintageId.get(object.vintage.getId(), null).add(object.review);
                                    }
                                }
                            }

                        }
                        followedCount++;
                    }
                    // The check runs for every user, but the counter only moves after a mutual
                    // friend. Users who do not qualify never end the loop.
                    if (followedCount > limit)
                        break;
                }

                // Drop vintages without a price, keeping at most nine priced ones
                final PriceAvailabilityResponse priceAvailabilityResponse = PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
                if (priceAvailabilityResponse != null && priceAvailabilityResponse.vintages != null && !priceAvailabilityResponse.vintages.isEmpty()) {
                    // Counting starts at 1 and a priced id is kept only while the count is below
                    // 10, so the first nine priced ids in the map's key order survive. A tenth
                    // priced id sees 10 and is removed along with unpriced or null entries. Only
                    // ids present in the response's map are examined here.
                    int validVintagesCount = 1;
                    for (final Long vintageId : priceAvailabilityResponse.vintages.keySet()) {
                        final PriceAvailabilityBackend priceAvailabilityBackend = priceAvailabilityResponse.vintages.get(vintageId);
                        if (validVintagesCount < 10 && priceAvailabilityBackend != null && PriceAvailabilityHelper.getBackendPriceAmount(priceAvailabilityBackend) > 0) {
                            // Valid price, keep in list...
                            validVintagesCount++;
                            continue;
                        }

                        vintagesById.remove(vintageId);
                        reviewsByVintageId.remove(vintageId);
                    }
                }
            }
        }

        ArrayList<Vintage> vintages = new ArrayList<>();
        int size = vintagesById.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final Long aLong = vintagesById.keyAt(i);
                final VintageBackend vintageBackend = vintagesById.get(aLong, null);
                // fillVintage writes the backend vintage locally. The DAO then reloads it, so the
                // band holds database Vintage entities.
                VintageUtils.fillVintage(vintageBackend, false);
                vintages.add(DatabaseHelper.getVintageDao2().load(vintageBackend.getId()));
            }
        }

        // Needs at least four vintages. With three or fewer, including when the follow request
        // failed and nothing was collected, onError is reported.
        if (vintages.size() > 3) {
            LongSparseArray<ReviewBackend> reviews = new LongSparseArray<>();

            // Chooses exactly one review per vintage that still has reviews. The result is keyed
            // by vintage id.
            for (int i = 0; i < reviewsByVintageId.size(); i++) {
                final long vintageId = reviewsByVintageId.keyAt(i);

                final List<ReviewBackend> reviewList = reviewsByVintageId.get(vintageId, null);
                if (reviewList != null && !reviewList.isEmpty()) {
                    // Pick a random one of the highest-rated reviews, preferring those with a note
                    List<ReviewBackend> notes = new ArrayList<>();
                    List<ReviewBackend> ratings = new ArrayList<>();
                    for (ReviewBackend review : reviewList) {
                        // notes tracks the top-rated reviews that have a non-empty note, and
                        // ratings tracks the top-rated reviews of all kinds. A higher rating
                        // clears the list and a tie appends. For reviews rated 4 with a note, 5
                        // without a note, and 4 with a note, notes ends with both 4s and ratings
                        // with the 5.
                        if (!TextUtils.isEmpty(review.getNote()) && (notes.isEmpty() || review.getRating() >= notes.get(0).getRating())) {
                            if (!notes.isEmpty() && review.getRating() > notes.get(0).getRating()) {
                                notes.clear();
                            }
                            notes.add(review);
                        }

                        if (ratings.isEmpty() || review.getRating() >= ratings.get(0).getRating()) {
                            if (!ratings.isEmpty() && review.getRating() > ratings.get(0).getRating()) {
                                ratings.clear();
                            }
                            ratings.add(review);
                        }
                    }
                    // A noted review wins even if a note-less one rated higher. In the example,
                    // one of the two 4s is chosen. Shuffling and then taking the first item picks
                    // uniformly among the tied reviews.
                    if (!notes.isEmpty()) {
                        Collections.shuffle(notes);
                        reviews.put(vintageId, notes.get(0));
                    } else {
                        Collections.shuffle(ratings);
                        reviews.put(vintageId, ratings.get(0));
                    }
                }
            }
            // A new adapter is stored in bandsData on each successful load. It carries the band
            // type as search query and the band's selected index.
            bandsData = new VintageListAdapter2(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, SearchSource.MARKET_FRIENDS_FAVOURITES, activity.getSupportFragmentManager(), BandType.FRIENDS_FAVORITES);
            ((VintageListAdapter2) bandsData).searchQuery = getBandType();
            ((VintageListAdapter2) bandsData).selectedPosition = getSelectedIndex();
            // This result object becomes the band item that bindViewHolder fetches with getItem2.
            callback.onSuccess(new FriendsFavouritesResult(vintages, reviews));

        } else {
            callback.onError();
        }
    }

    /**
     * Reuses the adapter already on the card's RecyclerView, replacing its vintages and review
     * map. If the card has no adapter, only the shown event is logged.
     */
    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardBinder.CardViewHolder cardViewHolder = (CardBinder.CardViewHolder) holder;
        FriendsFavouritesResult result = (FriendsFavouritesResult) getItem2(position);

        VintageAdapter adapter = (VintageListAdapter2) cardViewHolder.recyclerView.getAdapter();
        if (adapter != null) {
            List<Vintage> vintages = adapter.vintages;
            if (vintages != null) {
                vintages.clear();
            }
            adapter.addVintages(result.vintages);
            adapter.reviews = result.reviewsByVintage;
            adapter.hasPrices = true;
        }
        logBandShown(getSelectedIndex(), "Layout", "Perfect Bottles");
    }

    /**
     * Pairs the vintages with the one chosen review per vintage id. Both fields hold the exact
     * instances passed to the constructor.
     */
    public static final class FriendsFavouritesResult {

        public final List<Vintage> vintages;
        public final LongSparseArray<ReviewBackend> reviewsByVintage;

        public FriendsFavouritesResult(ArrayList<Vintage> vintages, LongSparseArray<ReviewBackend> reviewsByVintage) {
            this.vintages = vintages;
            this.reviewsByVintage = reviewsByVintage;
        }
    }
}
