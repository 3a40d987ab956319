package app.learn;

import android.view.View;

import java.util.ArrayList;

/**
 * OnClickListener class to handle everything around show all search history click
 */
public final class ShowAllClickListener implements View.OnClickListener {
  public final ShowAllAdapter.ShowAllListener listener;

  public ShowAllClickListener(ShowAllAdapter.ShowAllListener listener) {
    this.listener = listener;
  }

  public void onClick(View v) {
    int i = ShowAllAdapter.DEFAULT_INDEX;
    // Depends on SearchLandingAdapter's binder order: index 1 is the history adapter and index 2 is the
    // show-all adapter. That order holds whenever history is non-empty.
    SearchLandingAdapter adapter = (SearchLandingAdapter) listener;
    java.util.List binders = adapter.mBinderList;
    SearchHistoryAdapter historyAdapter = (SearchHistoryAdapter) binders.get(1);

    historyAdapter.expanded = true; // Set the flag for show all clicked

    // Example: 10 history entries give an offset of 6.
    int offset = historyAdapter.searchHistory.size() - 4;
    // The rows past the first three appear: row 3, then the rest from row 4 on.
    historyAdapter.notifyBinderItemInserted(3);
    historyAdapter.notifyBinderItemRangeInserted(4, offset);
    ShowAllAdapter binder = (ShowAllAdapter) binders.get(2);
    binder.showAll = false;
    binder.notifyItemRemoved(0);
  }
}
