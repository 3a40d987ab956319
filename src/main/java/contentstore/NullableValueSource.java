/*
 * StringSource whose value is a public field, null until a caller assigns it; it passes 6 to
 * BaseValue.
 */
package contentstore;

import base.BaseValue;

public final class NullableValueSource extends BaseValue implements StringSource {
    public String value;

    public NullableValueSource() {
        super(6);
    }

    @Override
    public final String getValue() {
        return this.value;
    }
}
