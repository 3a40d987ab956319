package request;

/**
 * Defaults shared by the chat service's requests; a request factory is made against them.
 */
public final class RequestDefaults {
}
