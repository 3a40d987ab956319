package holders;

/**
 * Asks the explore results screen to run the search stored in its extras.
 */
public final class FindWinesEvent {
}
