package minelor;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import org.json.JSONObject;

import app.minelor.VintageDetailsAdapter;
import app.ui2.SearchSource;

/**
 * Hosts of the wine details rows.
 */
public final class HomeFeedInjector {
    private HomeFeedInjector() {
    }

    /**
     * A screen that shows wine details rows: besides what the rows ask of their host, it is told
     * when its user vintage and prices load and when the actions sheet is asked for.
     */
    public interface FragmentHost extends VintageDetailsAdapter.Host {
        SearchSource getScreen();

        void onCheckoutPrice(CheckoutPriceBackend checkoutPrice);

        void onLoaded();

        void onUserVintageLoaded(UserVintage userVintage);

        void onJsonResult(JSONObject json, boolean allowTastingNotes);

        void onActionsClicked();

        /** The screen the rows were opened from is the host's screen. */
        @Override
        default SearchSource getSearchSource() {
            return getScreen();
        }

        /** A price picked in the rows goes to the host's checkout price handling. */
        @Override
        default void selectPrice(CheckoutPriceBackend checkoutPriceBackend) {
            onCheckoutPrice(checkoutPriceBackend);
        }
    }
}
