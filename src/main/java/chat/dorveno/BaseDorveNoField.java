package chat.dorveno;

import chat.api.ChatField;

import java.util.ArrayList;

import validation.PreChatValidator;

/**
 * Base implementation of fields required or allowed in the pre-chat details submission.
 *
 */
public abstract class BaseDorveNoField extends ChatField implements PreChatValidator
{
   /**
    * The label to use in display for the field.
    */
   public final String displayLabel;

   /**
    * Is the field locked against value changes once set.
    */
   public final boolean locked;

   /**
    * Is the field required to be present via not null value.
    */
   public final boolean enforced;

   /**
    * options must be non-null and hold only Strings. Any other element makes toArray throw
    * ArrayStoreException. locked is always false here.
    */
   public BaseDorveNoField( final String displayLabel, final String label, final Object value, final boolean enforced,
                            final boolean required, final ArrayList options )
   {
      super( label, value, required, (String[]) options.toArray( new String[0] ) );
      this.displayLabel = displayLabel;
      locked = false;
      this.enforced = enforced;
   }

   /**
    * A field passes when it has a value or is not enforced; required plays no part in this check.
    */
   @Override
   public boolean isValid()
   {
      return value != null || !enforced;
   }
}
