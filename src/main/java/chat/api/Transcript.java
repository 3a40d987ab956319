package chat.api;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Represents the persistent state of a chat transcript.
 *
 */
public final class Transcript implements Serializable
{
   /**
    * Unique identifier for this conversation.
    */
   public final String sessionId;

   /**
    * The chat session's message transcript.
    */
   public final LinkedList messages;

   /**
    * Whether the transcript has ended.
    */
   public final boolean ended;

   /**
    * The last page token associated with the transcript.
    */
   public final String pageToken;

   /**
    * Copies builder values once. messages is the builder's own list, not a copy, so later
    * additions to the builder's list appear here too.
    */
   public Transcript( final Builder builder )
   {
      sessionId = builder.sessionId;
      messages = builder.messages;
      token = builder.token;
      ended = builder.ended;
      pageToken = builder.pageToken;
      queryToken = builder.queryToken;
   }

   /** The verification token for this transcript. */
   public final String token;

   /** The verification query token for this transcript. */
   public final String queryToken;

   /**
    * Fill every field before constructing the Transcript; changes made after construction are not
    * seen, except through the shared messages list.
    */
   public static final class Builder
   {
      public final LinkedList messages = new LinkedList();
      public String sessionId;
      public String pageToken;
      public String token;
      public boolean ended;
      public String queryToken;
   }
}
