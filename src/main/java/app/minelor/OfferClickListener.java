/*
 * Handles a tap on a merchant offer by opening the quantity picker. It gathers a vintage id, the
 * user vintage's image URI, the best price, the merchant id and screen data from the
 * VintageDetailsAdapter and its host. These are set on a QuantityPickerLauncher, which is then
 * launched.
 */
package app.minelor;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.QuantityPickerLauncher;
import app.ui2.UserVintageUtils;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

public final class OfferClickListener implements View.OnClickListener {
    public final PriceAvailabilityBackend backend;
    public final VintageDetailsAdapter fragment;
    public final MerchantBackend merchant;
    public final UserVintage userVintage;
    public final Vintage vintage;

    public OfferClickListener(VintageDetailsAdapter vintageDetailsAdapter, PriceAvailabilityBackend vintageAvailability, Vintage vVar, UserVintage userVintage, MerchantBackend merchantBackend) {
        this.fragment = vintageDetailsAdapter;
        this.backend = vintageAvailability;
        this.vintage = vVar;
        this.userVintage = userVintage;
        this.merchant = merchantBackend;
    }

    @Override
    public void onClick(View view) {
        PriceAvailabilityBackend.MyVintage backendVintage;
        long id;
        // Prefers the vintage id from the availability backend and falls back to the displayed
        // vintage. For example, backend vintage 42 with displayed vintage 7 gives vintageId 42,
        // while requestedVintageId below stays 7.
        if (this.backend != null && (backendVintage = this.backend.vintage) != null) {
            id = backendVintage.id;
        } else {
            id = this.vintage.getId();
        }
        String currencyCode = this.fragment.host.getCurrencyCode();
        Uri uri;
        String screenName;
        // userLabel becomes the string form of the user vintage's image URI, or null when there is
        // no user vintage or no image URI.
        if (this.userVintage != null && (uri = UserVintageUtils.getImageUri(this.userVintage)) != null) {
            screenName = uri.toString();
        } else {
            screenName = null;
        }
        AppCompatActivity activity = this.fragment.host.getActivity2();
        QuantityPickerLauncher launcher = new QuantityPickerLauncher(activity);
        launcher.userLabel = screenName;
        // bestPrice is read from the adapter at tap time, so the picker gets whatever value the
        // adapter holds at that moment.
        launcher.checkoutPrice = this.fragment.bestPrice;
        launcher.vintageId = id;
        launcher.requestedVintageId = this.vintage.getId();
        // getId is called on merchant directly, so this listener needs a non-null merchant.
        launcher.merchantId = this.merchant.getId();
        launcher.fromScreen = this.fragment.host.getSearchSource();
        // The literal "Wine Page - Buy" is used only when getCurrencyCode returns null.
        launcher.sourceString = currencyCode == null ? "Wine Page - Buy" : currencyCode;
        launcher.launchPicker();
    }
}
