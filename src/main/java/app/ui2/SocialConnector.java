package app.ui2;

import auth.GoogleConnectHandler;

import com.soltator.jsonModels.SocialNetwork;

public final class SocialConnector {

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public interface SocialConnectListener {
    }

    /**
     * Connects a Google account with both tokens. The reply goes to SocialConnectCallback, which
     * calls the handler back.
     */
    public static void connectGoogle(String accessToken, String token, GoogleConnectHandler listener) {
        network2.ApiClient.getApi().connectToSocialNetwork(SocialNetwork.google, accessToken, token).enqueue(new SocialConnectCallback(listener));
    }
}
