package app.payments;

/**
 * Scanning of a payment card with the camera. When the scanner is not available on the device the
 * failure is only logged, under this controller's tag.
 */
public final class CardOcrController {

    /** The log tag of the card scanner's messages. */
    public final String tag = "CardOcrController";
}
