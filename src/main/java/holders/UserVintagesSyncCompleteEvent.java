package holders;

/**
 * Posted when every user vintage has been synced.
 */
public final class UserVintagesSyncCompleteEvent {
}
