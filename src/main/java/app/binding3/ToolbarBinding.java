/*
 * Binds the label scan screen: a coordinator root with an app bar, a loading progress bar, a
 * rating header, a list and a toolbar. inflate builds the view tree and then looks up each child
 * by ID. The header goes through RatingBinding.bind, which throws with the resource name if either
 * of its two buttons is absent.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import soltator.web.app.R;

public final class ToolbarBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorRoot;

  public final AppBarLayout appBar;

  public final ContentLoadingProgressBar progressBar;

  public final RatingBinding header;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public ToolbarBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      ContentLoadingProgressBar progressBar, RatingBinding header, RecyclerView mainList,
      Toolbar toolbar) {
    this.coordinatorRoot = rootView;
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.header = header;
    this.recyclerView = mainList;
    this.toolbar = toolbar;
  }

  /**
   * Inflates the label scan screen (activity_non_vintage_label) without a parent; the rating
   * buttons row becomes the header binding.
   */
  public static ToolbarBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflated layout root itself is returned, and
    // the caller must attach getRoot to a window or container.
    View root = inflater.inflate(R.layout.activity_non_vintage_label, null, false);
    // The direct lookups use findViewById, which returns null for an absent ID instead of
    // throwing. The decimal_rating_container view must be a HorizontalScrollView, because
    // RatingBinding.bind casts it to one.
    return new ToolbarBinding((CoordinatorLayout) root,
        (AppBarLayout) root.findViewById(R.id.app_bar),
        (ContentLoadingProgressBar) root.findViewById(R.id.progress_bar),
        RatingBinding.bind(root.findViewById(R.id.decimal_rating_container)),
        (RecyclerView) root.findViewById(R.id.main_list),
        (Toolbar) root.findViewById(R.id.toolbar));
  }

  @Override
  public View getRoot() {
    return coordinatorRoot;
  }
}
