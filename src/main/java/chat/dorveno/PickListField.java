package chat.dorveno;

import java.util.ArrayList;

import util.InputPatterns;

/**
 * A field that, when presented via the pre-chat details, provides a limited set of selectable choices to present to the
 * user.
 *
 */
public final class PickListField extends BaseDorveNoField
{
   /**
    * Holds the Choice objects. These are separate from the String options passed to ChatField.
    */
   public transient final ArrayList<Choice> options2;
   public transient Choice selected;

   public PickListField( final Builder builder )
   {
      // The initial value is the selected choice's value, or null when nothing is selected.
      super( builder.label, builder.name, builder.selected == null ? null : builder.selected.value, builder.enforced,
             builder.required, builder.options );
      options2 = builder.choices;
      this.selected = builder.selected;
   }

   /**
    * Any non-Choice argument, including null, clears the selection. So does a Choice with a null
    * value. value changes only while the field is unlocked.
    */
   public final void selectChoice( final Object object )
   {
      if( object instanceof Choice )
      {
         final Choice choice = (Choice) object;

         if( choice == null || choice.value == null )
         {
            selected = null;
            if( !locked )
            {
               value = null;
            }
         }
         else
         {
            // Only accept choices from the list of options.
            if( !options2.contains( choice ) )
            {
               // A Choice not in the list is ignored and the previous selection stays. Choice does
               // not override equals, so contains matches only the same instance; an
               // identical-looking new Choice is rejected.
               return;
            }
            selected = choice;
            if( !locked )
            {
               value = choice.value;
            }
         }
      }
      else
      {
         selected = null;
         if( !locked )
         {
            value = null;
         }
      }
   }

   /**
    * Simple selectable option on the list.
    */
   public static final class Choice
   {
      /**
       * The value associated with this choice.
       */
      public final Object value;

      /**
       * Display value for the option.
       */
      public final String label;

      /**
       * value is typed Object, but this constructor only accepts a String.
       */
      public Choice( final String value, final String label )
      {
         this.label = label;
         this.value = value;
      }
   }

   public static final class Builder
   {
      public String label;
      public boolean enforced;
      public final ArrayList options;
      public String name;
      public final ArrayList<Choice> choices = new ArrayList<>();
      public Choice selected;
      /**
       * Pick-list fields are always sent as required.
       */
      public final boolean required = true;

      public Builder()
      {
         options = new ArrayList();
      }

      /**
       * @param label The description to appear in some display representation of the field.
       * @param name  The name or label of the field as recognized by the server.
       * @return An instance of the pre-chat pick list field.
       */
      public final PickListField build( final String label, final String name )
      {
         // A null display label throws, but name may be null.
         if( label == null )
         {
            throw new NullPointerException( "A display label must be declared" );
         }

         // Requires at least one choice. The String options list may still be empty.
         InputPatterns.check( "DorveNoPickListField cannot have an empty set of options", !choices.isEmpty() );

         this.label = label;
         this.name = name;
         return new PickListField( this );
      }

   }
}
