/*
 * Walks a parent chain upward: releaseParent first recurses into the parent, if one is set, and
 * returns true, otherwise false.
 */
package app.linkpreview;

public final class FlagChainLink {
    public final FlagChainLink parent = null;

    public final boolean releaseParent() {
        boolean calledParent = false;

        FlagChainLink parent = this.parent;
        if (parent != null) {
            parent.releaseParent();
            calledParent = true;
        }
        return calledParent;
    }
}
