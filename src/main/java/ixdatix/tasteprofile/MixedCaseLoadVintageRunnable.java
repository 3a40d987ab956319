/*
 * Refreshes one vintage and reloads it from the local database. When the stored vintage yields
 * display items, it posts a SettingsUpdateRunnable on the image view to update the group, image
 * and text views. Refresh errors are dropped, so only the local read decides what is shown.
 */
package ixdatix.tasteprofile;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.SpannableTextView;

import java.util.ArrayList;

import app.ui2.ActivityHelper;
import app.ui2.SettingsUpdateRunnable;
import model.VintageUtils;
import soltator.database.DatabaseHelper;

public final class MixedCaseLoadVintageRunnable implements Runnable {
    public final VintageBackend vintage;
    public final ImageView imageView;
    public final SpannableTextView spannableText;
    public final View view;
    public final Group group;

    public final MixedCaseFragment fragment;

    public MixedCaseLoadVintageRunnable(MixedCaseFragment fragment, VintageBackend vintage,
                                        ImageView imageView, Group group, SpannableTextView
                                                   spannableText, View view) {
        this.fragment = fragment;
        this.vintage = vintage;
        this.imageView = imageView;
        this.group = group;
        this.spannableText = spannableText;
        this.view = view;
    }

    @Override
    public final void run() {
        // Any exception from the refresh is ignored so the local lookup below always runs.
        try {
            VintageUtils.refreshVintage(vintage, false);
        } catch (Exception e) { }

        // Falls back to whatever is stored locally when the refresh fails.
        Vintage vintage1 = DatabaseHelper.getVintageDao2().load(vintage.getId());
        // With no stored row there is nothing to show, and the views are left untouched.
        if (vintage1 != null) {
            ArrayList subItems = ActivityHelper.buildItems(fragment.getResources(),
                    vintage1, null);

            // An empty item list posts nothing, so the views keep their current state.
            if (!subItems.isEmpty()) {
                // View.post queues the update on the view's UI thread, where these views may be
                // changed.
                imageView.post(new SettingsUpdateRunnable(fragment, group, subItems, imageView, spannableText, view, 1));
            }
        }
    }
}
