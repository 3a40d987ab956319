// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package messages;

import chat.api.LabeledIndex;

/**
 * A bot menu in the chat feed: an optional header and one item per option. It stays enabled
 * until an item is picked; session is the chat that picks are sent to, cleared after a pick.
 */
public final class MenuMessage {

   /**
    * The chat session a menu pick is sent through.
    */
   public interface MenuSession {
   }

   public final String agentId;

   public final String headerText;

   public final LabeledIndex[] items;

   public boolean enabled = true;

   public MenuSession session;

   public MenuMessage(String agentId, String headerText, LabeledIndex[] items, MenuSession session) {
      this.agentId = agentId;
      this.headerText = headerText;
      this.items = items;
      this.session = session;
   }
}
