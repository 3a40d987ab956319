package chat.api;

/**
 * This interface enables exposure of a unique index associated with a field or choice.
 *
 */
public interface LabeledIndex
{
   /**
    * @return The index associated with this object.
    */
   int getIndex();

   /**
    * @return A label assigned to this object.
    */
   String getLabel();
}
