/*
 * A list of XmlParseError values. It starts with zero capacity, and its depth is always 0.
 */
package app.xml;

import java.util.ArrayList;

public final class ErrorList extends ArrayList<XmlParseError> {
    public final int depth;

    public ErrorList() {
        super(0);
        this.depth = 0;
    }
}
