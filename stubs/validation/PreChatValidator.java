// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package validation;

/**
 * A pre-chat field that can tell whether its current value may be submitted.
 */
public interface PreChatValidator
{
   boolean isValid();
}
