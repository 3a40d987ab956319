package com.soltator.checkout.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.databinding.ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding;

import java.util.ArrayList;
import java.util.List;

import app.checkout.adapters.CheckoutSectionGroup;
import app.ui2.CartManager;

/**
 * A bottom sheet listing the delivery instructions the cart's merchant offers, with a last row for
 * writing one's own. A chosen option comes back as ARG_SELECTED_OPTION; the own-instructions row
 * opens the text dialog instead. Hiding the sheet finishes the activity.
 */
public class DeliveryInstructionsActivityWithBottomSheetBehaviour extends BaseActivity {

    /** The id of the row that opens the free-text dialog instead of returning a choice. */
    public static final long OWN_INSTRUCTIONS_ID = Integer.MAX_VALUE;

    public ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding binding;
    public final ArrayList<OptionBackend> options = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // Without a cart that takes delivery instructions there is nothing to choose from.
        CartBackend cart = CartManager.findCartById(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L));
        if (!cart.supportsDeliveryInstructions()) {
            supportFinishAfterTransition();
            return;
        }
        binding = ActivityDeliveryInstructionsWithBottomSheetBehaviourBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        // supportsDeliveryInstructions above has checked the merchant's shipping options.
        List<OptionBackend> offered = cart.merchant.shipping_options.deliveryInstructions.options;
        if (offered != null) {
            options.addAll(offered);
        }
        // The own-instructions row shows the text written so far, which the dialog then starts
        // from; without any it shows the section's title.
        OptionBackend own = new OptionBackend();
        own.id = OWN_INSTRUCTIONS_ID;
        CharSequence written = getIntent().getCharSequenceExtra("delivery_instructions_text");
        own.name = !TextUtils.isEmpty(written) ? written.toString() : getString(R.string.delivery_instructions);
        options.add(own);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new CheckoutSectionGroup(this, cart.id, getString(R.string.delivery_instructions),
                getString(R.string.please_choose_delivery_instruction), options));

        // Where the list sits in a sheet, swiping the sheet fully hidden closes the whole activity.
        ViewGroup.LayoutParams params = binding.recyclerView.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
            BottomSheetBehavior.from(binding.recyclerView).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        supportFinishAfterTransition();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        }
        // A tap outside the sheet closes it too.
        binding.view.setOnClickListener(v -> supportFinishAfterTransition());
    }
}
