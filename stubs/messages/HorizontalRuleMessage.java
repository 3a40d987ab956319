// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package messages;

/**
 * A divider in the chat feed, with an optional label.
 */
public final class HorizontalRuleMessage {

   public final String text;

   public HorizontalRuleMessage(String text) {
      this.text = text;
   }
}
