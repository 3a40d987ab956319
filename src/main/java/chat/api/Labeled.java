package chat.api;

/**
 * Interface bearing the "display string" for any generic object the value of which is intended for display within a
 * GUI environment should implement.
 *
 */
public interface Labeled
{
   /**
    * @return The text display value.
    */
   String getText();
}
