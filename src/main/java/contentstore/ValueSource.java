/*
 * A ContentStore that also exposes a pattern string through getPattern.
 */
package contentstore;

public interface ValueSource extends ContentStore {
    String getPattern();
}
