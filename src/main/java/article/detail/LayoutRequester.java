/*
 * A Runnable that ArticleDetailFragment posts to request a new layout of its collapsing toolbar.
 */
package article.detail;

public final class LayoutRequester implements Runnable {
    public final ArticleDetailFragment owner;

    public LayoutRequester(ArticleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.collapsingToolbar.requestLayout();
    }
}
