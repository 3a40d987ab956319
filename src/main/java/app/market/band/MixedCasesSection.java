/*
 * Builds a market band that shows one mixed case of wines matched to a preference the current user
 * marked as interesting. The load method fetches the user's wine preference profile from the REST
 * API, stores it locally and picks one style, grape or region from it. It then asks the server for
 * mixed cases filtered by that pick and hands the first case to the callback. The pick is kept in
 * a shared field that the bind step later reads to draw the card and log analytics. A local SQL
 * query adds the user's own average rating for the pick when one can be computed.
 */
package app.market.band;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDoneException;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;
import analytics.Analytics;
import app.ui2.AppConfigManager;
import app.ui2.UserWinePreferenceSync;
import app.campaign.MixedCaseHelper;
import app.campaign.MixedCaseViews;
import app.clubs.binders.BaseMarketBandAdapter;
import on.BandType;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import network2.ApiClient;
import soltator.database.DatabaseHelper;

public final class MixedCasesSection extends BaseMarketBandAdapter
{
    /**
     * Used both to format the band title from string resources and as the context passed to the
     * view binding helper.
     */
    public final FragmentActivity activity;
    /**
     * Set to true at the start of every load, whether that load succeeds or fails.
     */
    public boolean requested;
    /**
     * Preference chosen by the most recent load; null while a load is starting or when no usable
     * preference was found, and binding draws nothing in that case.
     */
    public UserWinePreferenceBackend selected;
    
    public MixedCasesSection(final EnumMapBindAdapter baseChapterAdapter, final FragmentActivity activity) {
        super(baseChapterAdapter);
        this.activity = activity;
    }
    
    /**
     * Computes the current user's average review rating over wines matching the given style, grape
     * or region, or returns null when the query yields no row. Grape preferences join through the
     * grape-to-wine table; style filters on the wine's style column; every other type, region
     * included, filters on the region column. For a style preference with id 10 the tail reads
     * "v.wine_id = w.id AND w.<style column> = 10 GROUP BY w.<style column>", so at most one group
     * and one row comes back.
     */
    public static Float getAverageRating(final UserWinePreferenceBackend userWinePreferenceBackend) {
        final ObjectTypeId objectTypeId = userWinePreferenceBackend.objectTypeId;
        final long objectId = userWinePreferenceBackend.objectId;
        final StringBuilder sb = new StringBuilder();
        sb.append("SELECT AVG(r.rating) ratings_average FROM USER_VINTAGE uv, REVIEW r, VINTAGE v, ");
        final ObjectTypeId grape = ObjectTypeId.GRAPE;
        sb.append("WINE w");
        String s;
        // The grape-to-wine table is added to the FROM list only for grapes, because only the
        // grape branch below refers to the gtw alias.
        if (grape.equals(objectTypeId)) {
            s = " ,GRAPE_TO_WINE gtw";
        }
        else {
            s = "";
        }
        sb.append(s);
        sb.append(" WHERE uv.review_id = r.local_id AND uv.vintage_id = v.id AND uv.user_id = ");
        // The user id is written straight into the SQL text, so the averages cover only this
        // user's own reviews.
        sb.append(CoreApplication.getCurrentUserId());
        sb.append(" AND ");
        String s2;
        if (grape.equals(objectTypeId)) {
            final String e = GrapeToWineDao.Properties.WineId.columnName;
            final String e2 = WineDao.Properties.Id.columnName;
            final org.greenrobot.greendao.Property grapeId = GrapeToWineDao.Properties.GrapeId;
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("v.wine_id = w.id AND gtw.");
            sb2.append(e);
            sb2.append(" = w.");
            sb2.append(e2);
            sb2.append(" AND gtw.");
            sb2.append(grapeId.columnName);
            sb2.append(" = ");
            sb2.append(objectId);
            sb2.append(" GROUP BY gtw.");
            sb2.append(grapeId.columnName);
            s2 = sb2.toString();
        }
        else {
            String s3;
            if (ObjectTypeId.STYLE.equals(objectTypeId)) {
                s3 = WineDao.Properties.Style_id.columnName;
            }
            else {
                s3 = WineDao.Properties.Region_id.columnName;
            }
            final StringBuilder sb3 = new StringBuilder();
            sb3.append("v.wine_id = w.id AND w.");
            sb3.append(s3);
            sb3.append(" = ");
            sb3.append(objectId);
            sb3.append(" GROUP BY w.");
            sb3.append(s3);
            s2 = sb3.toString();
        }
        sb.append(s2);
        final String string = sb.toString();
        // Stays null so that every path that does not return a parsed value falls through to a
        // null result.
        final Float value = null;
        try (final Cursor rawQuery = DatabaseHelper.getInstance().database.rawQuery(string, (String[])null)) {
            // With GROUP BY and no matching reviews the query returns no rows at all, so
            // moveToNext is false and the method returns null.
            if (rawQuery != null && rawQuery.moveToNext()) {
                final ContentValues contentValues = new ContentValues();
                // The average is copied into ContentValues under its column alias and then read
                // back as text to produce the Float.
                DatabaseUtils.cursorFloatToContentValuesIfPresent(rawQuery, contentValues, "ratings_average");
                return Float.parseFloat(contentValues.get("ratings_average").toString());
            }
        }
        catch (SQLiteDoneException ex) {
            // no rating available, fall through to null
        }
        return value;
    }
    
