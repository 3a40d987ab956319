/*
 * Posted from onCreateView so that the collapsing toolbar requests a new layout after the current
 * pass.
 */
package knowledge.ui.category;

public final class RequestLayoutRunnable implements Runnable {
    public final CategoryDetailFragment fragment;

    public RequestLayoutRunnable(CategoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.collapsingToolbar.requestLayout();
    }
}
