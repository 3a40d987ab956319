package app.fragments;

import android.view.View;

import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;

import app.view.ViewState;
import app.view.ViewSupport;

import androidx.core.content.ContextCompat;

import java.util.WeakHashMap;

/**
 * Sets the upselling toolbar's value to 1.0 and colors the status bar ruby. Requires the
 * fragment's activity to be set.
 */
public final class UpsellingToolbarRunnable implements Runnable {

    public final UpsellingFragment fragment;

    public UpsellingToolbarRunnable(UpsellingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Ensures ViewSupport is initialized
        WeakHashMap<View, ViewState> viewStates = ViewSupport.viewStates;
        ViewSupport.Impl.applyValue(fragment.toolbar, 1.0F);

        // Color the status bar
        int statusBarColor = ContextCompat.getColor(fragment.activity, R.color.ruby_bold_247);
        fragment.activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
