/*
 * Shows the bottle-shot image whose Uri arrives in the bottle_shot_image argument, loaded with
 * Picasso into the perfect_bottle view; without arguments or a Uri, nothing is loaded.
 */
package com.soltator.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PerfectBottleFragment extends VintageBaseFragment {
    public static final int initialPosition = 0;

    public PerfectBottleFragment() {
        super(R.layout.fragment_perfect_bottle);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() == null) {
            return;
        }
        Uri bottleUri = (Uri) getArguments().getParcelable("bottle_shot_image");
        if (bottleUri == null) {
            return;
        }
        ImageView bottleView = view.findViewById(R.id.perfect_bottle);

        RequestCreator request = Picasso.get().load(bottleUri);
        request.noFade();
        request.placeholder(R.drawable.bottle_placeholder);
        // The error drawable is the same as the placeholder, so a failed load looks like one still
        // in progress.
        request.error(R.drawable.bottle_placeholder);
        // fit waits for the view to be measured and resizes the image to its bounds, and
        // centerInside keeps the whole bottle visible at its aspect ratio.
        request.fit();
        request.centerInside();
        request.into(bottleView, null);
    }
}
