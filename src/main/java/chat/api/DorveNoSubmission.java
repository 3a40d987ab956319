package chat.api;

import java.io.Serializable;

/**
 * A single field's metadata included in pre-chat details submission.
 *
 */
public final class DorveNoSubmission implements Serializable
{
   /**
    * The label or field name assigned to this piece of information.
    */
   public final String label;

   /**
    * The field holding the value for this bit of information.
    */
   public final ChatField field;

   public final boolean required;

   public final boolean visible;

   public final boolean hidden;

   /**
    * Takes a snapshot of the builder's values. field is the same ChatField object, not a copy, so
    * changes to its mutable value still show here.
    */
   public DorveNoSubmission( final Builder builder )
   {
      label = builder.label;
      field = builder.field;
      required = builder.required;
      visible = builder.visible;
      hidden = builder.hidden;
   }

   public static final class Builder
   {
      public String label;
      public ChatField field;
      public boolean required;
      public boolean visible;
      public boolean hidden;
   }
}
