package com.facebook;

import android.view.View;

import com.soltator.activities.ExplainMarketPricePopupActivity;
import com.soltator.activities.ExplainUserPricePopupActivity;

import app.ui.PopoverHostActivity;

/**
 * Click listener of the app that runs the action chosen by kind on its owner:
 * 10, a tap on the market price explanation popup closes it;
 * 11, a tap on the user price explanation popup closes it;
 * 17, a tap outside the translation popover or on its cross, closes the popover.
 * Each owner type has its own constructor, so an owner whose actions are not written here yet
 * does not compile against this class.
 */
public final class PopupCloseClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public PopupCloseClickListener(PopoverHostActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public PopupCloseClickListener(ExplainMarketPricePopupActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public PopupCloseClickListener(ExplainUserPricePopupActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 10:
                ((ExplainMarketPricePopupActivity) owner).finish();
                return;
            case 11:
                ((ExplainUserPricePopupActivity) owner).finish();
                return;
            case 17:
                ((PopoverHostActivity) owner).finish();
                return;
            default:
                throw new IllegalStateException("No click action of kind " + kind);
        }
    }
}
