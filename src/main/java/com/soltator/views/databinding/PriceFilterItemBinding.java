/*
 * Binds the price_filter_item layout, a linear root holding a search field with clear and search
 * icons, a merchant logo, min and max price labels with a range slider, a filter picker list and a
 * sort section. inflate produces the tree and hands its root to bind. bind resolves twelve
 * required children by id in sequence and builds the binding only when all are present. Otherwise
 * it throws with the resource name of the first one missing. The binding stores references only;
 * wiring the slider, list or search text to data happens in code that uses it.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import io.apptik.widget.MultiSlider;

public final class PriceFilterItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is cast from the bound root, so the layout's top element must be a
   * LinearLayout or bind throws ClassCastException.
   */
  private final LinearLayout rootView;

  public final ImageView clear;

  public final EditText editTextSearch;

  public final ImageView iconSearch;

  public final ImageView merchantLogo;

  public final TextView priceRangeMaxValue;

  public final TextView priceRangeMinValue;

  /**
   * The MultiSlider widget from the io.apptik library. The lookup requires the
   * price_range_seek_bar view to be of that class.
   */
  public final MultiSlider priceRangeSeekBar;

  public final RecyclerView recyclerViewFilterPicker;

  public final ConstraintLayout searchContainer;

  public final TextView sort;

  public final ConstraintLayout sortContainer;

  /**
   * Typed as the app's own SpannableTextView, so the sort_label view in the layout must be that
   * class.
   */
  public final SpannableTextView sortLabel;

  private PriceFilterItemBinding(LinearLayout rootView, ImageView clear,
      EditText editTextSearch, ImageView iconSearch,
      ImageView merchantLogo, TextView priceRangeMaxValue,
      TextView priceRangeMinValue, MultiSlider priceRangeSeekBar,
      RecyclerView recyclerViewFilterPicker, ConstraintLayout searchContainer,
      TextView sort, ConstraintLayout sortContainer,
      SpannableTextView sortLabel) {
    this.rootView = rootView;
    this.clear = clear;
    this.editTextSearch = editTextSearch;
    this.iconSearch = iconSearch;
    this.merchantLogo = merchantLogo;
    this.priceRangeMaxValue = priceRangeMaxValue;
    this.priceRangeMinValue = priceRangeMinValue;
    this.priceRangeSeekBar = priceRangeSeekBar;
    this.recyclerViewFilterPicker = recyclerViewFilterPicker;
    this.searchContainer = searchContainer;
    this.sort = sort;
    this.sortContainer = sortContainer;
    this.sortLabel = sortLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PriceFilterItemBinding inflate(LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  public static PriceFilterItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the item's own root. LayoutInflater would return
    // the parent if it attached.
    View root = inflater.inflate(R.layout.price_filter_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PriceFilterItemBinding bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The twelve lookups run in alphabetical order of id name, from clear to sort_label. If
    // merchant_logo and sort are both missing, the break happens at merchant_logo, the fourth
    // lookup, and only that name is reported.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewFinder.findChildViewById(id, rootView);
      if (clear == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      EditText editTextSearch = ViewFinder.findChildViewById(id, rootView);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.icon_search;
      ImageView iconSearch = ViewFinder.findChildViewById(id, rootView);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.merchant_logo;
      ImageView merchantLogo = ViewFinder.findChildViewById(id, rootView);
      if (merchantLogo == null) {
        break missingId;
      }

      id = R.id.price_range_max_value;
      TextView priceRangeMaxValue = ViewFinder.findChildViewById(id, rootView);
      if (priceRangeMaxValue == null) {
        break missingId;
      }

      id = R.id.price_range_min_value;
      TextView priceRangeMinValue = ViewFinder.findChildViewById(id, rootView);
      if (priceRangeMinValue == null) {
        break missingId;
      }

      id = R.id.price_range_seek_bar;
      MultiSlider priceRangeSeekBar = ViewFinder.findChildViewById(id, rootView);
      if (priceRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_filter_picker;
      RecyclerView recyclerViewFilterPicker = ViewFinder.findChildViewById(id, rootView);
      if (recyclerViewFilterPicker == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewFinder.findChildViewById(id, rootView);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = ViewFinder.findChildViewById(id, rootView);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort_container;
      ConstraintLayout sortContainer = ViewFinder.findChildViewById(id, rootView);
      if (sortContainer == null) {
        break missingId;
      }

      id = R.id.sort_label;
      SpannableTextView sortLabel = ViewFinder.findChildViewById(id, rootView);
      if (sortLabel == null) {
        break missingId;
      }

      // Every one of the twelve locals is non-null here, so the binding never exposes a null
      // field.
      return new PriceFilterItemBinding((LinearLayout) rootView, clear, editTextSearch, iconSearch,
          merchantLogo, priceRangeMaxValue, priceRangeMinValue, priceRangeSeekBar,
          recyclerViewFilterPicker, searchContainer, sort, sortContainer, sortLabel);
    }
    // id holds the lookup that stopped the sequence, and its resource name goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
