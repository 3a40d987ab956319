package app.follow;

/**
 * Follows and unfollows users.
 */
public final class FollowManager {
    private FollowManager() {
    }

    /** Told about follow changes; the shared callback only declares it. */
    public interface FollowListener {
    }
}
