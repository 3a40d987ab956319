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
