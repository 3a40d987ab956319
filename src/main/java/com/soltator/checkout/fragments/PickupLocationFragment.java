/*
 * Shows one pickup location, passed in the fragment arguments under "pickup_location", in a bottom
 * sheet and lets the user choose it. onCreateView inflates the layout, checks that each required
 * child view exists, builds the binding, fills in name, street and opening hours, and wires up the
 * deliver-here button and the sheet callback. Choosing the location hands it to the parent
 * fragment manager as a fragment result under "key_pickup_location" and pops navigation back to
 * the intermediate delivery destination. The sheet is set back to collapsed on pause and whenever
 * it becomes hidden.
 */
package com.soltator.checkout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.util.ViewFinder;

import app.ui.binding.PickupLocationBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.checkout.R;
import com.soltator.restmanager.jsonModels.Address;
import com.soltator.restmanager.vivinomodels.PickupLocation;

/**
 * The fragment showing the pickup location.
 */

public class PickupLocationFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * State the sheet returns to in onPause and after being hidden; collapsed keeps the sheet on
     * screen at its peek height.
     */
    public static final int DEFAULT_STATE = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * Refers to live views only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    public PickupLocationBinding binding;
    /**
     * Assigned in onCreateView from the bottom sheet frame; onPause and the callback use it, so
     * both depend on onCreateView having completed.
     */
    public BottomSheetBehavior<? extends View> bottomSheetBehavior;
    
    /**
     * A single callback instance per fragment, registered on the new behavior each time the view
     * is created.
     */
    public final BottomSheetCallback bottomSheetCallback = new BottomSheetCallback();

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the root view and the container adds
        // it itself.
        View view = inflater.inflate(R.layout.fragment_pickup_location, container, false);
        // Look up every required view; the id of the first missing one is reported below
        int id = R.id.address;
        TextView addressView = (TextView) ViewFinder.findChildViewById(id, view);
        if (addressView != null) {
            id = R.id.bottom_sheet;
            FrameLayout bottomSheet = (FrameLayout) ViewFinder.findChildViewById(id, view);
            if (bottomSheet != null) {
                id = R.id.deliver_here;
                Button deliverHere = (Button) ViewFinder.findChildViewById(id, view);
                if (deliverHere != null) {
                    id = R.id.name;
                    TextView nameView = (TextView) ViewFinder.findChildViewById(id, view);
                    if (nameView != null) {
                        id = R.id.opening_hours;
                        TextView openingHours = (TextView) ViewFinder.findChildViewById(id, view);
                        if (openingHours != null) {
                            id = R.id.opening_hours_heading;
                            TextView openingHoursHeading = (TextView) ViewFinder.findChildViewById(id, view);
                            if (openingHoursHeading != null) {
                                binding = new PickupLocationBinding((CoordinatorLayout) view, addressView, bottomSheet,
                                        deliverHere, nameView, openingHours, openingHoursHeading, 0);
                                // Read back as a Serializable; the same object is later put into
                                // the result Intent.
                                PickupLocation pickupLocation = (PickupLocation) getArguments().getSerializable("pickup_location");

                                ((TextView) binding.name).setText(pickupLocation.name);
                                // The street is set only when an address is present; otherwise the
                                // address view keeps whatever text it already had.
                                Address address = pickupLocation.address;
                                if (address != null){
                                    ((TextView) binding.address).setText(address.getStreet());
                                }
                                ((TextView) binding.openingHours).setText(pickupLocation.hours);

                                ((Button) binding.deliverHere).setOnClickListener(v -> {
                                    // An empty Intent is used only to build a Bundle holding the
                                    // location under "pickup_location"; its extras become the
                                    // fragment result, which any listener registered for
                                    // "key_pickup_location" on the same fragment manager receives.
                                    Intent intent = new Intent();
                                    intent.putExtra("pickup_location", pickupLocation);
                                    getParentFragmentManager().setFragmentResult("key_pickup_location", intent.getExtras());
                                    NavController navController = NavHostFragment.findNavController(this);
                                    // With inclusive false, the intermediate delivery destination
                                    // stays on the stack and everything above it, including this
                                    // fragment, is removed.
                                    navController.popBackStack(R.id.intermediate_delivery_fragment, false);
                                });

                                // BottomSheetBehavior.from needs the sheet to be a direct child of
                                // a CoordinatorLayout with a BottomSheetBehavior in its layout
                                // params, which is why the root is cast to CoordinatorLayout.
                                bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) binding.bottomSheet);
                                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
                                return (CoordinatorLayout) binding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still names that view; for example, if
        // the name view is missing, id is R.id.name and its resource name appears in the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view hierarchy is not kept alive while the
        // fragment instance itself lives on, for example on the back stack.
        binding = null;
    }

    @Override
    public final void onPause() {
        // Collapsing before pausing means the sheet is shown collapsed when the fragment resumes.
        bottomSheetBehavior.setState(DEFAULT_STATE);
        super.onPause();
    }

    /**
     * Bottom sheet callback
     */
    private class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onSlide(final View bottomSheet, final float slideOffset) {
            // nothing to do while sliding
        }

        @Override
        public void onStateChanged(final View bottomSheet, final int newState) {
            // STATE_HIDDEN is the only state that triggers an action; the other listed states
            // deliberately do nothing.
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                case BottomSheetBehavior.STATE_HALF_EXPANDED:
                case BottomSheetBehavior.STATE_EXPANDED:
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    // the sheet is not allowed to stay hidden
                    bottomSheetBehavior.setState(DEFAULT_STATE);
                    break;
                case BottomSheetBehavior.STATE_DRAGGING:
                case BottomSheetBehavior.STATE_SETTLING:
                    break;
            }
        }
    }
}
