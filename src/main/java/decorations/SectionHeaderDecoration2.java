/*
 * Draws section headers over a vertical list, reusing a single header view for every header.
 * getItemOffsets opens headerHeight of space above each header item. On its first call, onDrawOver
 * builds the header view. Then, for each visible header item, it sets the text and colour, sizes
 * the view to the list's inner width and headerHeight, and draws it into the space above the item.
 * Because one view serves all headers, its text and colour are reset before each draw.
 */
package decorations;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.ColorSet;

/**
 * Leaves room above every header item of a vertical list and draws the header's styled text
 * there, in the bold colour of the header's colour set when it has one.
 */
public class SectionHeaderDecoration2 extends RecyclerView.ItemDecoration {

    /** Which items start a section and how their headers read. */
    public interface SectionCallbacks {
        /**
         * Items for which this returns true get the space and a drawn header above them.
         */
        boolean isHeader(int position);

        SpannableString getHeaderText(int position);

        /** The colours of the header, or null for the default text colour. */
        ColorSet getHeaderColor(int position);

        /** Forgets what was worked out for the current items; called when they change. */
        void clearCache();
    }

    public final int headerHeight;
    public final SectionCallbacks callbacks;
    @LayoutRes
    public final int headerLayout;
    /**
     * Built on the first draw and then kept. It is the inflated header layout, or a bare TextView
     * when there is no layout or the layout holds no text view.
     */
    private View headerView;
    private TextView headerText;
    /**
     * The header view's text colours when it was built. They undo a previous header's colour when
     * the next header has no colour set.
     */
    private ColorStateList defaultTextColors;

    public SectionHeaderDecoration2(int headerHeight, SectionCallbacks callbacks) {
        this(headerHeight, callbacks, 0);
    }

    /** The headers are drawn from the given layout; its first text view shows the header text. */
    public SectionHeaderDecoration2(int headerHeight, SectionCallbacks callbacks, @LayoutRes int headerLayout) {
        this.headerHeight = headerHeight;
        this.callbacks = callbacks;
        this.headerLayout = headerLayout;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && callbacks.isHeader(position)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (headerView == null) {
            if (headerLayout != 0) {
                headerView = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
                headerText = findTextView(headerView);
            }
            if (headerText == null) {
                headerText = new TextView(parent.getContext());
                headerView = headerText;
            }
            // Captured before any header is coloured, so it holds the layout's own colours.
            defaultTextColors = headerText.getTextColors();
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !callbacks.isHeader(position)) {
                continue;
            }
            headerText.setText(callbacks.getHeaderText(position));
            ColorSet colors = callbacks.getHeaderColor(position);
            if (colors != null) {
                // bold is used as a colour resource and resolved against the list's context.
                headerText.setTextColor(ContextCompat.getColor(parent.getContext(), colors.bold));
            } else {
                headerText.setTextColor(defaultTextColors);
            }
            // Measured and laid out again for each header, because the text changes from one
            // header to the next.
            headerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
            headerView.layout(0, 0, width, headerHeight);
            canvas.save();
            // The header's top sits headerHeight above the item, inside the space that
            // getItemOffsets set aside.
            canvas.translate(parent.getPaddingLeft(), child.getTop() - headerHeight);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Searches depth first, in child order, and returns the first TextView found; a Button is also
     * a TextView and would match.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
