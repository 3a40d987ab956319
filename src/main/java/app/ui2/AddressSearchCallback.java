package app.ui2;

import com.soltator.jsonModels.WebSocketAddressFinderResponse;

import socket.SocketClient;

public final class AddressSearchCallback implements SocketClient.ResultCallback {
    public final AddressFinder owner;

    public AddressSearchCallback(AddressFinder addressFinder) {
        this.owner = addressFinder;
    }

    @Override
    public final void onNext(Object object) {
        WebSocketAddressFinderResponse response = (WebSocketAddressFinderResponse) object;
        // A missing or empty payload counts as an error. The error text is null when the response
        // itself is null.
        if (response == null || response.payload == null || response.payload.isEmpty()) {
            owner.callback.onError(response != null ? response.error : null);
        } else {
            owner.callback.onSuccess(response.payload);
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        // Socket failures reach the same error callback, carrying the throwable's text.
        owner.callback.onError(e.toString());
    }
}
