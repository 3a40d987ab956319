/*
 * Scarlet socket service. A request is sent with sendAddressRequest, and replies arrive separately
 * on the fetchAddress stream, which callers must subscribe to.
 */
package network2;

import com.tinder.scarlet.Stream;
import com.tinder.scarlet.ws.Receive;
import com.tinder.scarlet.ws.Send;

import com.soltator.jsonModels.WebSocketAddressFinderRequest;
import com.soltator.jsonModels.WebSocketAddressFinderResponse;

public interface WebSocketAddressFinderApi {
    /**
     * Send a request without observing any response.
     */
    @Send
    boolean sendAddressRequest(WebSocketAddressFinderRequest request);

    @Receive
    Stream<WebSocketAddressFinderResponse> fetchAddress();
}
