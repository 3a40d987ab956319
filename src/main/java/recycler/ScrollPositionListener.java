package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a list's vertical scroll offset, so a screen can save it and restore what depends on it
 * (a collapsed header) after being recreated.
 */
public final class ScrollPositionListener extends RecyclerView.OnScrollListener {
    public int scrollY;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollY += dy;
    }
}
