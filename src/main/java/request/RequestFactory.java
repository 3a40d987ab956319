/*
 * Turns a base URL, given at call time, into a GET request, using the path and org id fixed when
 * the factory was constructed.
 */
package request;

import api.RequestTemplate;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The live agent availability request: GET {base URL}/{path}?org_id={orgId}, asking for JSON.
 */
public final class RequestFactory implements RequestTemplate {

    public final String host;
    public final String path;
    public final String orgId;

    public RequestFactory(String host, String path, String orgId) {
        this.host = host;
        this.path = path;
        this.orgId = orgId;
    }

    @Override
    public Request create(String baseUrl) {
        // HttpUrl.get throws IllegalArgumentException for a malformed base URL, so a bad base
        // fails before any request exists.
        HttpUrl base = HttpUrl.get(baseUrl);
        HttpUrl.Builder url = base.newBuilder();
        // Splitting on slashes and dropping empty pieces tolerates leading, trailing or doubled
        // slashes: "/a//b/" adds just the segments a and b.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                url.addPathSegment(segment);
            }
        }
        url.addQueryParameter("org_id", orgId);
        return new Request.Builder().url(url.build()).header("Accept", "application/json").get().build();
    }
}
