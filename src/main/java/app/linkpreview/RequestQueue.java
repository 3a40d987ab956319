package app.linkpreview;

/**
 * Holds the link previewers of a chat session.
 */
public interface RequestQueue {
}
