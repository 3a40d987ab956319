package holders;

/**
 * Posted when a user vintage sync stopped before the end.
 */
public final class UserVintagesSyncIncompleteEvent {
}
