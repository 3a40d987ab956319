/*
 * Supplies section headers for the taste profile search list from the search adapter's cursor.
 * Column 1 holds each row's type, and titleForRow maps that type to a title that depends on
 * whether the adapter is filtering. Every lookup saves the cursor's position, moves to the
 * requested row and moves back, because the same cursor belongs to the adapter.
 */
package app.elbevik.ui;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.TasteProfileSearchActivity;

import decoration.SectionHeaderDecoration;

public final class TasteProfileHeaderProvider implements SectionHeaderDecoration.SectionCallbacks {

    public final TasteProfileSearchActivity activity;

    public TasteProfileHeaderProvider(TasteProfileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isSectionStart(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }

        boolean isStartOfSection;

        // This cursor belongs to the adapter, so its position must be restored before returning.
        Cursor cursor = activity.searchAdapter.cursor;

        // Keep cursor's position
        int cursorLastPosition = cursor.getPosition();
        cursor.moveToPosition(position);

        String currentSectionTitle = titleForRow(cursor);
        String previousSectionTitle = currentSectionTitle;

        // At the first row the previous title stays equal to the current one. The position 0 check
        // below marks that row as a start anyway.
        if (!cursor.isFirst()) {
            cursor.moveToPrevious();
            previousSectionTitle = titleForRow(cursor);
        }
        // Move cursor back to the last position
        cursor.moveToPosition(cursorLastPosition);

        if (position == 0) {
            isStartOfSection = true;
        } else {
            // For example, types GRAPE, GRAPE, REGION give section starts at rows 0 and 2 only,
            // because the titles differ only between rows 1 and 2.
            isStartOfSection = (!currentSectionTitle.equals(previousSectionTitle));
        }

        return isStartOfSection;
    }

    @Override
    public final String getSectionTitle(int position) {
        // An unknown position gets an empty title; the icon lookup returns 0 in the same case.
        if (position == RecyclerView.NO_POSITION) {
            return "";
        }

        Cursor cursor = activity.searchAdapter.cursor;

        /*
          Keep cursor position, move to row indicated by position, and check title to display
          Move cursor back to the last position
         */
        int cursorLastPosition = cursor.getPosition();
        cursor.moveToPosition(position);

        final String text = titleForRow(cursor);
        cursor.moveToPosition(cursorLastPosition);

        return text;
    }

    @Override
    public final int getSectionIconRes(int position) {
        int iconRes = 0;
        if (position == RecyclerView.NO_POSITION) {
            return iconRes;
        }

        Cursor cursor = activity.searchAdapter.cursor;

        // Keep cursor position and move to row indicated by position to get section title
        int cursorLastPosition = cursor.getPosition();
        cursor.moveToPosition(position);

        String typeString = cursor.getString(1);

        // Any type other than GRAPE or REGION gets the style icon, matching titleForRow.
        switch (typeString) {
            default:
            case "WINE_STYLE":
                iconRes = R.drawable.ic_category_fill_16;
                break;
            case "GRAPE":
                iconRes = R.drawable.ic_grape_fill_16;
                break;
            case "REGION":
                iconRes = R.drawable.ic_location_fill_16;
                break;
        }
        cursor.moveToPosition(cursorLastPosition);

        return iconRes;
    }

    /**
     * Get section title
     */
    public final String titleForRow(Cursor cursor) {

        String titleString = "";
        String typeString = cursor.getString(1);

        boolean isSearching = this.activity.searchAdapter.filtering;

        // While filtering, the plain titles are used; otherwise the popular ones are used. Unknown
        // types get the styles titles.
        switch (typeString) {
            default:
            case "WINE_STYLE":
                titleString = isSearching
                        ? this.activity.getString(R.string.styles)
                        : this.activity.getString(R.string.popular_styles);
                break;
            case "GRAPE":
                titleString = isSearching
                        ? this.activity.getString(R.string.Grapes)
                        : this.activity.getString(R.string.popular_grapes);
                break;
            case "REGION":
                titleString = isSearching
                        ? this.activity.getString(R.string.regions)
                        : this.activity.getString(R.string.popular_regions);
                break;
        }

        return titleString;
    }
}
