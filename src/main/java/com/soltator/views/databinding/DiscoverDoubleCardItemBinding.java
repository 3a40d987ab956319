/*
 * Binds a row that holds two full-width card layouts, each wrapped in its own
 * DiscoverFullWidthCardItemBinding. inflate creates discover_double_card_item and passes it to
 * bind. bind finds each included root under this row and delegates its children to the nested
 * bind. The row binding therefore only owns its root and the two nested bindings.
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
 * Binds discover_double_card_item: two included cards side by side.
 */
public final class DiscoverDoubleCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DiscoverFullWidthCardItemBinding firstItem;

  @NonNull
  public final DiscoverFullWidthCardItemBinding secondItem;

  private DiscoverDoubleCardItemBinding(@NonNull LinearLayout rootView, @NonNull DiscoverFullWidthCardItemBinding firstItem, @NonNull DiscoverFullWidthCardItemBinding secondItem) {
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
  public static DiscoverDoubleCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually, only when asked. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.discover_double_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverDoubleCardItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.first_item;
      View firstItemView = ViewFinder.findChildViewById(id, rootView);
      if (firstItemView == null) {
        break missingId;
      }
      // The nested bind checks the first card's own children right away. A card missing, say,
      // txt_title throws from there, before second_item is even looked up.
      DiscoverFullWidthCardItemBinding firstItem = DiscoverFullWidthCardItemBinding.bind(firstItemView);

      id = R.id.second_item;
      View secondItemView = ViewFinder.findChildViewById(id, rootView);
      if (secondItemView == null) {
        break missingId;
      }
      // Both cards share the same child ids but are searched from their own roots, so each nested
      // binding holds the views of its own card.
      DiscoverFullWidthCardItemBinding secondItem = DiscoverFullWidthCardItemBinding.bind(secondItemView);

      // The LinearLayout cast runs only after both cards are bound.
      return new DiscoverDoubleCardItemBinding((LinearLayout) rootView, firstItem, secondItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
