package adventureevents;

/**
 * Posted when the user's adventures were reloaded, so screens showing adventure cards and badges
 * rebuild them.
 */
public final class AdventuresUpdatedEvent {
}
