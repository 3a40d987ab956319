/*
 * Gives typed access to the address-confirmation layout: an address input, an error container, a
 * price-styled continue control, an edit-address text and a heading inside a ConstraintLayout
 * root. Instances come only from bind, reached directly or after inflating via inflate; the
 * private constructor keeps every instance fully populated. Fields are final, so a binding
 * reflects the view tree at the moment it was bound.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBinding;

public final class ActivityConfirmAddressBinding implements ViewBinding {
    public final TextInputLayoutWithEditText addressInfo;
    public final LinearLayout containerErrorFields;
    public final FancyPriceView continueWithThisAddress;
    public final TextView editAddress;
    public final TextView heading;
    private final ConstraintLayout rootView;

    private ActivityConfirmAddressBinding(ConstraintLayout rootView2, TextInputLayoutWithEditText addressInfo2, LinearLayout containerErrorFields2, FancyPriceView continueWithThisAddress2, TextView editAddress2, TextView heading2) {
        this.rootView = rootView2;
        this.addressInfo = addressInfo2;
        this.containerErrorFields = containerErrorFields2;
        this.continueWithThisAddress = continueWithThisAddress2;
        this.editAddress = editAddress2;
        this.heading = heading2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityConfirmAddressBinding inflate(LayoutInflater layoutInflater) {
        // Standalone inflation: no parent and no attachment.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityConfirmAddressBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The inflater is told not to attach, so the returned view is always the inflated root;
        // when attachToParent is true it is then added to viewGroup as its last child.
        View inflate = layoutInflater.inflate(R.layout.activity_confirm_address, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityConfirmAddressBinding bind(View rootView2) {
        // Each lookup reassigns id before searching, so after a failed check id still names that
        // view; e.g. if container_error_fields is missing, the message reports that resource name
        // rather than address_info.
        int id = R.id.address_info;
        TextInputLayoutWithEditText textInputLayoutWithEditText = (TextInputLayoutWithEditText) ViewFinder.findChildView(id, rootView2);
        if (textInputLayoutWithEditText != null) {
            id = R.id.container_error_fields;
            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildView(id, rootView2);
            if (linearLayout != null) {
                id = R.id.continue_with_this_address;
                FancyPriceView fancyPriceView = (FancyPriceView) ViewFinder.findChildView(id, rootView2);
                if (fancyPriceView != null) {
                    id = R.id.edit_address;
                    TextView textView = (TextView) ViewFinder.findChildView(id, rootView2);
                    if (textView != null) {
                        id = R.id.heading;
                        TextView textView2 = (TextView) ViewFinder.findChildView(id, rootView2);
                        if (textView2 != null) {
                            // Reached only when all five views were found; the cast requires the
                            // layout root to be a ConstraintLayout.
                            return new ActivityConfirmAddressBinding((ConstraintLayout) rootView2, textInputLayoutWithEditText, linearLayout, fancyPriceView, textView, textView2);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message; the
        // thrown type is NullPointerException even though the cause is a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
