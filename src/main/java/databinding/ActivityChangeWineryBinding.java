/*
 * Binds the change-winery screen's views to typed fields. inflate builds the layout and passes its
 * root to bind, which looks up the search field, the list and the progress view in that order.
 * Only when all three are found does it call the private constructor, so a binding never holds a
 * missing view. When a lookup returns null, that view's id names the failure in the thrown
 * exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.search.SoltatorSearchView;

import soltator.web.app.R;

/**
 * Handles for the views of R.layout.activity_change_winery: the search field, the list of
 * wineries found (also reachable as resultsList) and the progress shown while searching.
 */
public final class ActivityChangeWineryBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SoltatorSearchView searchView;

  public final RecyclerView recyclerview;

  public final RecyclerView resultsList;

  public final View progress;

  private ActivityChangeWineryBinding(FrameLayout rootView, SoltatorSearchView searchView,
      RecyclerView recyclerview, View progress) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.recyclerview = recyclerview;
    // resultsList is the same RecyclerView object as recyclerview, so an adapter or scroll set
    // through either name acts on one list.
    this.resultsList = recyclerview;
    this.progress = progress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityChangeWineryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the unattached root is added to
   * it by hand.
   */
  public static ActivityChangeWineryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_winery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChangeWineryBinding bind(View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still holding the missing view's id, which
    // the message below reports.
    missingId: {
      id = R.id.search_view;
      SoltatorSearchView searchView = (SoltatorSearchView) ViewFinder.findView(id, rootView);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) ViewFinder.findView(id, rootView);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewFinder.findView(id, rootView);
      if (progress == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityChangeWineryBinding((FrameLayout) rootView, searchView, recyclerview,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
