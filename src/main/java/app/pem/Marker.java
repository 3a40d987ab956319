/*
 * Equals every other Marker and always hashes to 32, so all instances count as the same key in
 * sets and maps.
 */
package app.pem;

public final class Marker {
    
    @Override
    public boolean equals(final Object other) {
        final boolean result;
        if (other instanceof Marker) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    
    @Override
    public int hashCode() {
        return 32;
    }
}
