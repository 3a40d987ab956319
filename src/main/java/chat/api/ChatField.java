package chat.api;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An element in a set of fields used for pre-chat or chat bot submissions that need to be sent to the host.
 *
 */
public class ChatField implements Serializable
{
   /**
    * The name of the label
    */
   public final String label;

   /**
    * The current value for this field.
    */
   public Object value;

   /**
    * Whether a value is required for this field.
    */
   public final boolean required;

   /**
    * The options for this field.
    */
   public final String[] options;

   /**
    * options is stored as given, not copied, and may be null.
    */
   public ChatField( final String label, final Object value, final boolean required, final String... options )
   {
      this.label = label;
      this.value = value;
      this.required = required;
      this.options = options;
   }

   /**
    * Values are equal when both are null, or when value.equals matches. Arrays.equals treats two
    * null option arrays as equal. The receiver's label must be non-null, or label.equals throws
    * NullPointerException.
    */
   @Override
   public final boolean equals( final Object o )
   {
      if( o == null || !( o instanceof ChatField ) )
      {
         return false;
      }

      final ChatField field = (ChatField) o;
      return label.equals( field.label )
         && ( ( value != null && value.equals( field.value ) ) || ( value == null && field.value == null ) )
         && required == field.required
         && Arrays.equals( options, field.options );
   }

   @Override
   public final int hashCode()
   {
      int result = label != null ? label.hashCode() : 0;
      result = 31 * result + ( value != null ? value.hashCode() : 0 );
      result = 31 * result + ( required ? 1 : 0 );
      result = 31 * result + Arrays.hashCode( options );
      return result;
   }
}
