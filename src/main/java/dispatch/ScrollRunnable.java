package dispatch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.elbevik.ui.UserPreferenceScrollTask;

/**
 * Runs on the UI thread with a pager page captured by a timer task; kind picks the case.
 */
public final class ScrollRunnable implements Runnable {
    public final int page;
    public final int kind;
    public final Object target;

    public ScrollRunnable(int page, int kind, Object target) {
        this.page = page;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The taste preference pager moves on from the captured page, back to the first
                // page after the last one. A pager without pages stays as it is.
                ViewPager2 pager = ((UserPreferenceScrollTask) target).activity.binding.pager;
                RecyclerView.Adapter<?> adapter = pager.getAdapter();
                int count = adapter != null ? adapter.getItemCount() : 0;
                if (count > 0) {
                    pager.setCurrentItem((page + 1) % count);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
