package app.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

/**
 * The collapsing header of TopListsDetailsActivity: the list's wine image, cropped to fill.
 */
public final class TopListHeaderBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView wineImage;

  public TopListHeaderBinding(FrameLayout rootView, ImageView wineImage) {
    this.rootView = rootView;
    this.wineImage = wineImage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
