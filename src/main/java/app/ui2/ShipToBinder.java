/*
 * Reacts to a loaded address format by showing one ship-to pill in rootView. When the format ships
 * by state and enough states are selectable, it shows the stored state with the country flag,
 * converted to its code when possible, and returns. Otherwise, when the format ships by zip code,
 * it shows the saved zip. It writes shipToContainer and zipCodeScrollListener into the shared
 * AddressPresenter and registers scroll listeners on recyclerView that take the pill's click
 * listener. Country and state come from preferences, the zip from UserUtils.
 */
package app.ui2;

import app.tallelia.holders.ProfileActionClickListener;
import app.ui.ClickDispatcher;
import user.util.UserUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.jsonModels.address.FieldListEntry;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Binds the ship to state or zip code views once the address format is known.
 */

public final class ShipToBinder implements CartManager.AddressCallback {
  public final AddressPresenter presenter;
  public final AddressPresenter.AddressCallback callback = null;
  /**
   * A raw map whose keys are the candidate states given to filterStates and the state picker; null
   * skips the count check.
   */
  public final Map stateNames;
  public final SearchSource listener;
  public final Activity activity;
  public final RecyclerView recyclerView;
  public final View rootView;
  /**
   * Null, like a null recyclerView, means no scroll listener is attached.
   */
  public final Float scrollThreshold;

  public ShipToBinder(
      final AddressPresenter presenter,
      final Map stateNames,
      final SearchSource listener,
      final Activity activity,
      final RecyclerView recyclerView,
      final View rootView,
      final Float scrollThreshold) {
    this.presenter = presenter;
    this.stateNames = stateNames;
    this.listener = listener;
    this.activity = activity;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.scrollThreshold = scrollThreshold;
  }


  /**
   * Errors are ignored, leaving the views as they were.
   */
  @Override
  public void onError(final String string) { }

  @Override
  public void onAddressFormat(final AddressFormat addressFormat) {
    final ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
    if (AddressPresenter.isStateShipping(shipTo)) {
      boolean showState = true;
      if (stateNames != null) {
        final Field stateField = addressFormat.fields.get("state");
        List<String> states;
        // Needs at least two names and more than one left after filterStates; e.g. three names
        // filtered down to one hides the state pill and falls through to the zip-code check.
        showState = stateNames.size() >= 2
            && (states = AddressPresenter.filterStates(stateField, new ArrayList<String>(stateNames.keySet()))) != null
            && states.size() > 1;
      }
      if (showState) {
        //Show state name in ship to.
        if (rootView == null) {
          // Returns without trying the zip-code pill.
          return;
        }
        presenter.shipToContainer = rootView.findViewById(R.id.ship_to_container);
        // Hidden first, so it stays hidden when no state is stored.
        presenter.shipToContainer.setVisibility(View.GONE);
        final String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        // A missing state stays null and keeps the pill hidden; a stored value of exactly two
        // characters is taken as a code already.
        String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
        // Replace a stored state name with its code
        if (!TextUtils.isEmpty(state) && state.length() != 2 && addressFormat != null) {
          final HashMap<String, Field> fields = addressFormat.fields;
          if (fields != null && fields.containsKey("state")) {
            final Field field = addressFormat.fields.get("state");
            if (field != null) {
              final FieldListEntry list = field.list;
              if (list != null) {
                final ArrayList<HashMap<String, String>> entries = list.entries;
                if (entries != null) {
                  for (HashMap<String, String> entry : entries) {
                    final Iterator<String> iterator = entry.keySet().iterator();
                    // Only the first key of each entry is read, as the code; its value is compared
                    // case-insensitively, e.g. an entry {XY: Some State} turns a stored some state
                    // into XY.
                    if (iterator.hasNext()) {
                      final String code = iterator.next();
                      if (entry.get(code) != null
                          && state.toLowerCase().equals(entry.get(code).toLowerCase())) {
                        state = code;
                        break;
                      }
                    }
                  }
                }
              }
            }
          }
        }
        if (!TextUtils.isEmpty(state)) {
          presenter.shipToContainer.setVisibility(View.VISIBLE);
          // A tap opens the state picker for the country, offering the listed states.
          final ProfileActionClickListener clickListener = new ProfileActionClickListener(activity, listener, country, stateNames, callback);
          presenter.shipToContainer.setOnClickListener(clickListener);
          final ImageView flag = (ImageView) rootView.findViewById(R.id.flag);
          flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(flag.getContext(), country));
          ((SpannableTextView) rootView.findViewById(R.id.ship_to))
              .setText(activity.getString(R.string.ship_to_x, state.toUpperCase()));
          if (recyclerView != null && scrollThreshold != null) {
            // Each lookup makes a new binder, so the list keeps its fade listener in a tag and the
            // previous one is removed before the new one is added.
            final Object previous = recyclerView.getTag(R.id.ship_to);
            if (previous instanceof RecyclerView.OnScrollListener) {
              recyclerView.removeOnScrollListener((RecyclerView.OnScrollListener) previous);
            }
            final RecyclerView.OnScrollListener fadeScrollListener =
                new ToolbarFadeScrollListener(presenter, activity, scrollThreshold, clickListener);
            recyclerView.setTag(R.id.ship_to, fadeScrollListener);
            recyclerView.addOnScrollListener(fadeScrollListener);
          }
        }
        // Returns here whether or not a state was shown, so the zip-code pill is not set up in
        // this case.
        return;
      }
    }
    if (AddressPresenter.isZipCodeShipping(shipTo)) {
      //Show zip code for simpler shipping formats.
      if (rootView != null) {
        final String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        final String zipCode = UserUtils.savedZip();
        final TextView zipCodeView = (TextView) rootView.findViewById(R.id.zip_code);
        // Hidden unless a zip code is saved.
        zipCodeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(zipCode)) {
          zipCodeView.setVisibility(View.VISIBLE);
          zipCodeView.setCompoundDrawablesWithIntrinsicBounds(
              ViewUtils.getCountryFlagDrawable(activity, country), null, null, null);
          zipCodeView.setText(zipCode);
          // A tap opens the zip code input for the country (ClickDispatcher's ship-to pill).
          final ClickDispatcher clickListener = new ClickDispatcher(17, activity, country);
          zipCodeView.setOnClickListener(clickListener);
          final ImageView flag = (ImageView) rootView.findViewById(R.id.flag);
          flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(flag.getContext(), country));
          // Created once per presenter and kept, so it stays bound to the zip view and click
          // listener of the call that made it.
          if (recyclerView != null && scrollThreshold != null && presenter.zipCodeScrollListener == null) {
            presenter.zipCodeScrollListener =
                new ZipCodeScrollListener(activity, scrollThreshold, zipCodeView, clickListener);
          }
        }
        // Removing before adding keeps a single registration however often the format arrives;
        // this also re-registers a listener kept from an earlier call when no zip is saved now.
        if (recyclerView != null) {
          final ZipCodeScrollListener scrollListener = presenter.zipCodeScrollListener;
          if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(presenter.zipCodeScrollListener);
          }
        }
      }
    }
  }
}
