package app.minelor;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One row of a vintage's log: a row type id, an icon, a text and an optional click, plus an
 * optional action (icon, label and click) shown at the row's end.
 */
public final class DetailRow {
    /** The row type; LogAdapter.removeItem finds rows by it. */
    public final int id;
    @DrawableRes public final int iconRes;
    public final String text;
    public final View.OnClickListener onClick;
    /** The action's icon and label; the action shows only when both are set. */
    @DrawableRes public final Integer countIconRes;
    @StringRes public final Integer countTextRes;
    public final View.OnClickListener countClick;

    public DetailRow(int id, @DrawableRes int iconRes, String text, View.OnClickListener onClick,
                     Integer countIconRes, Integer countTextRes, View.OnClickListener countClick) {
        this.id = id;
        this.iconRes = iconRes;
        this.text = text;
        this.onClick = onClick;
        this.countIconRes = countIconRes;
        this.countTextRes = countTextRes;
        this.countClick = countClick;
    }
}
