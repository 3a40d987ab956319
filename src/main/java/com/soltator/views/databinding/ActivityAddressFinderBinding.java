/*
 * Inflates activity_address_finder and gives the screen's code typed handles to its views, so
 * callers reach the search box, result list, location row, information block and loading overlay
 * without looking them up again. Both inflate methods end in the private constructor, which finds
 * each view once by id on the new root and keeps it in a final field. getRoot then hands back that
 * root for the caller to show or add to a container.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

/**
 * Holds the views of activity_address_finder: the address search with its results, the "use my
 * location" row, the information block shown before a search and the loading overlay.
 */
public final class ActivityAddressFinderBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final SearchView addressSearch;
    public final View divider;
    public final View dropShadow;
    public final View locationBackground;
    public final TextView useLocation;
    public final Group locationGroup;
    public final RecyclerView addresses;
    public final ImageView deliveryIcon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView providerInfo;
    public final TextView enterAddress;
    public final Group informationGroup;
    public final View loadingBackground;
    public final ContentLoadingProgressBar loading;

    /**
     * The cast throws ClassCastException unless the layout's root is a ConstraintLayout. Each
     * findViewById searches the root and its descendants, and its result is stored as found, which
     * is null when the layout has no view with that id.
     */
    private ActivityAddressFinderBinding(View root) {
        this.rootView = (ConstraintLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.addressSearch = root.findViewById(R.id.address_search);
        this.divider = root.findViewById(R.id.divider);
        this.dropShadow = root.findViewById(R.id.drop_shadow);
        this.locationBackground = root.findViewById(R.id.location_background);
        this.useLocation = root.findViewById(R.id.use_location);
        this.locationGroup = root.findViewById(R.id.location_group);
        this.addresses = root.findViewById(R.id.addresses);
        this.deliveryIcon = root.findViewById(R.id.delivery_icon);
        this.title = root.findViewById(R.id.title);
        this.subtitle = root.findViewById(R.id.subtitle);
        this.providerInfo = root.findViewById(R.id.provider_info);
        this.enterAddress = root.findViewById(R.id.enter_address);
        this.informationGroup = root.findViewById(R.id.information_group);
        this.loadingBackground = root.findViewById(R.id.loading_background);
        this.loading = root.findViewById(R.id.loading);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent, so the root gets no layout params from a
     * container and is attached nowhere.
     */
    public static ActivityAddressFinderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAddressFinderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent build layout params from the
        // root's layout attributes, while the adding is left to the next step. With attachToParent
        // true the parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.activity_address_finder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityAddressFinderBinding(root);
    }
}
