/*
 * Binds the select_country_state_with_search_dialog_fragment layout under a ConstraintLayout root.
 * Its seven children are two dividers, a toolbar image button and title, a LinearLayout around the
 * search field, a SearchView and a RecyclerView. inflate builds the tree and calls bind. bind
 * resolves all seven ids in a fixed order and throws, naming the first one missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class SelectCountryStateWithSearchDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatImageView ivToolbarButton;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvCountriesOrStates;

  /**
   * This is the framework android.widget.SearchView, not the AppCompat one. Code using it must
   * call the framework API.
   */
  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView tvToolbarTitle;

  private SelectCountryStateWithSearchDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View divider2, @NonNull AppCompatImageView ivToolbarButton,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvCountriesOrStates,
      @NonNull SearchView search, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.ivToolbarButton = ivToolbarButton;
    this.llSearch = llSearch;
    this.rvCountriesOrStates = rvCountriesOrStates;
    this.search = search;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCountryStateWithSearchDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCountryStateWithSearchDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.select_country_state_with_search_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCountryStateWithSearchDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go divider, divider_2, iv_toolbar_button, ll_search, rv_countries_or_states, search,
    // tv_toolbar_title. If divider_2 is missing, id stays at R.id.divider_2 and the remaining five
    // lookups are skipped.
    missingId: {
      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewFinder.findChildViewById(id, rootView);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_button;
      AppCompatImageView ivToolbarButton = ViewFinder.findChildViewById(id, rootView);
      if (ivToolbarButton == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewFinder.findChildViewById(id, rootView);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_countries_or_states;
      RecyclerView rvCountriesOrStates = ViewFinder.findChildViewById(id, rootView);
      if (rvCountriesOrStates == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewFinder.findChildViewById(id, rootView);
      if (search == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewFinder.findChildViewById(id, rootView);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes only after every child was found. It throws
      // ClassCastException if the layout root is another type.
      return new SelectCountryStateWithSearchDialogFragmentBinding((ConstraintLayout) rootView,
          divider, divider2, ivToolbarButton, llSearch, rvCountriesOrStates, search, tvToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
