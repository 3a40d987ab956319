/*
 * Scarlet socket service. Search requests go out through sendSearchRequest, and results come back
 * only through the fetchSearch stream.
 */
package network2;

import com.tinder.scarlet.Stream;
import com.tinder.scarlet.ws.Receive;
import com.tinder.scarlet.ws.Send;

import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.WebSocketSearchResponse;

public interface WebSocketSearchApi {
    /**
     * Send a request without observing any response.
     */
    @Send
    boolean sendSearchRequest(WebSocketSearchRequest request);

    @Receive
    Stream<WebSocketSearchResponse> fetchSearch();
}
