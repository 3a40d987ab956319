// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

/** The parts of an OAuth 1.0a request signature: the signing key and the header's parameters. */
public class OAuth1aParameters {
    /** Source of the random half of each nonce. */
    public static final SecureRandom RAND = new SecureRandom();

    private final TwitterAuthConfig authConfig;
    private final TwitterAuthToken authToken;

    public OAuth1aParameters(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callback,
            String method, String url, Map<String, String> postParams) {
        this.authConfig = authConfig;
        this.authToken = authToken;
    }

    /** The HMAC key: the encoded consumer secret and the encoded token secret joined by '&'. */
    public String getSigningKey() {
        String tokenSecret = authToken != null ? authToken.secret : null;
        return percentEncode(authConfig.getConsumerSecret()) + '&' + percentEncode(tokenSecret);
    }

    /** Appends {@code name="value",} to the header, skipping a null value. */
    public static void appendParameter(StringBuilder sb, String name, String value) {
        if (value != null) {
            sb.append(' ').append(percentEncode(name)).append("=\"").append(percentEncode(value)).append("\",");
        }
    }

    static String percentEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
