/*
 * Picasso load callback tied to the address finder screen: a successful load clears the address
 * search query with submit set to false, and a failed load is ignored.
 */
package app.checkout3;

import com.soltator.checkout.activities.AddressFinderActivity;

public final class AddressFinderSaveCallback implements com.squareup.picasso.Callback {
    public final AddressFinderActivity activity;

    public AddressFinderSaveCallback(AddressFinderActivity addressFinderActivity) {
        this.activity = addressFinderActivity;
    }

    @Override
    public final void onSuccess() {
        this.activity.binding.addressSearch.setQuery(null, false);
    }

    @Override
    public final void onError(Exception exception) {
        // empty
    }
}
