package network2;

import app.socket.k_2;

import com.soltator.jsonModels.WebSocketAddressFinderRequest;
import com.soltator.jsonModels.WebSocketAddressFinderResponse;

public interface WebSocketAddressFinderApi {
    /**
     * Send a request without observing any response.
     */
    @ol.b_2
    boolean sendAddressRequest(WebSocketAddressFinderRequest request);

    /**
     * Response side of the address lookup; sendAddressRequest only sends and observes nothing.
     */
    @ol.a_2
    k_2<WebSocketAddressFinderResponse> fetchAddress();
}
