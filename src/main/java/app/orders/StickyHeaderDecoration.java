/*
 * Pins a country header over the top of a RecyclerView whose adapter is a RegionAdapter.
 * onDrawOver inflates one CountryViewHolder the first time and then reuses it. It walks the
 * visible children in order and checks each one's RegionItem. When a matching row has scrolled to
 * or past the top edge, it binds either that row or its parent with
 * RegionAdapter.bindCountryHeader and paints it with drawHeader. Because one holder is shared, a
 * later matching child in the same pass paints over an earlier one.
 */
package app.orders;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import app.orders.RegionAdapter.CountryViewHolder;
import app.orders.RegionAdapter.RegionItem;
import actions.ClickActionResolver;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Null until the first draw pass, then reused on every pass so no new header is inflated per
     * frame.
     */
    public CountryViewHolder headerHolder;

    @Override public void onDrawOver(final Canvas canvas, final RecyclerView parent) {

        if (null == headerHolder) {
            headerHolder = new CountryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
        }
        for (int i = 0; i < parent.getChildCount(); i++) {

            final View child = parent.getChildAt(i);
            final int layoutPosition = parent.getChildAdapterPosition(child);

            // The first child with no adapter position ends the whole pass, so children after it
            // are not checked.
            if (layoutPosition == RecyclerView.NO_POSITION) {
                return;
            }

            final RegionItem regionItem = ((RegionAdapter) parent.getAdapter()).getItem(layoutPosition);
            // Pin either the row's own header or its parent's header to the top
            if (ClickActionResolver.matches(1, regionItem.type)
                    || ClickActionResolver.matches(2, regionItem.type)) {
                // Only type-1 rows that have sub-regions pin themselves; type-2 rows always fall
                // through to the parent branch below.
                if (regionItem.subRegionCount > 0 && child.getTop() <= 0 && !ClickActionResolver.matches(2, regionItem.type)) {
                    RegionAdapter.bindCountryHeader(parent.getContext(), regionItem, headerHolder.regionsInView, headerHolder.countView);
                    drawHeader(canvas, child, headerHolder.itemView, parent);
                } else if (regionItem.parent != null && regionItem.parent.subRegionCount > 0 && child.getTop() <= 0) {
                    RegionAdapter.bindCountryHeader(parent.getContext(), regionItem.parent, headerHolder.regionsInView, headerHolder.countView);
                    drawHeader(canvas, child, headerHolder.itemView, parent);
                }
            }
        }
    }

    public void drawHeader(final Canvas c, final View child, final View headerView, final View parent) {
        // save and restore keep the translation below from shifting anything RecyclerView draws
        // afterwards.
        c.save();
        // A height spec of 0 is UNSPECIFIED, so the header takes its natural height at the list's
        // exact width.
        headerView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), 0);
        final int height = headerView.getMeasuredHeight();
        headerView.layout(0, 0, parent.getWidth(), height);
        // Callers only reach this with child top <= 0, so the offset is always 0; for example top
        // -20 and height 48 give max(0, -68) = 0.
        c.translate(0, Math.max(0, child.getTop() - height));
        headerView.draw(c);
        c.restore();
    }
}
