/*
 * Holds the DER bytes of one certificate and a list of header markers for the PEM writer. The
 * single constructor always sets entries to the shared empty, unmodifiable list.
 */
package app.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Certificate {
    public static final List<Marker> EMPTY_LIST;
    
    static {
        EMPTY_LIST = Collections.unmodifiableList((List<Marker>) new ArrayList<Marker>());
    }
    
    public final List<Marker> entries;
    public final byte[] der;
    
    public Certificate(final byte[] der) {
        this.entries = Collections.unmodifiableList((List<? extends Marker>)Certificate.EMPTY_LIST);
        // The array is stored by reference, so later changes to it by the caller show up in the
        // written output.
        this.der = der;
    }
}
