package chat.api;

import java.util.regex.Pattern;

/**
 * Routing rules definition
 *
 */
public interface RoutingRule
{
   /**
    * @return The action that will be performed if the conditions are met
    */
   String getAction();

   /**
    * @return The description for this specific routing rule.
    */
   String getDescription();

   /**
    * @return The identifier for this rule item.
    */
   String getId();

   /**
    * @return The name of this routing rule item.
    */
   String getName();

   /**
    * @return The operative patterns for this routing rule item
    */
   Pattern[] getPatterns();
}
