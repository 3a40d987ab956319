/*
 * Assembles what an availability check needs: an HTTP client builder, the availability settings
 * and a request factory. Builder.build requires settings and fills each collaborator the caller
 * left null with a default derived from those settings. Caller-supplied collaborators are kept
 * unchanged. The finished AvailabilityConfig copies the builder's client builder, settings and
 * request factory.
 */
package availability;

import com.google.gson.GsonBuilder;
import com.salesforce.android.chat.core.internal.availability.response.AvailabilityResponseDeserializer;

import app.error.AvailabilitySettings;
import http.HttpClient;
import request.RequestDefaults;
import request.RequestFactory;
import com.salesforce.android.chat.core.internal.availability.response.AvailabilityResponse;
import util.InputPatterns;

import java.util.regex.Pattern;

public final class AvailabilityConfig {
    public final HttpClient.HttpClientBuilder clientBuilder;
    public final AvailabilitySettings settings;
    public final RequestFactory requestFactory;

    /**
     * Mutable holder filled by callers; build writes its defaults back into these fields, so a
     * second build call reuses them instead of creating new ones.
     */
    public static final class Builder {
        public HttpClient.HttpClientBuilder clientBuilder;
        public AvailabilitySettings settings;
        public RequestDefaults requestDefaults;
        public RequestFactory requestFactory;

        public final AvailabilityConfig build() {
            AvailabilitySettings availabilitySettings = this.settings;
            Pattern pattern = InputPatterns.PATTERN;
            // fails fast when no settings were given
            availabilitySettings.getClass();

            // The default client parses AvailabilityResponse bodies with a deserializer bound to
            // the configured endpoint, and uses that same endpoint as its base URL.
            if (this.clientBuilder == null) {
                AvailabilityResponseDeserializer availabilityResponseDeserializer = new AvailabilityResponseDeserializer(this.settings.availabilityEndpoint);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(AvailabilityResponse.class, availabilityResponseDeserializer);
                HttpClient.HttpClientBuilder httpClientBuilder = new HttpClient.HttpClientBuilder();
                httpClientBuilder.gsonBuilder = gsonBuilder;
                httpClientBuilder.baseUrl = this.settings.availabilityEndpoint;
                this.clientBuilder = httpClientBuilder;
            }
            // Must run before the request-factory step, which calls getClass on requestDefaults
            // and would throw if it were still null.
            if (this.requestDefaults == null) {
                this.requestDefaults = new RequestDefaults();
            }
            // The default factory is built from the settings' apiHost, availabilityPath and orgId,
            // in that order.
            if (this.requestFactory == null) {
                RequestDefaults requestDefaults = this.requestDefaults;
                AvailabilitySettings settings = this.settings;
                String host = settings.apiHost;
                requestDefaults.getClass();
                String path = settings.availabilityPath;
                String orgId = settings.orgId;
                this.requestFactory = new RequestFactory(host, path, orgId);
            }
            return new AvailabilityConfig(this);
        }
    }

    public AvailabilityConfig(Builder builder) {
        this.clientBuilder = builder.clientBuilder;
        this.settings = builder.settings;
        this.requestFactory = builder.requestFactory;
    }
}
