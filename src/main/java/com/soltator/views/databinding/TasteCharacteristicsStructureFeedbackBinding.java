/*
 * Binds the structure feedback layout to its done button, heading, sub-heading and a recycler
 * view. inflate creates the view tree detached, optionally adds it to a parent, and hands it to
 * bind. bind resolves the four children by id in a fixed order and throws on the first one that is
 * missing. Callers use getRoot for the FrameLayout to display and the public fields to fill or
 * wire the children.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class TasteCharacteristicsStructureFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView heading;

  @NonNull
  public final RecyclerView recyclerViewStructure;

  @NonNull
  public final TextView subHeading;

  private TasteCharacteristicsStructureFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull Button done, @NonNull TextView heading, @NonNull RecyclerView recyclerViewStructure,
      @NonNull TextView subHeading) {
    this.rootView = rootView;
    this.done = done;
    this.heading = heading;
    this.recyclerViewStructure = recyclerViewStructure;
    this.subHeading = subHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasteCharacteristicsStructureFeedbackBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params, so
    // whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasteCharacteristicsStructureFeedbackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.taste_characteristics_structure_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasteCharacteristicsStructureFeedbackBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be reported below.
    int id;
    // Lookups run done, heading, recycler view, then sub-heading, and only the first missing one
    // is reported. A layout lacking both heading and sub_heading therefore produces a message
    // about heading alone.
    missingId: {
      id = R.id.done;
      Button done = (Button) ViewFinder.findChildView(id, rootView);
      if (done == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = (TextView) ViewFinder.findChildView(id, rootView);
      if (heading == null) {
        break missingId;
      }

      id = R.id.recycler_view_structure;
      // The cast assumes the view with this id is a RecyclerView. Any other widget type there
      // fails with ClassCastException rather than the missing-view message.
      RecyclerView recyclerViewStructure = (RecyclerView) ViewFinder.findChildView(id, rootView);
      if (recyclerViewStructure == null) {
        break missingId;
      }

      id = R.id.sub_heading;
      TextView subHeading = (TextView) ViewFinder.findChildView(id, rootView);
      if (subHeading == null) {
        break missingId;
      }

      return new TasteCharacteristicsStructureFeedbackBinding((FrameLayout) rootView, done, heading,
          recyclerViewStructure, subHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
