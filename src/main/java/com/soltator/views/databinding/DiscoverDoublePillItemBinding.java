/*
 * Binds a row that holds two full-width pill layouts, each wrapped in its own
 * DiscoverFullWidthPillItemBinding. inflate creates discover_double_pill_item and passes it to
 * bind. bind finds each pill root under the row, then hands that root to the pill's own bind. The
 * row binding keeps only its root and the two nested bindings.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

/**
 * Binds discover_double_pill_item: two included pills side by side.
 */
public final class DiscoverDoublePillItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DiscoverFullWidthPillItemBinding firstItem;

  @NonNull
  public final DiscoverFullWidthPillItemBinding secondItem;

  private DiscoverDoublePillItemBinding(@NonNull LinearLayout rootView, @NonNull DiscoverFullWidthPillItemBinding firstItem, @NonNull DiscoverFullWidthPillItemBinding secondItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverDoublePillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below only on request. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.discover_double_pill_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverDoublePillItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.first_item;
      View firstItemView = ViewFinder.findChildViewById(id, rootView);
      if (firstItemView == null) {
        break missingId;
      }
      // The nested bind validates the first pill's children at once. A first pill without
      // txt_title throws from that nested call, before second_item is looked up.
      DiscoverFullWidthPillItemBinding firstItem = DiscoverFullWidthPillItemBinding.bind(firstItemView);

      id = R.id.second_item;
      View secondItemView = ViewFinder.findChildViewById(id, rootView);
      if (secondItemView == null) {
        break missingId;
      }
      // Each pill is searched from its own root, so the identical child ids in the two pills do
      // not clash.
      DiscoverFullWidthPillItemBinding secondItem = DiscoverFullWidthPillItemBinding.bind(secondItemView);

      // The LinearLayout cast comes only after both nested binds succeed.
      return new DiscoverDoublePillItemBinding((LinearLayout) rootView, firstItem, secondItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
