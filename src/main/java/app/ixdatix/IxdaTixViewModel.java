/*
 * When built from saved state, it starts two independent requests for the saved "wine_club_id":
 * ClubByIdCallback posts the matching club to club, and SubscriptionCheckCallback posts the
 * subscription flag to subscribed. The two results can arrive in either order.
 */
package app.ixdatix;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.IxdaTix;

import network2.ApiClient;

import app.checkout4.ClubDiscountHelper;

public final class IxdaTixViewModel extends ViewModel {
    public static final int defaultValue = 0;
    public final MutableLiveData<IxdaTix> club;
    public final MutableLiveData<Boolean> subscribed;

    /**
     * This constructor starts no requests, so club and subscribed stay unset.
     */
    public IxdaTixViewModel() {
        this.club = new MutableLiveData<>();
        this.subscribed = new MutableLiveData<>();
    }

    public IxdaTixViewModel(SavedStateHandle state) {
        this.club = new MutableLiveData<>();
        this.subscribed = new MutableLiveData<>();
        long clubId = (Long) state.get("wine_club_id");
        // The club list is requested for the shipping country, and the callback keeps only the
        // entry whose id equals clubId.
        network2.ApiClient.getApi().getWineClubs(ApiClient.getShippingCountryCode(), ClubDiscountHelper.acquisitionSource).enqueue(new ClubByIdCallback(this, clubId));
        ApiClient.getInstance();
        ApiClient.getService().getIxdaTixUserSubscriptions().enqueue(new SubscriptionCheckCallback(this, clubId));
    }
}
