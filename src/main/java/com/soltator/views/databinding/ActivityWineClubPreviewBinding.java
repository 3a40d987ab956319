/*
 * Inflates activity_wine_club_preview and exposes its views as final fields, found once by id in
 * the private constructor. The roots of a few sections are wrapped in the nested Part type, which
 * gives each of them its own getRoot. Callers reach the toolbar, slides, summary, error state and
 * bottom buttons through these fields, and the outer getRoot returns the whole layout.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

/**
 * Holds the views of activity_wine_club_preview: the slides shown while the club's box is picked,
 * the price options and state selector, the summary of the picked box, the error state and the
 * action button at the bottom.
 */
public final class ActivityWineClubPreviewBinding implements ViewBinding {
    /**
     * An included part of the layout, reached through its root.
     */
    public static final class Part implements ViewBinding {
        /**
         * Whatever view the part is built with, null included, is stored without checks, and
         * getRoot returns it as given.
         */
        private final View rootView;
        /** The view that holds the part's content: the part's root. */
        public final View container;

        /**
         * Public, so code outside the binding can wrap any view the same way; it does no lookup of
         * its own.
         */
        public Part(View rootView) {
            this.rootView = rootView;
            this.container = rootView;
        }

        @Override
        public View getRoot() {
            return rootView;
        }
    }

    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout container;
    public final View priceOptions;
    public final Part stateLayout;
    public final Part content;
    public final Part summary;
    public final TextView summaryTitle;
    public final View bottomContainer;
    public final Button actionButton;
    public final Button confirmButton;
    public final View loadingView;
    public final View loadingContainer;
    public final ImageView slideImage;
    public final TextView slideText;
    public final Part errorView;
    public final TextView errorText;
    /** The error state of the club: the same part as errorView. */
    public final Part errorState;
    public final TextView header;
    public final TextView description;
    public final RecyclerView sellingPoints;
    public final Button joinButton;
    public final TextView footer;

    /**
     * The cast needs a ConstraintLayout at the layout's root, or ClassCastException is thrown.
     * Plain findViewById leaves null in any field whose id the layout lacks.
     */
    private ActivityWineClubPreviewBinding(View root) {
        this.rootView = (ConstraintLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.container = root.findViewById(R.id.container);
        this.priceOptions = root.findViewById(R.id.price_options);
        // Each Part wraps the result of findViewById directly, so a missing id yields a Part whose
        // root is null rather than a null field.
        this.stateLayout = new Part(root.findViewById(R.id.state_layout));
        this.content = new Part(root.findViewById(R.id.content));
        this.summary = new Part(root.findViewById(R.id.summary));
        this.summaryTitle = root.findViewById(R.id.summary_title);
        this.bottomContainer = root.findViewById(R.id.bottom_container);
        this.actionButton = root.findViewById(R.id.action_button);
        this.confirmButton = root.findViewById(R.id.confirm_button);
        this.loadingView = root.findViewById(R.id.loading_view);
        this.loadingContainer = root.findViewById(R.id.loading_container);
        this.slideImage = root.findViewById(R.id.slide_image);
        this.slideText = root.findViewById(R.id.slide_text);
        // errorText is searched for from the whole layout, not from within the errorView part.
        this.errorView = new Part(root.findViewById(R.id.error_view));
        this.errorText = root.findViewById(R.id.error_text);
        // Comparing errorState and errorView with == is therefore true.
        this.errorState = this.errorView;
        this.header = root.findViewById(R.id.header);
        this.description = root.findViewById(R.id.description);
        this.sellingPoints = root.findViewById(R.id.selling_points);
        this.joinButton = root.findViewById(R.id.join_button);
        this.footer = root.findViewById(R.id.footer);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Gives a root with no layout params from a container, for the caller to attach.
     */
    public static ActivityWineClubPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWineClubPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for its layout params but not attached; with attachToParent
        // true the parent must be non-null.
        View root = inflater.inflate(R.layout.activity_wine_club_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityWineClubPreviewBinding(root);
    }
}
