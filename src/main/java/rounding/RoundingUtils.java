package rounding;

/**
 * The store the case page loader keeps its pages in.
 */
public class RoundingUtils {
}
