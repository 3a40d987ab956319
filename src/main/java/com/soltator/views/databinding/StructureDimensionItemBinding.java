/*
 * Binds the structure_dimension_item layout to a SeekBar and two TextViews under a LinearLayout
 * root, holding the same fields as the feedback-item binding but over a different layout. Both
 * inflate overloads go through bind, which needs seek_bar, text1 and text2 to be present and
 * throws on the first one absent.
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

/**
 * All fields are final and filled once by the private constructor, so the binding's view
 * references stay fixed for its lifetime.
 */
public final class StructureDimensionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private StructureDimensionItemBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekBar,
      @NonNull TextView text1, @NonNull TextView text2) {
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
  public static StructureDimensionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StructureDimensionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps bind working on this layout's
    // root; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.structure_dimension_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StructureDimensionItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The lookup order seek_bar, text1, text2 decides which id a failure reports when more than
    // one is missing.
    missingId: {
      id = R.id.seek_bar;
      // A child with this id that is not a SeekBar throws ClassCastException rather than reaching
      // the missing-view path.
      SeekBar seekBar = (SeekBar) ViewFinder.findChildViewById(id, rootView);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (text2 == null) {
        break missingId;
      }

      return new StructureDimensionItemBinding((LinearLayout) rootView, seekBar, text1, text2);
    }
    // Reached only by a break, and every break comes after its id is set, so id is always assigned
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