    /**
     * Maps a preference type to the property key used in analytics events; STYLE and any type
     * other than REGION or GRAPE fall to the default "style_id".
     */
    public static String getIdColumn(final ObjectTypeId objectTypeId) {
        switch (objectTypeId) {
            default: {
                return "style_id";
            }
            case REGION: {
                return "region_id";
            }
            case GRAPE: {
                return "grape_id";
            }
        }
    }
    
    /**
     * Maps a preference type to the label sent as the "Type" analytics value, with the same
     * default-to-style rule as the column mapping above.
     */
    public static String getTypeName(final ObjectTypeId objectTypeId) {
        switch (objectTypeId) {
            default: {
                return "Style";
            }
            case REGION: {
                return "Region";
            }
            case GRAPE: {
                return "Grape";
            }
        }
    }
    
    // Checks the style id against a fixed id list chosen by the current country code
    public static boolean isInPopularList(final long n) {
        // The country code picks exactly one fixed list of style ids; an unmatched code gets an
        // empty list, so every style is then rejected.
        final String b = ApiClient.getCountryCode();
        List<Long> list;
        if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(15).equals(b)) {
            list = Arrays.asList(283L, 226L, 154L, 285L, 7L, 52L, 30L, 284L, 186L, 49L, 12L, 182L, 42L, 50L, 5L, 264L, 145L, 128L, 197L, 162L, 70L, 23L, 301L, 265L, 202L, 263L, 230L, 298L, 177L, 195L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(11).equals(b)) {
            list = Arrays.asList(208L, 292L, 176L, 130L, 190L, 186L, 131L, 165L, 283L, 180L, 50L, 7L, 266L, 209L, 119L, 94L, 6L, 270L, 48L, 69L, 3L, 284L, 285L, 248L, 46L, 171L, 93L, 264L, 212L, 128L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(3).equals(b)) {
            list = Arrays.asList(186L, 130L, 131L, 160L, 208L, 292L, 141L, 148L, 94L, 176L, 190L, 209L, 93L, 170L, 69L, 48L, 50L, 212L, 19L, 248L, 258L, 180L, 149L, 96L, 7L, 304L, 58L, 266L, 172L, 201L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(2).equals(b)) {
            list = Arrays.asList(50L, 283L, 186L, 212L, 292L, 170L, 94L, 284L, 180L, 208L, 157L, 7L, 285L, 176L, 301L, 226L, 130L, 266L, 55L, 49L, 289L, 96L, 190L, 247L, 69L, 3L, 93L, 6L, 160L, 264L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(7).equals(b)) {
            list = Arrays.asList(176L, 190L, 180L, 46L, 1L, 237L, 92L, 171L, 304L, 50L, 105L, 233L, 191L, 123L, 186L, 216L, 63L, 206L, 121L, 227L, 204L, 98L, 285L, 170L, 94L, 49L, 136L, 39L, 266L, 212L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(6).equals(b)) {
            list = Arrays.asList(283L, 94L, 285L, 266L, 284L, 50L, 262L, 267L, 212L, 19L, 263L, 264L, 195L, 96L, 49L, 261L, 21L, 301L, 265L, 276L, 8L, 173L, 288L, 235L, 70L, 24L, 23L, 292L, 214L, 251L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(4).equals(b)) {
            list = Arrays.asList(283L, 94L, 50L, 285L, 190L, 208L, 284L, 131L, 212L, 226L, 209L, 98L, 130L, 49L, 186L, 96L, 292L, 162L, 8L, 170L, 176L, 202L, 235L, 48L, 52L, 288L, 69L, 19L, 266L, 157L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(13).equals(b)) {
            list = Arrays.asList(283L, 285L, 50L, 284L, 226L, 7L, 292L, 266L, 208L, 264L, 49L, 186L, 263L, 267L, 130L, 289L, 162L, 22L, 265L, 69L, 301L, 190L, 262L, 94L, 131L, 24L, 19L, 23L, 5L, 30L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(14).equals(b)) {
            list = Arrays.asList(190L, 50L, 19L, 170L, 94L, 98L, 262L, 130L, 212L, 208L, 202L, 176L, 226L, 266L, 209L, 292L, 186L, 235L, 49L, 131L, 285L, 8L, 69L, 180L, 172L, 34L, 93L, 48L, 96L, 264L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(9).equals(b)) {
            list = Arrays.asList(131L, 130L, 208L, 292L, 209L, 50L, 7L, 48L, 69L, 22L, 47L, 172L, 128L, 6L, 3L, 283L, 5L, 9L, 161L, 248L, 285L, 186L, 149L, 87L, 236L, 49L, 122L, 284L, 142L, 235L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(8).equals(b)) {
            list = Arrays.asList(283L, 285L, 94L, 190L, 96L, 208L, 292L, 186L, 131L, 130L, 176L, 170L, 50L, 284L, 266L, 93L, 212L, 209L, 48L, 49L, 180L, 235L, 7L, 264L, 19L, 226L, 267L, 263L, 301L, 69L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(18).equals(b)) {
            list = Arrays.asList(292L, 186L, 50L, 7L, 47L, 190L, 130L, 212L, 48L, 180L, 22L, 3L, 171L, 128L, 9L, 157L, 285L, 94L, 96L, 208L, 284L, 93L, 263L, 69L, 202L, 203L, 6L, 160L, 192L, 233L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(16).equals(b)) {
            list = Arrays.asList(226L, 283L, 50L, 266L, 263L, 264L, 262L, 285L, 52L, 292L, 162L, 30L, 7L, 265L, 284L, 267L, 69L, 261L, 202L, 19L, 98L, 190L, 276L, 49L, 208L, 21L, 186L, 34L, 180L, 154L);
        }
        else if (com.mixpanel.android.mpmetrics.SharedHelpers.marketCountryCode(1).equals(b)) {
            list = Arrays.asList(157L, 289L, 55L, 283L, 32L, 174L, 285L, 186L, 292L, 247L, 163L, 284L, 130L, 98L, 50L, 208L, 212L, 7L, 69L, 111L, 199L, 94L, 190L, 131L, 19L, 8L, 266L, 149L, 49L, 226L);
        }
        else {
            list = Collections.emptyList();
        }
        // The long argument is boxed to Long, so the lookup matches by value against the listed
        // ids.
        return list.contains(n);
    }
    
    @Override
    public final String getBandType() {
        // The same text is sent as the "Band type" value in this band's analytics events.
        return "Mixed case";
    }
    
    @Override
    public final BandType getBandSection() {
        return BandType.MIXED_CASES;
    }
    
    @Override
    public final synchronized void handleError(final LoadCallback loadCallback) throws IOException {
        this.requested = true;
        // Clearing the previous pick first means a failed load leaves no stale preference for the
        // bind step to draw.
        this.selected = null;
        // A non-positive configured shop position disables the band, and the method goes straight
        // to onError.
        if (AppConfigManager.getInstance().getLong("mixed_cases_shop_position") > 0L) {
            final Response<WinePreferenceProfileBackend> b = ApiClient.getRestInterface().getWinePreferenceProfile(CoreApplication.getCurrentUserId()).execute();
            if (b.isSuccessful()) {
                final WinePreferenceProfileBackend winePreferenceProfileBackend = b.body();
                // The fetched profile is imported for the current user before any pick is made, so
                // the local copy is updated even when no band is produced.
                UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), winePreferenceProfileBackend);
                if (winePreferenceProfileBackend.interested != null && !winePreferenceProfileBackend.interested.isEmpty()) {
                    // Shuffling the list in place makes each load choose at random among the
                    // qualifying preferences rather than always the first one.
                    Collections.shuffle(winePreferenceProfileBackend.interested);
                    for (final UserWinePreferenceBackend userWinePreferenceBackend : winePreferenceProfileBackend.interested) {
                        // First pass: only styles whose id is in the current country's fixed list
                        // qualify. Styles outside that list are never chosen, not even in the
                        // second pass.
                        if (ObjectTypeId.STYLE.equals(userWinePreferenceBackend.objectTypeId) && isInPopularList(userWinePreferenceBackend.objectId)) {
                            this.selected = userWinePreferenceBackend;
                            break;
                        }
                    }
                    if (this.selected == null) {
                        // Fallback pass over the same shuffled order: the first grape or region
                        // wins.
                        for (final UserWinePreferenceBackend selected2 : winePreferenceProfileBackend.interested) {
                            if (ObjectTypeId.GRAPE.equals(selected2.objectTypeId) || ObjectTypeId.REGION.equals(selected2.objectTypeId)) {
                                this.selected = selected2;
                                break;
                            }
                        }
                    }
                }
                if (this.selected != null) {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Mixed case", "Action", "Request sent", "Type", getTypeName(this.selected.objectTypeId), getIdColumn(this.selected.objectTypeId), this.selected.objectId);
                    final SoltatorGoRestInterface d = ApiClient.getRestInterface();
                    final long i = CoreApplication.getCurrentUserId();
                    Long value;
                    // Each preference type fills a different request parameter and the others stay
                    // null. For a grape with id 10: the style id is null, the grape list is [10]
                    // with the VARIETAL grape filter, and the region list is null.
                    if (ObjectTypeId.STYLE.equals(this.selected.objectTypeId)) {
                        value = this.selected.objectId;
                    }
                    else {
                        value = null;
                    }
                    final ObjectTypeId objectTypeId = this.selected.objectTypeId;
                    final ObjectTypeId grape = ObjectTypeId.GRAPE;
                    List<Long> singletonList;
                    if (grape.equals(objectTypeId)) {
                        singletonList = Collections.singletonList(this.selected.objectId);
                    }
                    else {
                        singletonList = null;
                    }
                    String string;
                    if (grape.equals(this.selected.objectTypeId)) {
                        string = GrapeFilter.VARIETAL.toString();
                    }
                    else {
                        string = null;
                    }
                    List<Long> singletonList2 = null;
                    if (ObjectTypeId.REGION.equals(this.selected.objectTypeId)) {
                        singletonList2 = Collections.singletonList(this.selected.objectId);
                    }
                    // The many nulls leave the other server-side filters unset; country and
                    // currency codes come from the API client so prices match the user's market.
                    final Response<MixedCases> b2 = d.getUserMixedCases(i, value, null, null, null, null, null, null, null, null, null, null, singletonList, string, singletonList2, ApiClient.getCountryCode(), ApiClient.getCurrencyCode()).execute();
                    if (b2.isSuccessful()) {
                        final MixedCases mixedCases = b2.body();
                        // Only the first case is used. A successful response with no case ends in
                        // onError, the same as an HTTP failure.
                        final MixedCase firstCase = MixedCaseHelper.getFirstCase(mixedCases);
                        if (firstCase != null) {
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Mixed case", "Action", "Request received", "Type", getTypeName(this.selected.objectTypeId), getIdColumn(this.selected.objectTypeId), this.selected.objectId, "num_cases", mixedCases.numberOfCases, "status", mixedCases.status, "avg_total_price", firstCase.totalPrice, "avg_average_rating", firstCase.averageRating);
                            // The title embeds the chosen object's display name. The local average
                            // rating may be null, in which case the item simply carries no rating.
                            loadCallback.onLoaded(new MixedCaseItem2(this.activity.getString(R.string.top_rated_mixed_case, new Object[] { MixedCaseViews.getObjectName(this.selected) }), firstCase, getAverageRating(this.selected)));
                            // Returning here skips the shared onError call below, which every
                            // other path reaches.
                            return;
                        }
                    }
                }
            }
        }
        loadCallback.onError();
    }
    
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        // The cast assumes the holder came from this adapter's onCreateViewHolder.
        final MixedCaseViews.MixedCaseViewHolder mixedCaseViewHolder = (MixedCaseViews.MixedCaseViewHolder)viewHolder;
        // Reading the field once keeps a single value for the whole bind, even if a concurrent
        // load resets selected to null partway through.
        final UserWinePreferenceBackend selected = this.selected;
        if (selected != null) {
            // The item is expected to be the MixedCaseItem2 passed to onLoaded; binding stops
            // silently when there is none.
            final MixedCaseItem2 mixedCaseItem2 = (MixedCaseItem2)this.getItem2(n);
            if (mixedCaseItem2 != null) {
                final MixedCase mixedCase = mixedCaseItem2.mixedCase;
                MixedCaseViews.bindMixedCase(mixedCaseViewHolder, this.activity, mixedCase, mixedCaseItem2.title, mixedCaseItem2.averageRating, selected, true, selected.objectTypeId);
                // The "shown" event is logged only when the item actually holds a case, since its
                // fields supply the merchant, price, rating and shipping values.
                if (mixedCase != null) {
                    this.logBandShown(this.getSelectedIndex(), "Type", getTypeName(selected.objectTypeId), getIdColumn(selected.objectTypeId), selected.objectId, "merchant_id", mixedCase.merchantId, "total_price", mixedCase.totalPrice, "average_rating", mixedCase.averageRating, "qualify_free_shipping", mixedCase.qualifyFreeShipping);
                }
            }
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
        // Inflates the market_mixed_cases card layout and wraps it in the holder type that
        // onBindViewHolder casts to.
        final MixedCaseViews.MixedCaseViewHolder mixedCaseViewHolder = new MixedCaseViews.MixedCaseViewHolder(this.inflateCard(viewGroup, R.layout.market_mixed_cases));
        // A single listener instance serves both the "what's in the case" button and the whole
        // card, so both taps lead to the same action.
        final MixedCaseItemClickListener mixedCaseItemClickListener = new MixedCaseItemClickListener(this, mixedCaseViewHolder);
        mixedCaseViewHolder.whatsInCaseButton.setOnClickListener(mixedCaseItemClickListener);
        mixedCaseViewHolder.clickableCardView.setOnClickListener(mixedCaseItemClickListener);
        return mixedCaseViewHolder;
    }
    
    /**
     * Immutable payload passed from the load to the bind step. averageRating is null when the user
     * has no reviews matching the chosen preference.
     */
    public static final class MixedCaseItem2
    {
        public final String title;
        public final MixedCase mixedCase;
        public final Float averageRating;
        
        public MixedCaseItem2(final String title, final MixedCase mixedCase, final Float averageRating) {
            this.title = title;
            this.mixedCase = mixedCase;
            this.averageRating = averageRating;
        }
    }
}
