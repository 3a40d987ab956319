package com.stripe.android.stripecardscan.cardscan;

import android.view.View;

import app.social.NoMatchesAdapter;
import app.ui.PopoverHostActivity;

/**
 * Click listener of the app that runs the action chosen by kind on its owner:
 * 10, the cross of the translation popover, closes the popover;
 * 18, the "try a new search" row of the friend search, asks the owner's listener for a new search.
 * Each owner type has its own constructor, so an owner whose actions are not written here yet
 * does not compile against this class.
 */
public final class ClickActionDispatcher implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickActionDispatcher(NoMatchesAdapter owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public ClickActionDispatcher(PopoverHostActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 10:
                ((PopoverHostActivity) owner).finish();
                return;
            case 18:
                ((NoMatchesAdapter) owner).listener.onTryNewSearch();
                return;
            default:
                throw new IllegalStateException("No click action of kind " + kind);
        }
    }
}
