/*
 * Shows one wine club FAQ entry: the constructor supplies the layout, and onViewCreated reads the
 * WineClubFaq stored under the "SELECTED_WINE_CLUB_FAQ" argument and puts its title and
 * description into the header and sub-header views.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltator.elbevik.R;

import faq.WineClubFaq;

public class IxdaTixFAQDetailFragment extends Fragment {
    public static final int UNSET = 0;

    public IxdaTixFAQDetailFragment() {
        super(R.layout.fragment_wine_club_faq_detail);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments bundle the views keep whatever text the layout gives them.
        if (getArguments() == null) return;

        final WineClubFaq faq = (WineClubFaq) getArguments().getSerializable("SELECTED_WINE_CLUB_FAQ");

        final TextView header = view.findViewById(R.id.header);
        final TextView subHeader = view.findViewById(R.id.sub_header);
        header.setText(faq.title);
        subHeader.setText(faq.description);
    }
}
