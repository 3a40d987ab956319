package app.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * The taste profile card's "top ten in a country" achievement: the country's flag, the title and
 * the underlined count of styles.
 */
public final class CountryTopBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Guideline guideline;

  public final ImageView flag;

  public final ConstraintLayout container;

  public final TextView stylesCount;

  public final TextView title;

  public CountryTopBinding(ConstraintLayout rootView, Guideline guideline, ImageView flag, ConstraintLayout container,
      TextView stylesCount, TextView title) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.flag = flag;
    this.container = container;
    this.stylesCount = stylesCount;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
