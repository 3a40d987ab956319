package adapters;

/** The host of the "users rated" rows of the activity feed. */
public interface UserRatedCallbacks {
}
