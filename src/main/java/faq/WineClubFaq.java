/*
 * Fixed question-and-answer pairs for the wine club's help, one per constant, with each text held
 * in a public final field.
 */
package faq;

/**
 * The wine club's frequently asked questions, each with its question and answer. Passed between
 * screens as a Serializable extra.
 */
public enum WineClubFaq {
    /**
     * Declaration order is the order values() returns, and Java serializes enum constants by name,
     * so renaming a constant changes what a stored extra resolves to.
     */
    HOW_DOES_IT_WORK("How does it work?",
            "Every delivery is a case of wines picked for your taste profile. You see the wines before the case ships, and you can skip or cancel a delivery at any time."),
    WHAT_IS_MY_TASTE_PROFILE("What is my taste profile?",
            "Your taste profile is built from the wines you rate and the styles, grapes and regions you like. The more you rate, the better the picks match your taste."),
    HOW_DO_I_PREVIEW_THE_REST_OF_MY_BOXES("How do I preview the rest of my boxes?",
            "Upcoming boxes appear in the club section of your profile a few days before they ship. Open a box to see the wines in it."),
    CAN_I_CHOSE_MY_WINES("Can I choose my wines?",
            "You can swap wines in a box before it ships. Swapped wines are replaced with other picks for your taste at the same price."),
    WHAT_IF_I_DONT_LIKE_THE_WINES_I_RECEIVE("What if I don't like the wines I receive?",
            "Rate the wines you receive. Low ratings teach the club what to leave out, and customer service can help with a wine you really didn't like.");

    /**
     * The question; description holds its answer.
     */
    public final String title;
    public final String description;

    /**
     * Enum constructors are implicitly private, so these constants are the only instances.
     */
    WineClubFaq(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
