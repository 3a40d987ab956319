package core;

/**
 * Settings of the link preview feature of a chat session.
 */
public final class PreviewConfig {
}
