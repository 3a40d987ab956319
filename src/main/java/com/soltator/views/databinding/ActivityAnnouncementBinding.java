/*
 * Holds typed references to the views of the announcement layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the inflate methods or hand
 * an existing root to bind; both paths end in bind, which looks up five required child views and
 * fails fast if any is absent. The resulting object is immutable and exposes the views as public
 * fields.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityAnnouncementBinding implements ViewBinding {
    public final Button buttonUrl;
    public final View clickableContainer;
    public final ImageView imageView;
    private final ConstraintLayout rootView;
    public final TextView subtitle;
    public final TextView title;

    private ActivityAnnouncementBinding(ConstraintLayout rootView2, Button buttonUrl2, View clickableContainer2, ImageView imageView2, TextView subtitle2, TextView title2) {
        this.rootView = rootView2;
        this.buttonUrl = buttonUrl2;
        this.clickableContainer = clickableContainer2;
        this.imageView = imageView2;
        this.subtitle = subtitle2;
        this.title = title2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAnnouncementBinding inflate(LayoutInflater layoutInflater) {
        // Inflates without a parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAnnouncementBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches directly; the parent, when given, only supplies layout params,
        // and attachment is done by the explicit addView below, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_announcement, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityAnnouncementBinding bind(View rootView2) {
        // id always holds the last ID looked up, so on failure the exception names the first
        // missing view, checked in the order button_url, clickable_container, image_view,
        // subtitle, title.
        int id = R.id.button_url;
        Button button = (Button) ViewFinder.findChildView(id, rootView2);
        if (button != null) {
            id = R.id.clickable_container;
            View clickableContainer2 = ViewFinder.findChildView(id, rootView2);
            if (clickableContainer2 != null) {
                id = R.id.image_view;
                ImageView imageView2 = (ImageView) ViewFinder.findChildView(id, rootView2);
                if (imageView2 != null) {
                    id = R.id.subtitle;
                    TextView textView = (TextView) ViewFinder.findChildView(id, rootView2);
                    if (textView != null) {
                        id = R.id.title;
                        TextView textView2 = (TextView) ViewFinder.findChildView(id, rootView2);
                        if (textView2 != null) {
                            // The root itself is cast, so binding a tree whose root is not a
                            // ConstraintLayout throws ClassCastException.
                            return new ActivityAnnouncementBinding((ConstraintLayout) rootView2, button, clickableContainer2, imageView2, textView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
