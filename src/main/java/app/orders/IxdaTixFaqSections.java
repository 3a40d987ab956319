/*
 * Builds a multi-section list adapter from three binders and maps a binder's index to a fixed
 * section heading.
 */
package app.orders;

import android.view.View;

import app.adapters.StableIdListAdapter;

import com.soltator.jsonModels.IxdaTix;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import app.clubs.binders.CheersSignupBinder;
import app.clubs.binders.FirstBoxBinder;
import app.clubs.binders.TasteProfileBand;
import app.clubs.binders.TellMeMoreBinder;


public final class IxdaTixFaqSections extends StableIdListAdapter {

    public IxdaTixFaqSections(final IxdaTix ixdaTix, final View.OnClickListener clickHandler, final View.OnClickListener actionClickListener) {
        super();

        // Insertion order sets each binder's index in mBinderList, which titleForPosition reads,
        // so reordering these calls changes which heading each index returns.
        addBinder(new TellMeMoreBinder(this, ixdaTix, clickHandler));
        addBinder(new CheersSignupBinder(this));
        addBinder(new FirstBoxBinder(this, actionClickListener));
    }

    /**
     * Position is an index into the binder list; for example 2 maps to the FirstBoxBinder heading.
     * An out-of-range index throws inside the try and yields null, as does a binder of any class
     * not listed.
     */
    public final String titleForPosition(int position) {
        try {
            final DataBinder binder = (DataBinder) mBinderList.get(position);

            if (binder instanceof TasteProfileBand) {
                return "Works for you";
            } else if (binder instanceof TellMeMoreBinder) {
                return "Get to know the basics";
            } else if (binder instanceof CheersSignupBinder) {
                return "Sip. Rate. Love.";
            } else if (binder instanceof FirstBoxBinder) {
                return "You’re in control";
            }
        } catch (Exception ignored) {
            // Positions without a binder have no title.
        }
        return null;
    }
}
