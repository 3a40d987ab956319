package app.caselayout.store;

/**
 * Marks a holder of the case layout store.
 */
public interface LearnMoreClickListener {
}
