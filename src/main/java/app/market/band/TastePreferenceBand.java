/*
 * Abstract market band showing top wines for one taste preference of the current user, a style,
 * grape or region depending on PreferenceKind. handleError fetches the user's wine preference
 * profile and imports it. It picks one matching preference at random and, for grapes, fetches a
 * deepdive. It resolves the name through the subclass's getObjectName, then runs an explore search
 * filtered by that single id. Those fields feed getTitle and subclass colour schemes, so they
 * change with every load. Success needs at least two vintages; anything else ends in onError.
 */
package app.market.band;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import app.clubs.binders.MarketBandBase;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.UserWinePreferenceSync;
import model.VintageUtils;
import on.BandType;
import user.util.ReviewHelper;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import network2.ApiClient;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TastePreferenceBand extends MarketBandBase<VintageListAdapter2> {

    public final FragmentActivity activity;
    /**
     * Fixed per subclass. It decides the band section, the text in the band type, which
     * preferences qualify and which explore filter carries the id.
     */
    public final PreferenceKind preferenceType;

    /**
     * Set by each load and read by getTitle to choose between the two title strings.
     */
    public boolean showBecause;

    public String preferenceName;
    public long preferenceObjectId;
    /**
     * Filled only for grape preferences and read by GrapeTasteBand.getScheme.
     */
    public GrapeDeepdive deepdive;

    public TastePreferenceBand(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity, PreferenceKind preferenceType) {
        super(baseChapterAdapter);
        this.activity = activity;
        this.preferenceType = preferenceType;
    }

    /**
     * For GRAPE this gives "Best of the grape you like".
     */
    @Override public String getBandType() {
        return "Best of the " + preferenceType.key + " you like";
    }

    @Override public BandType getBandSection() {
        // STYLE has no case of its own and reaches the default branch.
        switch (preferenceType) {

            case GRAPE:
                return BandType.GRAPE_TASTE_PREFERENCE;
            case REGION:
                return BandType.REGION_TASTE_PREFERENCE;
            default:
                return BandType.STYLE_TASTE_PREFERENCE;
        }
    }

    /**
     * Runs blocking Retrofit calls and is synchronized, so concurrent loads of one band cannot
     * interleave their writes to the shared fields.
     */
    @Override public synchronized void handleError(LoadCallback callback) throws IOException {
        final Response response = ApiClient.getInstance().getService().getWinePreferenceProfile(CoreApplication.getCurrentUserId()).execute();
        if (response.isSuccessful()) {
            WinePreferenceProfileBackend body = (WinePreferenceProfileBackend) response.body();
            try {
                // The whole profile is imported before filtering, whichever kind this band shows.
                UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), (WinePreferenceProfileBackend) response.body());
                if (body.interested != null && !body.interested.isEmpty()) {
                    List<UserWinePreferenceBackend> styles = new ArrayList<>();
                    for (UserWinePreferenceBackend pref : body.interested) {
                        // Keeps only preferences whose object type matches this band's kind.
                        if (preferenceType.objectTypeId.equals(pref.objectTypeId)) {
                            styles.add(pref);
                        }
                    }
                    if (!styles.isEmpty()) {
                        // Shuffling and taking the first item makes each load show a random
                        // qualifying preference.
                        Collections.shuffle(styles);
                        final UserWinePreferenceBackend pref = styles.get(0);
                        preferenceObjectId = pref.objectId;
                        if (PreferenceKind.GRAPE.equals(preferenceType)) {
                            Response deepdiveResponse = ApiClient.getInstance().getService().getGrape(preferenceObjectId).execute();
                            if (deepdiveResponse.isSuccessful()) {
                                deepdive = (GrapeDeepdive) deepdiveResponse.body();
                            }
                        }
                        // Must come after preferenceObjectId is assigned, because subclasses
                        // resolve the name from that id.
                        preferenceName = getObjectName();
                        // The "because you like" title is used when the preference comes from
                        // ratings or was declared by the user.
                        showBecause = Source.RATINGS.equals(pref.source) || TypeOf.DECLARED.equals(pref.typeOf);

                        // Only the filter slot for this kind gets a one-element list. For REGION
                        // with id 7, region is [7] while grapes and style stay null. The VARIETAL
                        // grape filter is passed only when grapes is set.
                        List<Long> region = PreferenceKind.REGION.equals(preferenceType) ? Collections.singletonList(preferenceObjectId) : null;
                        List<Long> grapes = PreferenceKind.GRAPE.equals(preferenceType) ? Collections.singletonList(preferenceObjectId) : null;
                        List<Long> style = PreferenceKind.STYLE.equals(preferenceType) ? Collections.singletonList(preferenceObjectId) : null;
                        // Currency comes from CurrencyResolver, and the state filter from the
                        // stored "pref_key_state" preference, or null if unset.
                        Response page = ApiClient.getInstance().getService().exploreUWPP(style, null, null, grapes, null, region, null, null, null, null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null, null, null, null, null, null, null, 0, null, null, (grapes != null) ? GrapeFilter.VARIETAL : null, false, null, null, false, null, null, null, true, true, null).execute();
                        if (page.isSuccessful()) {
                            final ExploreResult exploreResult = (ExploreResult) page.body();
                            if (exploreResult != null) {
                                final ArrayList<Vintage> vintages = VintageUtils.toVintageList(PriceAvailabilityHelper.parseSearchResult(exploreResult, true).vintages);
                                // Requires at least two vintages; a single result falls through to
                                // onError.
                                if (vintages.size() > 1) {
                                    bandsData = new VintageListAdapter2(activity, SearchSource.MARKET_TASTE_PREFERENCE, false, getBandSection());
                                    bandsData.addVintages(vintages);
                                    bandsData.hasPrices = true;
                                    bandsData.selectedPosition = getSelectedIndex();
                                    bandsData.searchQuery = getBandType();

                                    ReviewHelper.saveReviews(vintages);
                                    callback.onSuccess(bandsData);
                                    // Returning here is the only way to skip the onError call at
                                    // the end.
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("o0", "Exception", e);
            }
        }

        // Reached by every path that did not succeed: a failed request, no matching preference, a
        // failed search, or too few vintages.
        callback.onError();
    }

    public abstract String getObjectName();

    @Override public CardBinder.CardViewHolder createViewHolder(ViewGroup parent) {
        final CardBinder.CardViewHolder holder = super.createViewHolder(parent);
        // Tracks MARKET_SHOW_BAND each time a holder is created, not on each bind.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", getBandType(), "Position of the band", getSelectedIndex(), "Layout", "Perfect Bottles");
        return holder;
    }

    @Override public String getTitle() {
        // preferenceName fills the placeholder in either string. It is null until a load has run.
        return (showBecause ? activity.getString(R.string.because_you_like_wine, preferenceName) : activity.getString(R.string.taste_preference_interested, preferenceName));
    }

    /**
     * key is the word used in getBandType, and objectTypeId is matched against each preference's
     * object type.
     */
    public enum PreferenceKind {
        STYLE("style", ObjectTypeId.STYLE),
        GRAPE("grape", ObjectTypeId.GRAPE),
        REGION("region", ObjectTypeId.REGION);

        public final String key;
        public final ObjectTypeId objectTypeId;

        PreferenceKind(String key, ObjectTypeId objectTypeId) {
            this.key = key;
            this.objectTypeId = objectTypeId;
        }
    }
}
