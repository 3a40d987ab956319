/*
 * Sends the Google tokens to the server's social-network connect endpoint asynchronously;
 * SocialConnectCallback handles the result and notifies the optional listener once the call ends.
 */
package app.ui2;

import com.soltator.jsonModels.SocialNetwork;

public final class SocialConnector {

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public interface SocialConnectListener {
        /** Called once the connect request has finished, whatever its outcome. */
        void saveGmailAccessToken();
    }

    public static void connectGoogle(String accessToken, String token, SocialConnectListener listener) {
        network2.ApiClient.getApi().connectToSocialNetwork(SocialNetwork.google, accessToken, token).enqueue(new SocialConnectCallback(listener));
    }
}
