package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The views of the special-filters section (natural wines and award-winning wines), looked up by
 * the fragment that shows it.
 */
public final class MerchantSectionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View naturalSwitch;
    public final View wsaRecyclerView;
    public final View wsaSwitch;

    public MerchantSectionBinding(ConstraintLayout rootView, View naturalSwitch, View wsaRecyclerView, View wsaSwitch) {
        this.rootView = rootView;
        this.naturalSwitch = naturalSwitch;
        this.wsaRecyclerView = wsaRecyclerView;
        this.wsaSwitch = wsaSwitch;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
