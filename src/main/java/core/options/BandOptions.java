/*
 * Immutable band flags copied from a self-typed builder, where enabled and clipped default to true
 * and featured to false.
 */
package core.options;

public abstract class BandOptions {

    public final boolean clipped;
    public final boolean enabled;
    public final boolean featured;

    public BandOptions(Builder builder) {
        // Clipped and enabled are read through overridable getters, while featured comes straight
        // from the field, so a builder subclass can change only the first two.
        this.clipped = builder.isClipped();
        this.enabled = builder.isEnabled();
        this.featured = builder.featuredFlag;
    }

    public static abstract class Builder<T extends Builder<T>> {

        public boolean enabledFlag = true;
        public boolean featuredFlag = false;
        public boolean clippedFlag = true;

        public abstract T build();

        /**
         * Each setter stores its flag and returns build(), so a chain yields whatever the
         * subclass's build produces rather than the builder itself.
         */
        public final T setClipped(boolean clipped) {
            this.clippedFlag = clipped;
            return build();
        }

        public boolean isClipped() {
            return clippedFlag;
        }

        public final T setEnabled(boolean enabled) {
            this.enabledFlag = enabled;
            return build();
        }

        public boolean isEnabled() {
            return enabledFlag;
        }

        public final T setFeatured(boolean featured) {
            this.featuredFlag = featured;
            return build();
        }
    }

}
