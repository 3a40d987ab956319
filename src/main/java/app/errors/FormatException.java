package app.errors;

/**
 * Thrown when a vintage has no price that can be formatted (neither a market price nor a median).
 */
public class FormatException extends Exception {

    public FormatException(Long vintageId) {
        super("No price to format for vintage " + vintageId);
    }
}
