package lp;

/**
 * User profile values sent to analytics.
 */
public final class UserProperties {
    private UserProperties() {
    }

    /**
     * What kind of account the user has; value is what analytics receives.
     */
    public enum UserType {
        UNREGISTERED("Unregistered"),
        REGISTERED("Registered");

        public final String value;

        UserType(String value) {
            this.value = value;
        }
    }
}
