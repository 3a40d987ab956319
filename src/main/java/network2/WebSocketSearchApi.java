package network2;

import app.socket.k_2;

import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.WebSocketSearchResponse;

public interface WebSocketSearchApi {
    /**
     * Send a request without observing any response.
     */
    @ol.b_2
    boolean sendSearchRequest(WebSocketSearchRequest request);

    /**
     * Response side of the search; sendSearchRequest only sends and observes nothing.
     */
    @ol.a_2
    k_2<WebSocketSearchResponse> fetchSearch();
}
