package login;

import com.facebook.AccessToken;

/**
 * Told how a Facebook login started by FacebookLoginHelper ended, when the screen is not a
 * BaseFragmentActivity (those get the profile JSON instead).
 */
public interface FacebookLoginListener {
    void onFacebookLoginSuccess(AccessToken accessToken);

    void onFacebookLoginFailure();
}
