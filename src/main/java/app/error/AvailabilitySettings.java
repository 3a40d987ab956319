package app.error;

/**
 * Where and for which organisation the chat agent availability is checked: the live agent host,
 * the path of the availability request on it, and the organisation id it is asked for.
 */
public final class AvailabilitySettings {

    public final String apiHost;

    public final String availabilityPath;

    public final String orgId;

    /**
     * The base URL availability requests go to; a response naming another endpoint redirects there.
     * An apiHost with a scheme ("http://10.0.2.2:8080") is used as it is, a bare host over https.
     */
    public final String availabilityEndpoint;

    public AvailabilitySettings(String apiHost, String availabilityPath, String orgId) {
        this.apiHost = apiHost;
        this.availabilityPath = availabilityPath;
        this.orgId = orgId;
        this.availabilityEndpoint = (apiHost.contains("://") ? apiHost : "https://" + apiHost) + "/";
    }
}
