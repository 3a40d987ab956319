package host;

/**
 * Marks the activity that hosts DecimalReviewFragment; the fragment refuses any other host when
 * it is attached.
 */
public interface DecimalReviewHost {
}
