/*
 * Click handler for the home search button; it calls the presenter's reload(), which
 * HomePresenterImpl implements as opening search.
 */
package app.knowledge.ui;

import android.view.View;

import androidx.annotation.NonNull;

public final class SearchClickListener implements View.OnClickListener {

    public final HomeFragment fragment;

    public SearchClickListener(@NonNull HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View v) {
        fragment.presenter.reload();
    }
}
