/*
 * Inflates or wraps the offline screen's layout and resolves its button and two text views into
 * typed fields. inflate never lets the inflater attach the view; it adds the view to the parent
 * itself only when asked, then always goes through bind, which checks each required child in turn.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewFinder;
import com.soltator.views.R;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of offline_screen: the error message, the hint below it and the retry button.
 */
public final class OfflineScreenBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnRetry;
    public final TextView txtErrorMessage;
    public final TextView txtTryAgain;

    private OfflineScreenBinding(LinearLayout rootView, Button btnRetry, TextView txtErrorMessage, TextView txtTryAgain) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.txtErrorMessage = txtErrorMessage;
        this.txtTryAgain = txtTryAgain;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OfflineScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false the call returns the layout's own root rather than the parent,
        // which bind casts to LinearLayout; the parent still supplies layout parameters.
        View inflate = layoutInflater.inflate(R.layout.offline_screen, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static OfflineScreenBinding bind(View rootView) {
        // id always holds the last id looked up, so the exception names the first view that was
        // not found.
        int id = R.id.btnRetry;
        Button btnRetry = (Button) ViewFinder.findChildViewById(id, rootView);
        if (btnRetry != null) {
            id = R.id.txtErrorMessage;
            TextView txtErrorMessage = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (txtErrorMessage != null) {
                id = R.id.txtTryAgain;
                TextView txtTryAgain = (TextView) ViewFinder.findChildViewById(id, rootView);
                if (txtTryAgain != null) {
                    return new OfflineScreenBinding((LinearLayout) rootView, btnRetry, txtErrorMessage, txtTryAgain);
                }
            }
        }
        // Reached when any lookup returns null; a layout lacking txtTryAgain, for example, reports
        // txtTryAgain's resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
