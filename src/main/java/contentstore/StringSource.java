/*
 * A ContentStore that also exposes one string through getValue.
 */
package contentstore;

public interface StringSource extends ContentStore {
    String getValue();
}
