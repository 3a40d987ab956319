/*
 * Offers a mixed-case upsell banner when the cart holds exactly one item. load blocks on a network
 * call. It reads the item's wine from the local database to get its style, asks the API for the
 * current user's mixed cases of that style at the item's price id, and keeps the first case
 * returned. Success is reported only when a case is found. Other outcomes mark the band loaded and
 * report an error, except an IOException from the request, which leaves load. onBindViewHolder
 * fills the banner from the stored case.
 */
package app.cart;

import retrofit2.Response;

import app.orders.StableIdAdapter;
import analytics.Analytics;
import app.clubs.binders.VintageBinder;
import callback.ResultCallback;
import app.ui.MultiActionClickListener2;
import app.campaign.MixedCaseHelper;
import app.campaign.MixedCaseViews;
import soltator.database.DatabaseHelper;
import app.locale.LocaleProvider;
import network2.ApiClient;
import viewholders.MixedCaseViewHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.TextUtils;
import com.soltator.views.databinding.MixedCaseBannerBinderBinding;

import java.io.IOException;

public final class MixedCaseBand extends VintageBinder {
    public final MixedCaseHelper mixedCaseHelper = new MixedCaseHelper();
    public final CartBackend cartBackend;
    /**
     * Set on both outcomes, while hasMixedCase is set only on success. loaded true with
     * hasMixedCase false means the lookup finished without finding a case.
     */
    public boolean loaded;
    public MixedCase mixedCase;
    public boolean hasMixedCase;

    public MixedCaseBand(StableIdAdapter adapter, FragmentActivity activity, CartBackend backend) {
        super(adapter);
        this.activity = activity;
        cartBackend = backend;
    }

    @Override
    public final void load(ResultCallback callback) throws IOException {
        setCallback(callback);
        CartItemBackend item;
        // Every link in the chain is null-checked. A cart with two items, or one item lacking a
        // vintage or wine, goes straight to the error path. The assignment inside the condition
        // keeps the item for use in the rest of the branch.
        if (cartBackend != null && cartBackend.items != null && cartBackend.items.size() == 1 && (item = cartBackend.items.get(0)) != null && item.vintage != null && item.vintage.wine != null) {
            Wine wine = DatabaseHelper.getWineDao2().load(item.vintage.wine.getId());
            // A wine missing from the local database, or one without a style id, also ends in the
            // error path.
            if (wine != null && wine.getStyle_id() != null) {
                // execute() sends the request synchronously on the calling thread, so load has to
                // run off the main thread. An IOException from it propagates out of load without
                // notifyError being called.
                Response<MixedCases> response = network2.ApiClient.getApi().getUserMixedCases(
                        CoreApplication.getCurrentUserId(),
                        wine.getStyle_id(),
                        null,
                        item.price_id,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ApiClient.getLanguageCode(),
                        ApiClient.getCountryCode()
                ).execute();
                if (response.isSuccessful()) {
                    // A successful response that yields no first case falls through to the error
                    // path below.
                    MixedCase mc = MixedCaseHelper.getFirstCase(response.body());
                    if (mc != null) {
                        mixedCase = mc;
                        loaded = true;
                        hasMixedCase = true;
                        notifySuccess();
                        // Returning here keeps notifyError below from firing after a success.
                        return;
                    }
                }
            }
        }
        loaded = true;
        notifyError();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        MixedCaseViewHolder holder = (MixedCaseViewHolder) viewHolder;
        final FragmentActivity activity2 = this.activity;
        MixedCase mc = mixedCase;
        MixedCaseHelper mixedCaseHelper2 = mixedCaseHelper;
        // A null case or empty contents leaves the holder untouched, including any listener set on
        // it by an earlier bind.
        if (mc != null && !mc.contents.isEmpty()) {
            // The banner impression is tracked only once per helper
            if (!mixedCaseHelper2.bannerShown) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "mixed_case_upselling");
                mixedCaseHelper2.bannerShown = true;
            }
            // The currency comes from the first item's price, while the amount is the case's
            // total. Without a first-item price the price text is not set.
            MixedCaseItem item = mc.contents.get(0).item;
            if (item != null && item.price != null) {
                holder.binding.price.setText(TextUtils.avgPriceFormatter(mc.totalPrice, item.price.currency, LocaleProvider.getInstance().getLocale()));
            }
            // Bottles are collected from the whole case, not only the first item.
            holder.binding.mixedCaseView.setBottles(MixedCaseViews.collectBottles(mc));
            // The listener gets the case and the same "mixed_case_upselling" label that the banner
            // event uses.
            holder.itemView.setOnClickListener(new MultiActionClickListener2(10, "mixed_case_upselling", activity2, mc));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MixedCaseViewHolder(MixedCaseBannerBinderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
