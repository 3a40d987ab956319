/*
 * Wraps the delivery-address layout in a holder with eight public view fields plus the
 * ConstraintLayout root. The static inflate methods build the view tree and pass it to bind, and
 * bind can also be called on a tree inflated elsewhere. bind requires all eight child IDs to be
 * present; the nesting means construction happens only at the innermost level, once every lookup
 * has succeeded. continueContainer and loadingContainer are ConstraintLayouts distinct from the
 * root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBinding;

public final class ActivityDeliveryAddressBinding implements ViewBinding {
    public final LinearLayout containerShipping;
    public final ConstraintLayout continueContainer;
    public final FancyPriceView continueView;
    public final TextInputLayoutWithEditText deliveryInstructions;
    public final TextView legalBlurp;
    public final ConstraintLayout loadingContainer;
    public final NestedScrollView nestedScrollView;
    public final TextView recipientAddressBlurp;
    /**
     * Kept private and exposed through getRoot, which types the root as ConstraintLayout for
     * callers.
     */
    private final ConstraintLayout rootView;

    private ActivityDeliveryAddressBinding(ConstraintLayout rootView2, LinearLayout containerShipping2, ConstraintLayout continueContainer2, FancyPriceView continueView2, TextInputLayoutWithEditText deliveryInstructions2, TextView legalBlurp2, ConstraintLayout loadingContainer2, NestedScrollView nestedScrollView2, TextView recipientAddressBlurp2) {
        this.rootView = rootView2;
        this.containerShipping = containerShipping2;
        this.continueContainer = continueContainer2;
        this.continueView = continueView2;
        this.deliveryInstructions = deliveryInstructions2;
        this.legalBlurp = legalBlurp2;
        this.loadingContainer = loadingContainer2;
        this.nestedScrollView = nestedScrollView2;
        this.recipientAddressBlurp = recipientAddressBlurp2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityDeliveryAddressBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with a null parent and attachToParent false, so the returned root is detached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityDeliveryAddressBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is fixed to false; attaching is handled separately so the method always
        // returns the binding for the inflated root, not for the parent.
        View inflate = layoutInflater.inflate(R.layout.activity_delivery_address, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityDeliveryAddressBinding bind(View rootView2) {
        // Eight lookups follow, in the order container_shipping, continue_container,
        // continue_view, delivery_instructions, legal_blurp, loading_container,
        // nested_scroll_view, recipient_address_blurp; id tracks the current one so a failure
        // reports the first absent ID.
        int id = R.id.container_shipping;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildView(id, rootView2);
        if (linearLayout != null) {
            id = R.id.continue_container;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildView(id, rootView2);
            if (constraintLayout != null) {
                id = R.id.continue_view;
                FancyPriceView fancyPriceView = (FancyPriceView) ViewFinder.findChildView(id, rootView2);
                if (fancyPriceView != null) {
                    id = R.id.delivery_instructions;
                    TextInputLayoutWithEditText textInputLayoutWithEditText = (TextInputLayoutWithEditText) ViewFinder.findChildView(id, rootView2);
                    if (textInputLayoutWithEditText != null) {
                        id = R.id.legal_blurp;
                        TextView textView = (TextView) ViewFinder.findChildView(id, rootView2);
                        if (textView != null) {
                            id = R.id.loading_container;
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewFinder.findChildView(id, rootView2);
                            if (constraintLayout2 != null) {
                                id = R.id.nested_scroll_view;
                                NestedScrollView nestedScrollView2 = (NestedScrollView) ViewFinder.findChildView(id, rootView2);
                                if (nestedScrollView2 != null) {
                                    id = R.id.recipient_address_blurp;
                                    TextView textView2 = (TextView) ViewFinder.findChildView(id, rootView2);
                                    if (textView2 != null) {
                                        // Two ConstraintLayouts and two TextViews are passed, so
                                        // swapping same-typed arguments would still compile but
                                        // bind the wrong views; the order here matches the
                                        // constructor's parameters.
                                        return new ActivityDeliveryAddressBinding((ConstraintLayout) rootView2, linearLayout, constraintLayout, fancyPriceView, textInputLayoutWithEditText, textView, constraintLayout2, nestedScrollView2, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; the message carries the resource name of the ID
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
