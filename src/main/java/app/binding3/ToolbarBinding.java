package app.binding3;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorRoot;

  public final AppBarLayout appBar;

  public final ContentLoadingProgressBar progressBar;

  public final RatingBinding header;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  /**
   * The list view arrives as mainList and is stored in recyclerView; header is a nested binding,
   * not a View.
   */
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

  @Override
  public View getRoot() {
    // The root is always the CoordinatorLayout given to the constructor.
    return coordinatorRoot;
  }
}
