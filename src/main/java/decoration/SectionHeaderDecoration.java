package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room above the first item of every section of a vertical list and draws the section's
 * title there. The callbacks say where sections start and what they are called; a section may
 * bring its own header layout and an icon shown before the title.
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    /** Where the sections of the list start and how their headers look. */
    public interface SectionCallbacks {
        boolean isSectionStart(int position);

        String getSectionTitle(int position);

        /** An icon drawn before the title, or 0 for none. */
        default int getSectionIconRes(int position) {
            return 0;
        }

        /** The layout of this section's header, or 0 for the decoration's own. */
        default int getSectionHeaderLayout(int position) {
            return 0;
        }

        /** Items with the same id belong to the same section. */
        default int getHeaderId(int position) {
            return position;
        }
    }

    public final int headerHeight;
    public final SectionCallbacks callbacks;
    @LayoutRes
    public final int headerLayout;

    public SectionHeaderDecoration(int headerHeight, SectionCallbacks callbacks) {
        this(headerHeight, callbacks, 0);
    }

    public SectionHeaderDecoration(int headerHeight, SectionCallbacks callbacks, @LayoutRes int headerLayout) {
        this.headerHeight = headerHeight;
        this.callbacks = callbacks;
        this.headerLayout = headerLayout;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && callbacks.isSectionStart(position)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !callbacks.isSectionStart(position)) {
                continue;
            }
            View header = makeHeader(parent, position);
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), child.getTop() - headerHeight);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private View makeHeader(RecyclerView parent, int position) {
        int layout = callbacks.getSectionHeaderLayout(position);
        if (layout == 0) {
            layout = headerLayout;
        }
        View header;
        TextView title;
        if (layout != 0) {
            header = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            title = findTextView(header);
        } else {
            title = new TextView(parent.getContext());
            header = title;
        }
        if (title != null) {
            title.setText(callbacks.getSectionTitle(position));
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(callbacks.getSectionIconRes(position), 0, 0, 0);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, width, headerHeight);
        return header;
    }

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
