/*
 * Binds the structure_dimension_feedback_item layout to a SeekBar and two TextViews under a
 * LinearLayout root. Its shape matches StructureDimensionItemBinding, but it inflates its own
 * layout resource, so the two bindings can change apart. inflate produces the tree and bind checks
 * seek_bar, text1 and text2 in that order before returning a binding.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class StructureDimensionFeedbackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private StructureDimensionFeedbackItemBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekBar, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StructureDimensionFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StructureDimensionFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done below so bind still gets
    // this layout's root.
    View root = inflater.inflate(R.layout.structure_dimension_feedback_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StructureDimensionFeedbackItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out of this block, leaving id on that view for the
    // error message.
    missingId: {
      id = R.id.seek_bar;
      SeekBar seekBar = (SeekBar) ViewFinder.findChildViewById(id, rootView);
      if (seekBar == null) {
        break missingId;
      }

      // These ids come from this module's R, not the platform's android.R, unlike the one used by
      // SimpleListItem1Binding.
      id = R.id.text1;
      TextView text1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (text1 == null) {
        break missingId;
      }

      // If seek_bar and text1 are found but text2 is absent, id is R.id.text2 at the break and the
      // message names text2.
      id = R.id.text2;
      TextView text2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (text2 == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all three lookups, so a wrongly typed root is only caught
      // once every child exists.
      return new StructureDimensionFeedbackItemBinding((LinearLayout) rootView, seekBar, text1,
          text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
