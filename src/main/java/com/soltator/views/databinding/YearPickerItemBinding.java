/*
 * Binds the year_picker_item layout: a CardView root holding a title TextView and a RecyclerView
 * of years. bind looks up each child by id in turn and builds the binding only when both are
 * found; otherwise it reports the first missing id by its resource name.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class YearPickerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView yearsPickerTitle;

  @NonNull
  public final RecyclerView yearsRecyclerview;

  private YearPickerItemBinding(@NonNull CardView rootView, @NonNull TextView yearsPickerTitle,
      @NonNull RecyclerView yearsRecyclerview) {
    this.rootView = rootView;
    this.yearsPickerTitle = yearsPickerTitle;
    this.yearsRecyclerview = yearsRecyclerview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YearPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.year_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearPickerItemBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // Labelled block used as a forward jump: each failed lookup breaks out to the error path with
    // id still holding the id just searched for, e.g. a missing years_recyclerview after a found
    // title leaves id = R.id.years_recyclerview.
    missingId: {
      id = R.id.years_picker_title;
      TextView yearsPickerTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (yearsPickerTitle == null) {
        break missingId;
      }

      id = R.id.years_recyclerview;
      RecyclerView yearsRecyclerview = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (yearsRecyclerview == null) {
        break missingId;
      }

      // Reached only when both children are non-null; the root is cast to CardView here, so a
      // layout with another root type throws ClassCastException.
      return new YearPickerItemBinding((CardView) rootView, yearsPickerTitle, yearsRecyclerview);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
