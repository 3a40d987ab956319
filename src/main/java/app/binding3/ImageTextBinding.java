/*
 * Holds the views of two layouts in shared fields: kind 0 is a list screen under an app bar, and
 * kind 1 is a name-entry form with a submit button binding. Each field carries a different widget
 * per kind. inputGroup is an AppBarLayout or an input field, holder is a progress bar or a
 * ButtonLoaderBinding, and titleView is a RecyclerView or a header TextView. Callers must read
 * kind before casting these fields, and getRoot uses kind to cast the root.
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

public final class ImageTextBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup primaryGroup;

  public final View titleView;

  public final Object holder;

  public final Toolbar toolbar;

  public final ViewGroup inputGroup;

  public final ImageView imageView;

  /**
   * The list screen stores its RecyclerView in titleView and its progress bar in holder.
   */
  public ImageTextBinding(CoordinatorLayout rootView, AppBarLayout appBar, ImageView imageView,
      ContentLoadingProgressBar progressBar, RecyclerView mainList, Toolbar toolbar) {
    this.kind = 0;
    this.primaryGroup = rootView;
    this.inputGroup = appBar;
    this.imageView = imageView;
    this.holder = progressBar;
    this.titleView = mainList;
    this.toolbar = toolbar;
  }

  public ImageTextBinding(ConstraintLayout rootView, CustomTextInputFieldWithError inputName,
      AppCompatImageView inputNameImage, ButtonLoaderBinding submitBtn, Toolbar toolbar,
      TextView tvHeader) {
    this.kind = 1;
    this.primaryGroup = rootView;
    this.inputGroup = inputName;
    this.imageView = inputNameImage;
    // The nested ButtonLoaderBinding kept here decides its own root type through its own kind.
    this.holder = submitBtn;
    this.toolbar = toolbar;
    this.titleView = tvHeader;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      case 0: return (CoordinatorLayout) primaryGroup;
      default: return (ConstraintLayout) primaryGroup;
      }
  }
}
