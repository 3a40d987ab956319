package validation;

/**
 * A pre-chat field that can tell whether its current value may be submitted.
 */
public interface PreChatValidator
{
   boolean isValid();
}
