package app.fragments.callbacks;

import android.database.Cursor;
import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.UserVintageUnified;

import java.util.Locale;

import decoration.SectionHeaderDecoration;

/**
 * Answers the section-header decoration for the wine list by reading the SECTION column from the
 * list adapter's cursor at the requested row. Titles are capitalized before use, and
 * getSectionTitle puts the cursor back at its saved position after reading.
 */
public final class SectionIndexAdapter implements SectionHeaderDecoration.SectionCallbacks {

	public final WineListFragment adapter;

	public SectionIndexAdapter(WineListFragment wineListFragment) {
		this.adapter = wineListFragment;
	}

	/**
	 * Null or empty gives ""; otherwise only the first character is upper-cased in the default
	 * locale, so "red" becomes "Red" and "x" becomes "X".
	 */
	public static String capitalizeFirst(String text) {
		return TextUtils.isEmpty(text) ? "" : text.substring(0, 1).toUpperCase(Locale.getDefault()) + (text.length() > 1 ? text.substring(1) : "");
	}

	@Override
	public final int getHeaderId(int i) {
		// Every row reports the same header id, 0.
		return 0;
	}

	@Override
	public final String getSectionTitle(int i) {
		if (i == -1) {
			return "";
		}
		WineListFragment wineListFragment = this.adapter;
		Cursor cursor = wineListFragment.adapter.cursor;
		int position = cursor.getPosition();
		cursor.moveToPosition(i);
		String section = capitalizeFirst(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.SECTION.name())));
		cursor.moveToPosition(position);
		return section;
	}

	@Override
	public final boolean isSectionStart(int i) {
		if (i == -1) {
			return false;
		}
		WineListFragment wineListFragment = this.adapter;
		Cursor cursor = wineListFragment.adapter.cursor;
		int position = cursor.getPosition();
		cursor.moveToPosition(i);
		UserVintageUnified.CustomColumns customColumns = UserVintageUnified.CustomColumns.SECTION;
		String section = capitalizeFirst(cursor.getString(cursor.getColumnIndex(customColumns.name())));
		String previousRaw;
		// On the first row the previous value is the row's own section.
		if (!cursor.isFirst()) {
			cursor.moveToPrevious();
			previousRaw = cursor.getString(cursor.getColumnIndex(customColumns.name()));
			cursor.moveToPosition(position);
		} else {
			previousRaw = section;
		}
		String previousSection = capitalizeFirst(previousRaw);
		// Row 0 is always a start; a later row starts a section when its capitalized title differs
		// from the row before, so "red" and "Red" fall in one section.
		if (i != 0) {
			if (section != null && section.equals(previousSection)) {
				return false;
			}
		}
		return true;
	}
}
