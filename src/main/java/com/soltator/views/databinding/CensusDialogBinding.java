/*
 * Gives typed access to the census_dialog layout's card, headline, body text and two buttons.
 * inflate creates the layout and passes its root to bind. bind looks up the five child views in
 * order and throws, naming the first one that is absent. Only when every lookup succeeds is the
 * binding built around the ConstraintLayout root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class CensusDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView censusHeadline;

  @NonNull
  public final Button censusNegativeButton;

  @NonNull
  public final Button censusPositiveButton;

  @NonNull
  public final TextView censusText;

  private CensusDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull TextView censusHeadline, @NonNull Button censusNegativeButton,
      @NonNull Button censusPositiveButton, @NonNull TextView censusText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.censusHeadline = censusHeadline;
    this.censusNegativeButton = censusNegativeButton;
    this.censusPositiveButton = censusPositiveButton;
    this.censusText = censusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CensusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CensusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout root comes back, not parent. Attaching
    // happens separately below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.census_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CensusDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Lookups run card, headline, negative button, positive button, then text. Example: if only
    // census_positive_button is absent, three lookups succeed and the fourth breaks out with id
    // set to it.
    missingId: {
      id = R.id.card_view;
      CardView cardView = (CardView) ViewFinder.find(id, rootView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.census_headline;
      TextView censusHeadline = (TextView) ViewFinder.find(id, rootView);
      if (censusHeadline == null) {
        break missingId;
      }

      id = R.id.census_negative_button;
      // Both buttons are cast to Button; a view of another class under either id throws
      // ClassCastException instead of the missing-id error.
      Button censusNegativeButton = (Button) ViewFinder.find(id, rootView);
      if (censusNegativeButton == null) {
        break missingId;
      }

      id = R.id.census_positive_button;
      Button censusPositiveButton = (Button) ViewFinder.find(id, rootView);
      if (censusPositiveButton == null) {
        break missingId;
      }

      id = R.id.census_text;
      TextView censusText = (TextView) ViewFinder.find(id, rootView);
      if (censusText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root class fails this cast with
      // ClassCastException.
      return new CensusDialogBinding((ConstraintLayout) rootView, cardView, censusHeadline,
          censusNegativeButton, censusPositiveButton, censusText);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
