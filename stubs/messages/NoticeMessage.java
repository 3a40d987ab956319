// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package messages;

/**
 * A notice in the chat feed; its text is a string resource.
 */
public final class NoticeMessage {

   public final int messageResId;

   public NoticeMessage(int messageResId) {
      this.messageResId = messageResId;
   }
}
