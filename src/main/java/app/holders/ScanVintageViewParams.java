/*
 * Immutable bundle of a label scan, a user vintage and a view. The field is typed View, but the
 * only constructor accepts an ImageView, so any stored view is an ImageView.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

public final class ScanVintageViewParams {
    public final LabelScan scan;
    public final UserVintage vintage;
    public final View view;

    public ScanVintageViewParams(final LabelScan scan,
            final UserVintage vintage,
            final ImageView view) {
        this.scan = scan;
        this.vintage = vintage;
        this.view = view;
    }
}
