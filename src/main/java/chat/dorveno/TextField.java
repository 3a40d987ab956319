package chat.dorveno;

import android.text.InputType;

import java.util.ArrayList;

/**
 * Represents a pre-chat field the value of which is text.
 *
 */
public final class TextField extends BaseDorveNoField
{
   public transient final boolean textual;
   /**
    * lines comes from the builder, which defaults to 1.
    */
   public transient final int lines;
   /** The longest value the field takes; 0 sets no limit. */
   public transient final int maxLength;
   /** The keyboard the field asks for: text, over several lines when it has more than one. */
   public transient final int inputType;

   public TextField( final Builder builder )
   {
      // Text fields are always required.
      super( builder.label, builder.name, builder.value, builder.enforced, true, builder.options );
      textual = true;
      lines = builder.lines;
      maxLength = builder.maxLength;
      inputType = lines > 1 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT;
   }

   /**
    * This adds one rule to the base check: an enforced field whose value is an empty CharSequence
    * is invalid. Example: enforced with "" gives false; unenforced with "" gives true.
    */
   @Override
   public final boolean isValid()
   {
      final Object v = this.value;

      if( !super.isValid() )
      {
         return false;
      }

      // Null on an unenforced field, or a value that is not text, passes without further checks.
      if( v == null || !CharSequence.class.isAssignableFrom( v.getClass() ) )
      {
         return true;
      }

      if( v != null && CharSequence.class.isAssignableFrom( v.getClass() )
          && ( (CharSequence) v ).length() == 0
          && enforced )
      {
         return false;
      }

      return true;
   }

   public static final class Builder
   {
      public String label;
      public boolean enforced;
      public final ArrayList options;
      public String name;
      public CharSequence value;
      public int lines = 1;
      public int maxLength;

      public Builder()
      {
         options = new ArrayList();
      }

      /**
       * @param label The description to appear in some display representation of the field.
       * @param name  The name or label of the field as recognized by the server.
       * @return An instance of the pre-chat text field.
       */
      public final TextField build( final String label, final String name )
      {
         if( label == null )
         {
            throw new NullPointerException( "A display label must be declared" );
         }
         this.label = label;
         this.name = name;
         return new TextField( this );
      }

   }
}
