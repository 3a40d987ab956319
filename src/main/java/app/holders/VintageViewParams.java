package app.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.UserVintage;

public final class VintageViewParams {
    public final FragmentActivity activity;
    public final UserVintage vintage;
    public final View view;

    /**
     * The field is typed View, but this constructor only accepts an ImageView, so readers get it
     * back as a plain View.
     */
    public VintageViewParams(final FragmentActivity activity,
            final UserVintage vintage,
            final ImageView view) {
        this.activity = activity;
        this.vintage = vintage;
        this.view = view;
    }
}
