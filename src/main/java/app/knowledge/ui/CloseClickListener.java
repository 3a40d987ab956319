/*
 * Click handler for the home close button; it calls the presenter's refresh(), which
 * HomePresenterImpl implements as closing the container.
 */
package app.knowledge.ui;

import android.view.View;

import androidx.annotation.NonNull;

public final class CloseClickListener implements View.OnClickListener {

    public final HomeFragment fragment;

    public CloseClickListener(@NonNull HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View v) {
        fragment.presenter.refresh();
    }
}
