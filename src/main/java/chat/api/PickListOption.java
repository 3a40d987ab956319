package chat.api;

/**
 * A single entry available for a specific pre-chat pick list's options.
 *
 */
public interface PickListOption
{
   /**
    * The option's index as supplied by the pre-chat metadata.
    *
    * @return The current index of the option within the collection of options.
    */
   int getIndex();

   /**
    * The option's "value" as provided by the pre-chat metadata.
    *
    * @return The value associated with the option.
    */
   String getValue();

   /**
    * @return The display text for this particular option.
    */
   String getText();
}
