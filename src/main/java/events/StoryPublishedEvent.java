package events;

/**
 * A user story was published.
 */
public final class StoryPublishedEvent {
}
