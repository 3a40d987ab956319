package banners;

/**
 * Answers to the banner that asks a guest user to create an account.
 */
public interface GuestBannerCallbacks {
    void onCreateAccount();

    void onDismiss();

    void onTellMeMore();
}
