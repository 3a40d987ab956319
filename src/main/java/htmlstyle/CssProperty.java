/*
 * Mutable key and value holder for one style declaration. The style iterator reuses a single
 * instance across calls, and toString prints both fields in quotes.
 */
package htmlstyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CssProperty {

    @Nullable
    public String key;
    @Nullable
    public String value;
    public CssProperty() {
    }

    @Override
    @NonNull
    public final String toString() {
        return "CssProperty{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
