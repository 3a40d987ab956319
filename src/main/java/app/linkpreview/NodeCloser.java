/*
 * Closes a parent chain upward: close recurses into the parent, if one is set.
 */
package app.linkpreview;

public final class NodeCloser {
    public final NodeCloser parent = null;

    public final void close() {
        NodeCloser parent = this.parent;
        if (parent != null) {
            parent.close();
        }
    }
}
