package preferences;

/**
 * How often the user drinks a wine style, as answered in the taste questionnaire, from never to
 * often.
 */
public enum ChoiceLevel {
    NEVER,
    RARELY,
    SOMETIMES,
    OFTEN
}
