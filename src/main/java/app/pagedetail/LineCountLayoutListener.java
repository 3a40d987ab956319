/*
 * Runs once after the header description is laid out, when its line count is known. Four or more
 * lines clip it to four and keep the read-more button. Fewer lines hide and detach the button. It
 * unregisters itself first so later layouts do not re-run it, and any exception is swallowed.
 */
package app.pagedetail;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PageDetailHeaderBinder.HeaderViewHolder holder;

    public LineCountLayoutListener(PageDetailHeaderBinder.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        holder.descriptionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            if (holder.descriptionView.getLineCount() >= 4) {
                holder.descriptionView.setLines(-1);
                holder.descriptionView.setMaxLines(4);
            } else {
                holder.readMoreButton.setVisibility(View.GONE);
                holder.readMoreButton.setOnClickListener(null);
            }
        } catch (Exception e) {
        }
    }
}
