package chat.api;

/**
 * Is a specific chat session to live agent(s).
 *
 */
public interface ChatSession
{
   /**
    * The priority value to send up along with this session request.
    *
    * @return The priority, the higher the value the higher the priority in the queue.
    */
   int getPriority();

   /**
    * The current "identity" of this live agent chat session.
    *
    * @return The identifier for this chat session.
    */
   String getId();
}
