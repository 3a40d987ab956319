package chat.api;

/**
 * Defines the possible states during a chat session.
 *
 */
public enum ChatState
{
   /**
    * Idle or inactive state, waiting to start a session.
    */
   Ready,

   /**
    * Verification is taking place.
    */
   Verification,

   /**
    * Starting the session with the server.
    */
   Initializing,

   /**
    * Attempting to connect to an agent.
    */
   Connecting,

   /**
    * Session is active, but waiting for an available agent.
    */
   InQueue,

   /**
    * Active session with a live agent.
    */
   Connected,

   /**
    * Ending the active session.
    */
   Ending,

   /**
    * No session connected.
    */
   Disconnected
}
