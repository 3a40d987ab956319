package checkout;

import java.io.Serializable;

/**
 * The answer to a wine club subscription; details is the text shown to the member with it.
 */
public final class SubscriptionConfirmation implements Serializable {
    public final String details;

    public SubscriptionConfirmation(String details) {
        this.details = details;
    }
}
