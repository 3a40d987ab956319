package listeners;

/**
 * A screen listing followers and follow requests that hears about follow status changes of its
 * rows.
 */
public interface FollowStatusListener extends FollowersCallback {
}
