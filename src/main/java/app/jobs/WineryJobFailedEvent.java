package app.jobs;

/**
 * Posted on the event bus when a winery wine list job is cancelled or gives up.
 */
public final class WineryJobFailedEvent {
}
