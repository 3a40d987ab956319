package listeners;

/**
 * The screen that lists the people a user follows (FollowingsActivity); PeopleIFollowAdapter
 * hands a tapped row's user to it.
 */
public interface FollowingsHost {
}
