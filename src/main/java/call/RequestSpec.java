package call;

import okhttp3.Request;

/**
 * One request ready to send, numbered in the order the client made them.
 */
public final class RequestSpec {

    public final Request request;
    public final int id;

    public RequestSpec(Request request, int id) {
        this.request = request;
        this.id = id;
    }
}
