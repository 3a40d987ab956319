package app.account;

import com.soltator.CoreApplication;

/**
 * The state of the signed-in account. An account is verified once the user signed up or in with
 * an e-mail or a social account ("profile_modified"); before that the app runs on a guest account.
 */
public final class AccountState {

    private AccountState() {
    }

    public static boolean isVerified() {
        return CoreApplication.instance.getPreferences().getBoolean("profile_modified", false);
    }
}
