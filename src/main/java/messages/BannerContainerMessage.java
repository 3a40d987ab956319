package messages;

/**
 * The place in the chat feed that holds the banner.
 */
public final class BannerContainerMessage {
}
