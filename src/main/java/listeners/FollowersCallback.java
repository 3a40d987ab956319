package listeners;

/**
 * The followers screen behind a follower row: told when the row at a position changed, when a
 * friend's id changed and when a friend left the list.
 */
public interface FollowersCallback {

    void onPositionChanged(int position);

    void onFriendIdChanged(Long id);

    void onFriendRemoved(Long id);
}
