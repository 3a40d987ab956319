/*
 * Collects the options for opening a wine's details screen: callers set the public fields, then
 * call openVintageDetails. That method turns each field that is set into an intent extra under its
 * own key and leaves null or false fields out. It then starts VintageDetailsActivity, named by a
 * string, with a shared-element transition when sharedView is set and for a result when
 * requestCode is set.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.views.R;

public final class VintageLauncher {
    public final FragmentActivity activity;
    /**
     * Passed as FROM_SCREEN; a screen whose name contains market also causes the
     * market_intro_show_collapsed_mode call before launch.
     */
    public SearchSource screen;
    public Long vintageId;
    public Long merchantId;
    public boolean fromPriceAgent;
    public boolean expandVcPrices;
    public Long labelId;
    public Long userVintageId;
    public Long deepLinkPriceId;
    public Long deepLinkPid;
    public String deepLinkSku;
    public Long exclusiveMerchantId;
    public boolean skipLoadFromServer;
    /**
     * The view the transition starts from, matched to the target screen by the
     * shared_element_wineimage transition name.
     */
    public View sharedView;
    /**
     * When set, the details screen opens for a result, delivered to this activity under that code.
     */
    public Integer requestCode;
    public boolean editorial;
    public String sourceName;
    public boolean trackPriceViews;
    /** Where a deep link to the wine came from (a campaign or partner), passed on for tracking. */
    public String referrer;
    /** The cart a deep link to the wine belongs to. */
    public Long cartId;

    public VintageLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores only the scan's local id; a null scan is ignored and keeps any earlier id.
     */
    public final void setLabelScan(LabelScan scan) {
        if (scan != null) {
            this.labelId = scan.getLocal_id();
        }

    }

    /**
     * Same rule as setLabelScan, for the user vintage's local id.
     */
    public final void setUserVintage(UserVintage vintage) {
        if (vintage != null) {
            this.userVintageId = vintage.getLocal_id();
        }

    }

    public final void setVintageId(long vintageId) {
        this.vintageId = vintageId;
    }

    public final void openVintageDetails() {
        Intent intent = new Intent();
        intent.setClassName(this.activity, "com.soltator.activities.VintageDetailsActivity");
        if (this.screen != null) {
            intent.putExtra("FROM_SCREEN", this.screen);
            boolean fromMarket;
            // name() gives the constant as declared and contains is case-sensitive, so a constant
            // named MARKET_FEED would not match; only a lowercase market does.
            if (this.screen != null && this.screen.name().contains("market")) {
                fromMarket = true;
            } else {
                fromMarket = false;
            }

            if (fromMarket) {
                androidx.appcompat.widget.l1_2.f(CoreApplication.appContext, "market_intro_show_collapsed_mode", true);
            }
        }

        if (this.merchantId != null) {
            intent.putExtra("merchant_id", this.merchantId);
        }

        // Each boolean flag adds its extra only when true, always with the value true, so the
        // target sees the extra as absent rather than false.
        if (this.fromPriceAgent) {
            intent.putExtra("from_price_agent", true);
        }

        if (this.expandVcPrices) {
            intent.putExtra("ARG_EXPAND_VC_PRICES", true);
        }

        if (this.userVintageId != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", this.userVintageId);
        }

        if (this.labelId != null) {
            intent.putExtra("local_label_id", this.labelId);
        }

        if (this.vintageId != null) {
            intent.putExtra("VINTAGE_ID", this.vintageId);
        }

        if (this.deepLinkPriceId != null) {
            intent.putExtra("ARG_DEEP_LINK_PRICE_ID", this.deepLinkPriceId);
        }

        if (this.referrer != null) {
            intent.putExtra("referrer", this.referrer);
        }

        if (this.cartId != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", this.cartId);
        }

        if (this.deepLinkPid != null) {
            intent.putExtra("ARG_DEEPLINK_PID", this.deepLinkPid);
        }

        if (this.deepLinkSku != null) {
            intent.putExtra("ARG_DEEPLINK_SKU", this.deepLinkSku);
        }

        if (this.exclusiveMerchantId != null) {
            intent.putExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", this.exclusiveMerchantId);
        }

        if (this.skipLoadFromServer) {
            intent.putExtra("arg_skip_load_vintage_details_from_server", true);
        }

        if (this.editorial) {
            intent.putExtra("editorial", true);
        }

        if (this.sourceName != null) {
            intent.putExtra("source", this.sourceName);
        }

        if (this.trackPriceViews) {
            intent.putExtra("track_price_views", true);
        }

        ActivityOptionsCompat options;
        if (this.sharedView != null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, this.sharedView, this.activity.getString(R.string.shared_element_wineimage));
        } else {
            options = null;
        }

        // There are four launch paths: with or without a result code, each with or without the
        // transition bundle. extra_has_shared_view is added only when the bundle is used.
        if (this.requestCode != null) {
            if (options != null) {
                intent.putExtra("extra_has_shared_view", true);
                this.activity.startActivityForResult(intent, this.requestCode, options.toBundle());
            } else {
                this.activity.startActivityForResult(intent, this.requestCode);
            }
        } else if (options != null) {
            intent.putExtra("extra_has_shared_view", true);
            this.activity.startActivity(intent, options.toBundle());
        } else {
            this.activity.startActivity(intent);
        }

    }
}
