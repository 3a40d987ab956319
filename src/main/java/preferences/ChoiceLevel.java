package preferences;

/**
 * How often the user drinks a wine style, as answered in the taste questionnaire, from never to
 * often; its weight is the style's share of the user's declared wine types.
 */
public enum ChoiceLevel {
    NEVER(0f),
    RARELY(1f),
    SOMETIMES(2f),
    OFTEN(3f);

    public final float weight;

    ChoiceLevel(float weight) {
        this.weight = weight;
    }
}
