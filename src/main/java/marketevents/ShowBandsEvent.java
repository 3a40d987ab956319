package marketevents;

/**
 * Asks the market screen to show its bands.
 */
public final class ShowBandsEvent {
}
