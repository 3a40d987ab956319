/*
 * Starts the quantity picker when a buy button is clicked. It fills the launcher with the checkout
 * price, the vintage id, the merchant id, the screen the checkout came from and an analytics
 * source name.
 */
package app.tallelia.holders;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import app.ui2.QuantityPickerLauncher;
import app.ui2.SearchSource;

public final class BuyClickListener implements View.OnClickListener {

    public final FragmentActivity activity;
    public final CheckoutPriceBackend backend;
    public final long id;
    public final MerchantBackend merchant;
    public final SearchSource checkoutSource;
    public final int sortOption;

    /**
     * The activity is stored as a FragmentActivity, but the constructor requires a
     * TalleLiaActivity.
     */
    public  BuyClickListener(TalleLiaActivity activity,
                             CheckoutPriceBackend backend, long id, MerchantBackend merchant, SearchSource checkoutSource) {
        this.activity = activity;
        this.backend = backend;
        this.id = id;
        this.merchant = merchant;
        this.checkoutSource = checkoutSource;
        // Set to 4 for every instance, so onClick always takes the cart source lookup branch.
        this.sortOption = 4;
    }

    @Override
    public final void onClick(View v) {

        final QuantityPickerLauncher launcher = new QuantityPickerLauncher(activity);

        launcher.checkoutPrice    = backend;
        // The one id is used as both the requested and the actual vintage id.
        launcher.requestedVintageId = id;
        launcher.vintageId        = id;
        // merchant is first read here, so a null merchant fails on click rather than at
        // construction.
        launcher.merchantId       = merchant.getId();
        launcher.fromScreen       = checkoutSource;

        String sourceString;

        int option = this.sortOption;

        // Zero yields "Unknown"; any other option is turned into its source name.
        if (option != 0){
            sourceString = com.google.android.gms.internal.icing.AnalyticsSourceNames.cartSource(option);
        }
        else{
            sourceString = "Unknown";
        }

        launcher.sourceString = sourceString;
        launcher.launchPicker();
    }
}
