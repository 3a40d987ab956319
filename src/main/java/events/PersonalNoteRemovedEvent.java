package events;

/**
 * A personal note was removed.
 */
public final class PersonalNoteRemovedEvent {
}
