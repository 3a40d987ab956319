/*
 * Observes a socket stream of address-finder replies and forwards each result to the callback
 * exposed by the owning finder. A reply with addresses goes to onAddresses. A null reply, a null
 * or empty payload, or a stream failure goes to onError with whatever error text is available.
 * Completion is ignored.
 */
package app.ui2;

import com.soltator.jsonModels.WebSocketAddressFinderResponse;

import com.tinder.scarlet.Stream;

/**
 * Receives the address finder socket's replies and hands their payload, or their error, to the
 * finder's callback.
 */
public final class AddressSearchCallback implements Stream.Observer<WebSocketAddressFinderResponse> {
    public final AddressFinder owner;

    public AddressSearchCallback(AddressFinder addressFinder) {
        this.owner = addressFinder;
    }

    @Override
    public final void onNext(WebSocketAddressFinderResponse object) {
        WebSocketAddressFinderResponse response = object;
        if (response == null || response.payload == null || response.payload.isEmpty()) {
            // A null response passes null as the error text, so the callback's onError receives
            // null in that case.
            owner.getCallback().onError(response != null ? response.error : null);
        } else {
            owner.getCallback().onAddresses(response.payload);
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        owner.getCallback().onError(e.toString());
    }
}
