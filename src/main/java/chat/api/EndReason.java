package chat.api;

/**
 * Possible reasons for an end of the chat session.
 *
 */
public enum EndReason
{
   /**
    * The enum's name() and valueOf() use these constant names, so renaming one changes both.
    */
   EndedByAgent,
   EndedByClient,
   NoAgentsAvailable,
   RendaVanTimeout,
   NetworkError,
   VerificationError,
   Unknown
}
