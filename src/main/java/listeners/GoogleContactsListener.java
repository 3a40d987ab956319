package listeners;

/**
 * Receives the user's Google contacts once they are read with the stored Gmail access.
 */
public interface GoogleContactsListener {
    /**
     * The contacts were read: their e-mail addresses as one string, and its checksum; the screen
     * looks up which of them are on the app.
     */
    void loadGoogleFriends(String gmailFriendsString, String checksum);

    /**
     * The stored Gmail access was refused; it has to be granted again.
     */
    void onGmailAuthFailed();
}
