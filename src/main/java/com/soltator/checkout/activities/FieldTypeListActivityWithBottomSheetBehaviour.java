package com.soltator.checkout.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.databinding.ActivityFieldTypeListWithBottomSheetBehaviourBinding;

/**
 * The field value picker for short lists, as a sheet over the form; a tap outside the list closes
 * it without a choice.
 */
public class FieldTypeListActivityWithBottomSheetBehaviour extends FieldTypeListActivity {

    @Override
    public boolean showsHeader() {
        return true;
    }

    @Override
    public RecyclerView showList(String title) {
        ActivityFieldTypeListWithBottomSheetBehaviourBinding binding =
                ActivityFieldTypeListWithBottomSheetBehaviourBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.view.setOnClickListener(v -> supportFinishAfterTransition());
        return binding.recyclerView;
    }
}
