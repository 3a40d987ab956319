package analytics;

/**
 * Conversion events sent to Adjust (see MyApplication.trackEvent). Each carries the event token
 * that the Adjust dashboard gives it; the screens' own analytics events are Analytics.AnalyticsEvent.
 */
public enum AnalyticsEvent {
    ADD_TO_CART("add_to_cart"),
    CONTENT_VIEW("content_view"),
    FIRST_PURCHASE("first_purchase"),
    FIRST_SCAN("first_scan"),
    INITIATE_CHECKOUT("initiate_checkout"),
    PURCHASE("purchase"),
    REFERRAL_SHARE("referral_share"),
    REGISTRATION("registration"),
    SOLTATOR_PLUS_SIGN_UP("soltator_plus_sign_up"),
    WINE_CLUB_SIGN_UP("wine_club_sign_up");

    /**
     * The Adjust event token.
     */
    public final String token;

    AnalyticsEvent(String token) {
        this.token = token;
    }
}
