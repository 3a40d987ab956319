/*
 * Walks a parent chain upward: releaseParent first recurses into the parent, if one is set, and
 * returns true, otherwise false.
 */
package app.linkpreview;

public final class FlagChain {
    public final FlagChain parent = null;

    public final boolean releaseParent() {
        boolean calledParent = false;

        FlagChain parent = this.parent;
        if (parent != null) {
            parent.releaseParent();
            calledParent = true;
        }
        return calledParent;
    }
}
