/*
 * Handles a tap on a price view by reading the object stored on the view under R.id.vintage_id,
 * starting navigation for it, and then logging an analytics event. The tag may be a UserVintage, a
 * VintageBackend, a Vintage or a Long id, and each branch resolves the Vintage that the event
 * describes. Object tags open the quantity picker when the host has a FragmentManager and the
 * details screen otherwise, while Long ids go straight to details. Building and sending the event
 * happens in a try block, so a failure there is only logged and does not undo the navigation
 * already started.
 */
package app.ixtezo;

import android.util.Log;
import android.view.View;

import analytics.Analytics;

import app.analytics.AnalyticsTracker;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.FancyPriceView;

import java.io.Serializable;

import app.ui2.QuantityPickerLauncher;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class VintageClickListener implements View.OnClickListener {

    public final AnalyticsTracker tracker;
    public final int hiddenVisibility;
    public final SearchSource location;
    public final FragmentHost host;
    public final FancyPriceView priceView;

    public VintageClickListener(FragmentHost host, FancyPriceView priceView,
        SearchSource location, AnalyticsTracker tracker) {
        this.host = host;
        this.priceView = priceView;
        this.location = location;
        this.tracker = tracker;
        // Fixed to View.GONE, which is nonzero, so the "parent" property below always takes
        // its first branch.
        this.hiddenVisibility = View.GONE;
    }

    @Override
    public final void onClick(View v) {
        // With no tag the tap does nothing at all: no navigation and no event.
        final Object tag = priceView.getTag(R.id.vintage_id);
        if (tag == null) {
            return;
        }

        UserVintage userVintage = null;
        Vintage vintage = null;

        // Computed once and passed to the picker as its source string.
        String source = SearchSource.sourceName(location);

        if (tag instanceof UserVintage) {
            UserVintage testVintage = (UserVintage) tag;

            // The event is built from the local vintage, and userVintage is kept so the event can
            // include the user's own price and review.
            Vintage tmpLocalVintage = testVintage.getLocal_vintage();
            userVintage = testVintage;
            vintage = tmpLocalVintage;

            if (host.manager != null) {
                QuantityPickerLauncher picker = new QuantityPickerLauncher(host.activity);
                // The picker receives the same id as both its vintage id and its requested id.
                picker.vintageId = testVintage.getVintage_id();
                picker.requestedVintageId = testVintage.getVintage_id();
                picker.sourceString = source;
                picker.launchPicker();
            } else {
                VintageLauncher launcher = new VintageLauncher(host.activity);
                launcher.setUserVintage(testVintage);
                launcher.screen = location;
                launcher.openVintageDetails();
            }
        } else if (tag instanceof VintageBackend) {
            // VintageBackend is checked before Vintage because it is assignable to Vintage. If the
            // Vintage check came first, backend objects would skip the local lookup and save
            // below.
            VintageBackend backend = (VintageBackend) tag;

            AbstractDao<Vintage, Long> vintageDao =
                    DatabaseHelper.getVintageDao2();
            vintage = backend;
            // When a local row with this id exists, it replaces the backend object, so the event
            // reads the stored relations.
            Vintage v2 = vintageDao.load(vintage.getId());

            // the backend object itself is used when the vintage is not stored locally yet
            if (v2 == null) {
                VintageUtils.saveVintage(backend, false);
            } else {
                vintage = v2;
            }

            if (host.manager != null) {
                QuantityPickerLauncher picker = new QuantityPickerLauncher(host.activity);
                picker.vintageId = vintage.getId();
                picker.requestedVintageId = vintage.getId();
                picker.sourceString = source;
                picker.launchPicker();
            } else {
                VintageLauncher launcher = new VintageLauncher(host.activity);
                launcher.setVintageId(vintage.getId());
                launcher.screen = location;
                launcher.openVintageDetails();
            }
        } else if (tag instanceof Vintage) {
            Vintage vintageObject = (Vintage) tag;

            vintage = vintageObject;

            if (host.manager != null) {
                QuantityPickerLauncher picker = new QuantityPickerLauncher(host.activity);
                picker.vintageId = vintageObject.getId();
                picker.requestedVintageId = vintageObject.getId();
                picker.sourceString = source;
                picker.launchPicker();
            } else {
                VintageLauncher launcher = new VintageLauncher(host.activity);
                launcher.setVintageId(vintageObject.getId());
                launcher.screen = location;
                launcher.openVintageDetails();
            }
        } else if (tag instanceof Long) {
            AbstractDao<Vintage, Long> vintageDao =
                DatabaseHelper.getVintageDao2();
            // If no row has this id, vintage stays null. The event code then throws on its first
            // access and the catch only logs it, while the details screen has already opened.
            Vintage v2 = vintageDao.load((Long) tag);

            vintage = v2;
            VintageLauncher launcher = new VintageLauncher(host.activity);
            launcher.setVintageId((Long) tag);
            launcher.screen = location;
            launcher.openVintageDetails();
        }

        AnalyticsTracker tmp = tracker;
        try {
            int ratings_count = 0;
            // winestyle_ratings is the current user's ratings count for this wine's style, read
            // from the first matching UserWineStyle row. It stays 0 when the style id is null or
            // no row exists; for example, a row holding 7 gives 7.
            Long styleId = vintage.getLocal_wine().getStyle_id();
            if (styleId != null) {
                QueryBuilder<UserWineStyle> qbStyles =
                        DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                qbStyles.where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()),
                        UserWineStyleDao.Properties.Style_id.eq(styleId));
                qbStyles.limit(1);

                UserWineStyle userWineStyles = qbStyles.unique();

                if (userWineStyles != null) {
                    ratings_count = userWineStyles.getRatings_count();
                }
            }

            // Price and review exist only for UserVintage taps. Other taps send 0.0, an empty
            // currency and a 0.0F rating instead.
            Price userPrice = null;
            if (userVintage != null) {
                userPrice = userVintage.getLocal_price();
            }

            Review r = null;
            if (userVintage != null) {
                r = userVintage.getLocal_review();
            }

            String countryName = VintageUtils.getCountryName(vintage);

            final Wine w = vintage.getLocal_wine();
            Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_ONLINE_MERCHANTS_ANCHOR;
            // Entries alternate key then value, so keys and values must stay paired when entries
            // are added or removed. Both "winery_name" and "winery" carry the same winery name.
            // The merchant entries are always zero or empty, and the event count is read before
            // trackEvent runs below.
            Serializable[] properties =
                    new Serializable[]{
                            "wine_name",
                            w.getName(),
                            "winery_name", w.getLocal_winery().getName(),
                            "vintage_name", vintage.getName(),
                            "avg_rate",
                            vintage.getLocal_statistics().getRatings_average(),
                            "total_rating",
                            vintage.getLocal_statistics().getRatings_count(),
                            "type",
                            w.getType_id(),
                            "user_price",
                            userPrice != null ? userPrice.getAmount() : 0.0,
                            "currency",
                            userPrice != null ? userPrice.getCurrency().getCurrencyCode() : "",
                            "user_rate",
                            r != null ? r.getRating() : 0.0F,
                            "winery",
                            w.getLocal_winery().getName(),
                            "region",
                            w.getLocal_region() != null ? w.getLocal_region().getName() : "",
                            "country",
                            countryName,
                            "winestyle",
                            "",
                            "winestyle_ratings",
                            ratings_count,
                            "Number of online merchants",
                            0,
                            "Online merchants (name)",
                            "",
                            "Online merchants (id)",
                            "",
                            "Event occurences",
                            tmp.getCount(event),
                            "parent",
                            hiddenVisibility != 0
                                    ? com.google.android.gms.internal.icing.AnalyticsSourceNames.priceClickParent(hiddenVisibility)
                                    : ""
                    };

            // Reached only if every lookup above succeeded.
            tmp.trackEvent(event, properties);
        } catch (Exception e) {
            Log.e("b", "error", e);
        }
    }
}
