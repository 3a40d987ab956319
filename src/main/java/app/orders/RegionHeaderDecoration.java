/*
 * Draws a floating header holding a row's parent region name over the list, above the first
 * visible row whose type matches code 3, and fades it in as that row moves up toward the top. The
 * header view is inflated once and drawn into a new bitmap on each frame that shows it.
 */
package app.orders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import actions.ClickActionResolver;

public final class RegionHeaderDecoration extends RecyclerView.ItemDecoration {
   public TextView headerTitle;
   public View headerView;
    public final Paint paint = new Paint();

    public RegionHeaderDecoration() {
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        drawRegionHeader(canvas, recyclerView);
    }

    public void drawRegionHeader(Canvas canvas, RecyclerView recyclerView) {
        // Inflated on first draw and reused for every later frame.
        if (this.headerView == null) {
            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.header_region, recyclerView, false);
            this.headerView = inflate;
            this.headerTitle = inflate.findViewById(android.R.id.text1);
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
            // A child without an adapter position ends the whole scan, so nothing is drawn this
            // frame.
            if (childAdapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The cast needs the RecyclerView's adapter to be a RegionAdapter.
            RegionAdapter.RegionItem item = ((RegionAdapter) recyclerView.getAdapter()).getItem(childAdapterPosition);
            if (ClickActionResolver.matches(3, item.type)) {
                headerTitle.setText(item.parent.region.wineName);
                int top = childAt.getTop();
                // Only the first matching row is considered; if its top is 150 px or more down,
                // nothing is drawn.
                if (top < 150) {
                    // Fade the header out while the row moves from 150 to 50 px from the top
                    int alpha = 255;
                    // Alpha grows as the row rises: top 150 gives 0, top 100 gives 127, and at 50
                    // or less it stays 255.
                    if (top > 50 && top <= 150) {
                        alpha = (int) (((float) (((float) (150 - top)) / 100.0f)) * (float) 255);
                    }
                    View view = this.headerView;
                    canvas.save();
                    // Exact width of the list; a height spec of 0 is UNSPECIFIED, so the header
                    // takes its natural height.
                    view.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), 0);
                    int measuredHeight = view.getMeasuredHeight();
                    Bitmap createBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(createBitmap);
                    view.layout(0, 0, recyclerView.getWidth(), measuredHeight);
                    // Places the header's bottom edge on the row's top, but never above the canvas
                    // top.
                    canvas.translate(0.0f, (float) Math.max(0, childAt.getTop() - measuredHeight));
                    view.draw(canvas2);
                    paint.setAlpha(alpha);
                    canvas.drawBitmap(createBitmap, 0.0f, 0.0f, paint);
                    canvas.restore();
                    return;
                }
                return;
            }
        }
    }
}
