package chat.api;

/**
 * Placeholder chat field without label, value or options.
 *
 */
@Deprecated
public final class EmptyChatField extends ChatField
{
   @SuppressWarnings( "unused" )
   public int priority;

   /**
    * Only subclasses or package code can create one; label, value and options stay null.
    */
   protected EmptyChatField()
   {
      super( null, null, false, null );
   }
}
