/*
 * Extends AvailabilityListener to follow endpoint redirects. When a response names an endpoint
 * other than the configured one, the listener reissues the request there on the same HttpClient
 * and listens to the new task instead. At most two such follow-up requests are made. After that,
 * or when the endpoint matches, the response is delivered normally.
 */
package availability;

import com.google.gson.Gson;

import api.RequestTemplate;
import call.RequestBuilder;
import call.RequestSpec;
import app.error.AvailabilitySettings;
import http.HttpClient;
import request.RequestFactory;
import com.salesforce.android.chat.core.internal.availability.response.AvailabilityResponse;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;

public final class RetryingAvailabilityListener extends AvailabilityListener {

    /**
     * Number of follow-up requests issued so far; it is only ever incremented, never reset.
     */
    public int requestCount = 0;
    public final RequestTemplate requestFactory;
    public final HttpClient client;

    public RetryingAvailabilityListener(
            AvailabilitySettings settings,
            TaskCompletionSource2 callback,
            RequestFactory requestFactory,
            HttpClient client) {
        super(settings, callback);
        this.requestFactory = requestFactory;
        this.client = client;
    }

    @Override
    public final void handleResponse(Task2<?> task2, AvailabilityResponse availabilityResponse) {
        String url = availabilityResponse.endpoint;
        boolean redirect = false;
        // The comparison ignores case, and a null endpoint throws here. Trace: with a differing
        // endpoint, a count of 0 or 1 leads to a redirect, while a count of 2 delivers the
        // response anyway.
        if (!url.equalsIgnoreCase(settings.availabilityEndpoint) && requestCount < 2) {
            redirect = true;
        }
        if (redirect) {
            // Detached before the new request is started, so only the new request's task reports
            // to this listener.
            task2.removeListener(this);
            HttpClient httpClient = client;
            httpClient.setBaseUrl(url);
            requestCount++;
            RequestSpec requestSpec = httpClient.buildSpec(requestFactory, 0);
            Gson gson = httpClient.gson;
            RequestBuilder requestBuilder = RequestBuilder.create(httpClient.baseUrl, requestSpec, AvailabilityResponse.class, gson);
            httpClient.executor.execute(requestBuilder).addListener(this);
            return;
        }
        super.handleResponse(task2, availabilityResponse);
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        handleResponse(task, (AvailabilityResponse) result);
    }

}
