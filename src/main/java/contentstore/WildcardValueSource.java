/*
 * ValueSource whose pattern is a public field that starts as "*"; it passes 6 to BaseValue.
 */
package contentstore;

import base.BaseValue;

public final class WildcardValueSource extends BaseValue implements ValueSource {

    public String wildcard = "*";

    public WildcardValueSource() {
        super(6);
    }

    @Override
    public final String getPattern() {
        return this.wildcard;
    }
}
