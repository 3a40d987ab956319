/*
 * When run, raises the fragment's toolbar to an elevation of 1 and sets the activity window's
 * status bar to the ruby_bold_247 color.
 */
package app.fragments;

import android.view.View;

import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;

import androidx.core.view.ViewCompat;

import androidx.core.content.ContextCompat;

import java.util.WeakHashMap;

public final class UpsellingToolbarRunnable implements Runnable {

    public final UpsellingFragment fragment;

    public UpsellingToolbarRunnable(UpsellingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // The toolbar is raised above the content (ViewCompat's elevation).
        ViewCompat.setElevation(fragment.toolbar, 1.0F);

        // Color the status bar
        int statusBarColor = ContextCompat.getColor(fragment.activity, R.color.ruby_bold_247);
        // Window.setStatusBarColor is available only from API level 21 onward.
        fragment.activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
