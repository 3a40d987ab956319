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
