package config;

/**
 * The knowledge client's site: the community address whose pages open inside the help center.
 */
public final class ClientConfig {
    public final String communityUrl;

    public ClientConfig(String communityUrl) {
        this.communityUrl = communityUrl;
    }
}
