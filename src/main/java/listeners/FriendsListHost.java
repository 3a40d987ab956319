package listeners;

import app.adapters.PillsAdapter;

/**
 * A screen listing the friends found on one network at a time (the pills above the list pick
 * it); the rows of its list reach it through this.
 */
public interface FriendsListHost {
    /**
     * Shows the friends from source; null shows none picked.
     */
    void setFriendSource(PillsAdapter.FriendSource source);
}
