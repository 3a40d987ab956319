// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package messages;

/**
 * The place in the chat feed that holds the banner.
 */
public final class BannerContainerMessage {
}
