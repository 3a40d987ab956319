package chat.api;

/**
 * Interface implemented by field elements that can be validated within a GUI form element.
 *
 */
public interface Validatable
{
   /**
    * Retrieve the label assigned to this value.
    *
    * @return The name for this piece of information, or null if nothing.
    */
   String getName();

   /**
    * Will evaluate if the current value in this object is valid.
    *
    * @return true if the value of this object passes any compliance checks, otherwise false.
    */
   boolean isValid();
}
